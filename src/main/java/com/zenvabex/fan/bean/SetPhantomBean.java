package com.zenvabex.fan.bean;

/**
 * 设置成幻神
 *
 */
public class SetPhantomBean {
}
