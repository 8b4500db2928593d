/*
 * Extends BaseActModel with a list of DailyTasksListModel entries, null until setList is called.
 */
package com.zenvabex.fan.model;

import java.util.List;

public class AppDailyTaskActModel extends BaseActModel {
	private List<DailyTasksListModel> list;

	public List<DailyTasksListModel> getList() {
		return list;
	}

	public void setList(List<DailyTasksListModel> list) {
		this.list = list;
	}
	
}
