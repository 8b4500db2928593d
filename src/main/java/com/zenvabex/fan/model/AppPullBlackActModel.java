/*
 * Extends BaseActModel with one int, has_black, which is 0 until set.
 */
package com.zenvabex.fan.model;

public class AppPullBlackActModel extends BaseActModel {
	private int has_black;

	public int getHas_black() {
		return has_black;
	}

	public void setHas_black(int has_black) {
		this.has_black = has_black;
	}
	
	
}
