package com.zenvabex.fan.bean;

/**
 * 正在直播中推出到admin
 *
 */
public class ExitToAdminBean {
}
