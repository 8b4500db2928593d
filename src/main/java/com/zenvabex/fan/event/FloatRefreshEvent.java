package com.zenvabex.fan.event;

/**
 * 悬浮按钮: 刷新
 */
public class FloatRefreshEvent {
}
