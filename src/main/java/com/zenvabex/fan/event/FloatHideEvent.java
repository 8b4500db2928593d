package com.zenvabex.fan.event;

/**
 * 悬浮按钮: 隐藏
 */
public class FloatHideEvent {
}
