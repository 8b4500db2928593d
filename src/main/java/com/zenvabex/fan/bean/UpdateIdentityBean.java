package com.zenvabex.fan.bean;

/**
 * 更新身份
 *
 */
public class UpdateIdentityBean {
}
