package com.zenvabex.fan.bean;

/**
 * bus注册登录
 */
public class RegisterLoginBean {
}
