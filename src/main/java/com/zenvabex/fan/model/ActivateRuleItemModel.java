/*
 * Holds one activation rule: its id, name, money, day count text and price label. It adapts these
 * to PricingInfo: the price is the price label, the description is the name, and the number is the
 * day count. Event number, other money and exchange rate always return zero, and setEventNumber
 * does nothing.
 */
package com.zenvabex.fan.model;

import android.text.TextUtils;

import com.zenvabex.fan.pricing.PricingInfo;

public class ActivateRuleItemModel implements PricingInfo{

	private int id;
	private String name;
	private double money;
	private String day_num;
	private String money_name;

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

	public String getDay_num() {
		return day_num;
	}

	public void setDay_num(String day_num) {
		this.day_num = day_num;
	}

	public String getMoney_name() {
		return money_name;
	}

	public void setMoney_name(String money_name) {
		this.money_name = money_name;
	}


	@Override
	public String getPrice() {
		return getMoney_name();
	}

	@Override
	public String getNumber(int type) {
		// Type 0 returns the stored text unchanged. Any other type strips every 天 character, e.g.
		// "30天" becomes "30". Null or empty text is returned as is.
		String items=getDay_num();
		if(type==0){
			return items;
		}
		if(!TextUtils.isEmpty(getDay_num())){
			items=items.replace("天","");
		}
		return items;
	}

	@Override
	public String getDesc() {
		return getName();
	}

	public long getEventNumber() {
		return 0;
	}

	@Override
	public void setEventNumber(int number) {

	}

	@Override
	public int getOtherMoney() {
		return 0;
	}

	@Override
	public int getExchangeRate() {
		return 0;
	}


}
