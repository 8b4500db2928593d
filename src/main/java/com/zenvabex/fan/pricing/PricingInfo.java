/*
 * Contract for a pricing package's exchange rate, description, price and numbers.
 */
package com.zenvabex.fan.pricing;

/**
 * 套餐信息
 */

public interface PricingInfo {
    int getExchangeRate();// 兑换比例

    String getDesc(); // 描述

    String getPrice();

    String getNumber(int pos);

    int getOtherMoney();

    void setEventNumber(int number);

}
