/*
 * Carries one UserModel in a public field, null until a caller sets it.
 */
package com.zenvabex.fan.bean;

import com.zenvabex.fan.model.UserModel;

public class UserBean {
    public UserModel user;
}
