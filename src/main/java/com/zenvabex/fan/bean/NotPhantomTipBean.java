package com.zenvabex.fan.bean;

/**
 * 不是幻神提示
 *
 */
public class NotPhantomTipBean {
}
