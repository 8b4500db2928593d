package com.zenvabex.fan.bean;

/**
 * android客户端注册喊的
 * 
 */
public class AndroidRegisterBean {

}
