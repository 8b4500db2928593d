package com.zenvabex.fan.bean;

/**
 * 支付结果
 *
 */
public class PayResultBean {
}
