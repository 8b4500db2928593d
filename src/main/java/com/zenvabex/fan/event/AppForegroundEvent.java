package com.zenvabex.fan.event;

/**
 * 应用回到前台
 */
public class AppForegroundEvent {
}
