package com.zenvabex.fan.bean;

/**
 * Charging a paid live failed.
 */
public class LivePayDeductFailEvent {
}
