/*
 * Carries one LiveMessage in a public field, null until a caller sets it.
 */
package com.zenvabex.fan.bean;

import com.zenvabex.fan.model.custommsg.LiveMessage;

/**
 * 监听腾讯云IM发过来的消息实现IM消息解析
 *
 */
public class LiveMessageBean {
    public LiveMessage liveMessage;
}
