package com.zenvabex.fan.bean;

/**
 * 点赞 或者取消点赞
 *
 */
public class LikeChangeBean {
}
