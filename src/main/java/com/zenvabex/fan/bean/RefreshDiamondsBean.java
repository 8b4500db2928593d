package com.zenvabex.fan.bean;

/**
 * 刷新钻石余额
 *
 */
public class RefreshDiamondsBean {
}
