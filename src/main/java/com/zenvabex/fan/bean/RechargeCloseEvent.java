package com.zenvabex.fan.bean;

/**
 * The recharge dialog closed.
 */
public class RechargeCloseEvent {
}
