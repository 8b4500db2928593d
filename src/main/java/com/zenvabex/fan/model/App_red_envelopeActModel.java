/*
 * Extends BaseActModel with one int diamonds balance, 0 until set.
 */
package com.zenvabex.fan.model;

/**
 * 红包余额Model
 * 
 */
public class  App_red_envelopeActModel  extends BaseActModel{

	private int diamonds;

	public int getDiamonds() {
		return diamonds;
	}

	public void setDiamonds(int diamonds) {
		this.diamonds = diamonds;
	}
	
	
}
