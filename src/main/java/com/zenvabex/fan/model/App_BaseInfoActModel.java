/*
 * Extends BaseActModel with a list of UserSenderModel entries, null until set.
 */
package com.zenvabex.fan.model;

import java.util.List;

public class App_BaseInfoActModel extends BaseActModel
{
	private List<UserSenderModel> list;

	public List<UserSenderModel> getList()
	{
		return list;
	}

	public void setList(List<UserSenderModel> list)
	{
		this.list = list;
	}
	
}
