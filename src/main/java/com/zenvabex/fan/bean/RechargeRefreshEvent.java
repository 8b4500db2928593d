package com.zenvabex.fan.bean;

/**
 * Recharge state may have changed (a pay page closed); reload it.
 */
public class RechargeRefreshEvent {
}
