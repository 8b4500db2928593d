package com.zenvabex.fan.bean;

/**
 * 注册成功事件
 *
 */
public class RegisterSuccessBean {
}
