package com.zenvabex.fan.event;

/**
 * 悬浮按钮: 返回
 */
public class FloatBackEvent {
}
