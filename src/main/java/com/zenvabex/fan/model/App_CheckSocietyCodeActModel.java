/*
 * Extends BaseActModel with one society_name string, null until set.
 */
package com.zenvabex.fan.model;

public class App_CheckSocietyCodeActModel extends BaseActModel
{
	private String society_name;

	public String getSociety_name()
	{
		return society_name;
	}

	public void setSociety_name(String society_name)
	{
		this.society_name = society_name;
	}
	
}
