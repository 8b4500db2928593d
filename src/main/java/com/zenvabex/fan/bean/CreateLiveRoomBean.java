package com.zenvabex.fan.bean;

/**
 * 创建直播间成功
 *
 */
public class CreateLiveRoomBean {
}
