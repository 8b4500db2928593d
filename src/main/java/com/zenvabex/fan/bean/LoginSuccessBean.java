package com.zenvabex.fan.bean;

/**
 * 登录成功事件
 * 
 */
public class LoginSuccessBean {
}
