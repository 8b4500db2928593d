package com.zenvabex.fan.bean;

/**
 * 发布动态成功
 *
 */
public class PublishDynamicBean {
}
