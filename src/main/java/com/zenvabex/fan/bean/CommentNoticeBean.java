package com.zenvabex.fan.bean;

/**
 * 评论通知收到新消息, 或者评论读完(更新评论tab)
 *
 */
public class CommentNoticeBean {
}
