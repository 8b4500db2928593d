/*
 * Extends BaseActModel with withdrawal account data: a ratio kept as text, integer ticket amounts,
 * a percentage threshold, and the account and account-holder name. Because every ticket amount is
 * an int, fractional tickets cannot be held.
 */
package com.zenvabex.fan.model;

/**
 * 选择支付宝账号提现自身数据信息Model
 */
public class App_WithDrawAccountModel extends BaseActModel {

	/**
	 * Stored as a string, so any computation with the ratio must parse it first; the other numeric
	 * fields read 0 until set.
	 */
	private String ratio;//人民币兑换印票的比例
	private int can_use_ticket;//我可用的收益
	private int ticket_catty_min;//公会主播最多体现时所需占可体现印票%数
	private int day_ticket_max;//每日最多允许转化成人民币的印票
	private String alipay_account;//提现帐号
	private String alipay_name;//提现账户真实姓名
	private int ready_refund_ticket;//待提现印票
	public String getRatio() {
		return ratio;
	}
	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
	public int getCan_use_ticket() {
		return can_use_ticket;
	}
	public void setCan_use_ticket(int can_use_ticket) {
		this.can_use_ticket = can_use_ticket;
	}
	public String getAlipay_name() {
		return alipay_name;
	}
	public void setAlipay_name(String alipay_name) {
		this.alipay_name = alipay_name;
	}
	public String getAlipay_account() {
		return alipay_account;
	}
	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}
	public int getDay_ticket_max() {
		return day_ticket_max;
	}
	public void setDay_ticket_max(int day_ticket_max) {
		this.day_ticket_max = day_ticket_max;
	}
	public int getTicket_catty_min() {
		return ticket_catty_min;
	}
	public void setTicket_catty_min(int ticket_catty_min) {
		this.ticket_catty_min = ticket_catty_min;
	}
	public int getReady_refund_ticket() {
		return ready_refund_ticket;
	}
	public void setReady_refund_ticket(int ready_refund_ticket) {
		this.ready_refund_ticket = ready_refund_ticket;
	}

	
	

}
