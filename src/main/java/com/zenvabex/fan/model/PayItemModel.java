package com.zenvabex.fan.model;

import java.util.List;

/**
 * A pay channel. risk_money_min and risk_money_max bound the amounts it accepts.
 */
public class PayItemModel {

    private int id;
    private String name;
    private String logo;
    private String description = "";
    private String config_client;
    private String class_name;
    private int pay_type;
    private int is_rand;
    private double risk_money_min;
    private double risk_money_max;
    private List<RuleItemModel> rule_list;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getConfig_client() {
        return config_client;
    }

    public void setConfig_client(String config_client) {
        this.config_client = config_client;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getIs_rand() {
        return is_rand;
    }

    public void setIs_rand(int is_rand) {
        this.is_rand = is_rand;
    }

    public double getRisk_money_min() {
        return risk_money_min;
    }

    public void setRisk_money_min(double risk_money_min) {
        this.risk_money_min = risk_money_min;
    }

    public double getRisk_money_max() {
        return risk_money_max;
    }

    public void setRisk_money_max(double risk_money_max) {
        this.risk_money_max = risk_money_max;
    }

    public List<RuleItemModel> getRule_list() {
        return rule_list;
    }

    public void setRule_list(List<RuleItemModel> rule_list) {
        this.rule_list = rule_list;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
