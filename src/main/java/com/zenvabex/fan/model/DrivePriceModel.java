package com.zenvabex.fan.model;

import cn.galvator.lib.library.manager.SelectionManager;

public class DrivePriceModel implements SelectionManager.Selectable {

    private String price_id;
    private String price;
    private String discountPrice;
    private String discount;  // discount as text, 0 to 10
    private String effect_day;
    private boolean selected;

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getEffect_day() {
        return effect_day;
    }

    public void setEffect_day(String effect_day) {
        this.effect_day = effect_day;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
