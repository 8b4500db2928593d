package com.zenvabex.fan.model;

/**
 * 解除用户绑定
 * 
 */
public class App_sociaty_user_logoutActModel extends BaseActModel {
}
