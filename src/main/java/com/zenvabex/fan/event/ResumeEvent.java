package com.zenvabex.fan.event;

/**
 * 恢复礼物包下载检查
 */
public class ResumeEvent {
}
