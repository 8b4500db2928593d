/*
 * Extends BaseActModel with one nested App_sociaty_indexItemModel in society_info, which stays
 * null until it is set.
 */
package com.zenvabex.fan.model;

/**
 * 公会列表索引model
 */
public class App_sociaty_indexActModel extends BaseActModel {

	private App_sociaty_indexItemModel society_info;

	public App_sociaty_indexItemModel getSociety_info() {
		return society_info;
	}

	public void setSociety_info(App_sociaty_indexItemModel society_info) {
		this.society_info = society_info;
	}


	
}
