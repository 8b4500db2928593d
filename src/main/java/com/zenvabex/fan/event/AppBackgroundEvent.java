package com.zenvabex.fan.event;

/**
 * 应用进入后台
 */
public class AppBackgroundEvent {
}
