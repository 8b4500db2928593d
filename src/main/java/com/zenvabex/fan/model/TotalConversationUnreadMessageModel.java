package com.zenvabex.fan.model;

public class TotalConversationUnreadMessageModel {
}
