/*
 * Extends BaseActModel with one int has_admin flag, 0 until set.
 */
package com.zenvabex.fan.model;

/**
 * 设置管理员
 */
public class App_set_adminActModel extends BaseActModel {
	private int has_admin;

	public int getHas_admin() {
		return has_admin;
	}

	public void setHas_admin(int has_admin) {
		this.has_admin = has_admin;
	}
	
	
}
