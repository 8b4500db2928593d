package com.zenvabex.fan.bean;

/**
 * 点赞评论
 */
public class CommentLikeBean {
}
