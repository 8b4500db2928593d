package com.zenvabex.fan.bean;

/**
 * 关注 取消关注 刷新列表
 */
public class FollowChangeBean {
}
