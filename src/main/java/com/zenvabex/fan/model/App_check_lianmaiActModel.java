/*
 * Adds no instance fields to BaseActModel; it only fixes serialVersionUID at 1.
 */
package com.zenvabex.fan.model;

public class App_check_lianmaiActModel extends BaseActModel{

	private static final long serialVersionUID = 1L;

	public App_check_lianmaiActModel() 
	{
		super();
	}

}
