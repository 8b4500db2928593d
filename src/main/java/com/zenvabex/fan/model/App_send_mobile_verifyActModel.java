/*
 * Extends BaseActModel with two ints, time and is_changes, each 0 until set. The class adds no
 * logic of its own.
 */
package com.zenvabex.fan.model;

/**
 * 绑定手机
 */
public class App_send_mobile_verifyActModel extends BaseActModel{
	


	private int time;
	private int is_changes;

	public int getIs_changes() {
		return is_changes;
	}

	public void setIs_changes(int is_changes) {
		this.is_changes = is_changes;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
	
	
}
