package com.zenvabex.fan.bean;

/**
 * The user has to sign in again.
 */
public class ReloginEvent {
}
