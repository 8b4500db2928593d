/*
 * Extends BaseActModel with one int, society_id, which is 0 until set.
 */
package com.zenvabex.fan.model;

public class App_sociaty_joinActModel extends BaseActModel
{
	private int society_id;

	public int getSociety_id()
	{
		return society_id;
	}

	public void setSociety_id(int society_id)
	{
		this.society_id = society_id;
	}
	
}
