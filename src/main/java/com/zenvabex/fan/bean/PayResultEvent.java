package com.zenvabex.fan.bean;

/**
 * Result of an SDK payment: code 0 paid, -1 failed, -2 cancelled.
 */
public class PayResultEvent {
    public int code;
}
