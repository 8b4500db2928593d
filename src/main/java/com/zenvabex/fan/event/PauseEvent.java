package com.zenvabex.fan.event;

/**
 * 暂停礼物包下载检查
 */
public class PauseEvent {
}
