/*
 * Adds to RankUserItemModel an int num and a use_ticket value held as text rather than as a
 * number.
 */
package com.zenvabex.fan.model;

/**
 * 水晶排行榜,主播收益排行榜列表信息(继承RankUserItemModel)
*/
public class App_ContModel extends RankUserItemModel {

	private int num;
	private String use_ticket;


	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getUse_ticket() {
		return use_ticket;
	}

	public void setUse_ticket(String use_ticket) {
		this.use_ticket = use_ticket;
	}

	
}
