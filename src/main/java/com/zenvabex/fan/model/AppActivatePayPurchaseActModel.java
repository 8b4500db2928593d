package com.zenvabex.fan.model;

import java.util.List;

public class AppActivatePayPurchaseActModel extends BaseActModel {

    private List<PayItemModel> pay_list;
    private List<RuleItemModel> rule_list;
    private String activate_end_time;

    public List<PayItemModel> getPay_list() {
        return pay_list;
    }

    public void setPay_list(List<PayItemModel> pay_list) {
        this.pay_list = pay_list;
    }

    public List<RuleItemModel> getRule_list() {
        return rule_list;
    }

    public void setRule_list(List<RuleItemModel> rule_list) {
        this.rule_list = rule_list;
    }

    public String getActivate_end_time() {
        return activate_end_time;
    }

    public void setActivate_end_time(String activate_end_time) {
        this.activate_end_time = activate_end_time;
    }
}
