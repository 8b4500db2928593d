/*
 * Extends BaseActModel with a list of PropGiftCountModel entries, null until setList is called.
 */
package com.zenvabex.fan.model;

import java.util.List;

/**
 * 背包节目Model
 * 
 */
public class AppPropGiftCountActModel extends BaseActModel {

	private List<PropGiftCountModel> list;

	public List<PropGiftCountModel> getList() {
		return list;
	}

	public void setList(List<PropGiftCountModel> list) {
		this.list = list;
	}

	
	
}
