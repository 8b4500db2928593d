/*
 * Extends BaseActModel with a list of GiftZipTotalModel entries, null until set.
 */
package com.zenvabex.fan.model;

import java.util.List;

public class AppGiftZipActModel extends BaseActModel{
	private List<GiftZipTotalModel> list;

	public List<GiftZipTotalModel> getList() {
		return list;
	}

	public void setList(List<GiftZipTotalModel> list) {
		this.list = list;
	}
	
}
