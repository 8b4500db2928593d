/*
 * Extends BaseActModel with a single yx_token string, null until set.
 */
package com.zenvabex.fan.model;

public class AppNimTokenActModel extends BaseActModel {
	private String yx_token;

	public String getYx_token() {
		return yx_token;
	}

	public void setYx_token(String yx_token) {
		this.yx_token = yx_token;
	}
}
