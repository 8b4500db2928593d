/*
 * Extends BaseActModel with one int, show_num, which is 0 until set.
 */
package com.zenvabex.fan.model;

public class AppViewerNumActModel extends BaseActModel{
	private int show_num;

	public int getShow_num() {
		return show_num;
	}

	public void setShow_num(int show_num) {
		this.show_num = show_num;
	}
	
	
}
