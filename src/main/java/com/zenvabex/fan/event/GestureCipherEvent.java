package com.zenvabex.fan.event;

/**
 * 手势密码设置或验证结束, 设置页据此刷新手势密码状态
 */
public class GestureCipherEvent {
}
