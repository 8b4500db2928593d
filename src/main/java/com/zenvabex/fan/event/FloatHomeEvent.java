package com.zenvabex.fan.event;

/**
 * 悬浮按钮: 回到首页
 */
public class FloatHomeEvent {
}
