package com.zenvabex.fan.bean;

/**
 * 直播加载头像异常，重新拉流
 *
 */
public class AvatarLoadErrorBean {
}
