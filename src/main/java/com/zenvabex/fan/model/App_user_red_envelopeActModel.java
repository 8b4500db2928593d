/*
 * Extends BaseActModel with a list of App_user_red_envelopeModel entries, which stays null until
 * setList is called.
 */
package com.zenvabex.fan.model;

import java.util.List;

/**
 * 最近收到的红包Model
 * 
 */
public class App_user_red_envelopeActModel extends BaseActModel {

	private List<App_user_red_envelopeModel> list;

	public List<App_user_red_envelopeModel> getList() {
		return list;
	}

	public void setList(List<App_user_red_envelopeModel> list) {
		this.list = list;
	}
	
}
