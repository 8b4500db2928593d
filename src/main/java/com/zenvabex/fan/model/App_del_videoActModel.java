/*
 * Adds nothing to BaseActModel beyond a serialVersionUID fixed at 1.
 */
package com.zenvabex.fan.model;

public class App_del_videoActModel extends BaseActModel{

	private static final long serialVersionUID = 1L;

	public App_del_videoActModel(){
		super();
	}
	
}
