package com.zenvabex.fan.bean;

/**
 * 显示发帖浮动按钮
 *
 */
public class ShowPostButtonBean {
}
