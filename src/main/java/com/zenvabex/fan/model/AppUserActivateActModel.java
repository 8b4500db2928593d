/*
 * Extends BaseActModel with a single UserActivateModel user, null until set.
 */
package com.zenvabex.fan.model;

public class AppUserActivateActModel extends BaseActModel
{
	private UserActivateModel		user;

	public UserActivateModel getUser()
	{
		return user;
	}

	public void setUser(UserActivateModel user)
	{
		this.user = user;
	}
	
}
