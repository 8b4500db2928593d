/*
 * Carries one TotalConversationUnreadMessageModel in a public field, null until a caller assigns
 * it.
 */
package com.zenvabex.fan.bean;

import com.zenvabex.fan.model.TotalConversationUnreadMessageModel;

public class ConversationUnreadBean {
    public TotalConversationUnreadMessageModel unreadModel;
}
