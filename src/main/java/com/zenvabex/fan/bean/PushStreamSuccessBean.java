package com.zenvabex.fan.bean;

/**
 * 直播间推流成功, 开始直播
 *
 */
public class PushStreamSuccessBean {
}
