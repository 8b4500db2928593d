package com.zenvabex.fan.bean;

/**
 * 返回直播间
 *
 */
public class BackToLiveRoomBean {
}
