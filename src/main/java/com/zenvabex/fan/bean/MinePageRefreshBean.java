package com.zenvabex.fan.bean;

/**
 * 我的页面刷新
 *
 */
public class MinePageRefreshBean {
}
