package com.zenvabex.fan.model;

import android.text.TextUtils;
import com.zenvabex.fan.pricing.PricingInfo;

/**
 * A priced rule (recharge, VIP or activation package). The "other money" row lets the user type an
 * amount, kept in eventNumber.
 */
public class RuleItemModel implements PricingInfo {

    private int id;
    private String name;
    private double money;
    private String money_name;
    private String diamonds;
    private String gift_coins_des;
    private int gift_vip;
    private boolean checked;
    private boolean is_other_money;
    private int eventNumber;
    private int exchangeRates;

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

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getMoney_name() {
        return money_name;
    }

    public void setMoney_name(String money_name) {
        this.money_name = money_name;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public String getGift_coins_des() {
        return gift_coins_des;
    }

    public void setGift_coins_des(String gift_coins_des) {
        this.gift_coins_des = gift_coins_des;
    }

    public int getGift_vip() {
        return gift_vip;
    }

    public void setGift_vip(int gift_vip) {
        this.gift_vip = gift_vip;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean is_other_money() {
        return is_other_money;
    }

    public void setIs_other_money(boolean is_other_money) {
        this.is_other_money = is_other_money;
    }

    public int getEventNumber() {
        return eventNumber;
    }

    @Override
    public void setEventNumber(int number) {
        this.eventNumber = number;
    }

    public void setExchangeRates(int exchangeRates) {
        this.exchangeRates = exchangeRates;
    }

    @Override
    public int getExchangeRate() {
        return exchangeRates;
    }

    @Override
    public String getDesc() {
        return TextUtils.isEmpty(name) ? gift_coins_des : name;
    }

    /**
     * The amount to pay as plain number text, ready for BigDecimal.
     */
    @Override
    public String getPrice() {
        return String.valueOf(money);
    }

    @Override
    public String getNumber(int type) {
        return diamonds;
    }

    /**
     * Doubles as the list's view type: 1 for the typed-amount row, 0 for a preset.
     */
    @Override
    public int getOtherMoney() {
        return is_other_money ? 1 : 0;
    }
}
