package com.zenvabex.fan.bean;

/**
 * The app is exiting.
 */
public class ExitAppEvent {
}
