package com.zenvabex.fan.bean;

/**
 * The VIP recharge page was left.
 */
public class VipRechargeExitEvent {
}
