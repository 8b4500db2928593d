package com.zenvabex.fan.bean;

/**
 * 微博登录返回的错误信息
 */

public class WeiboLoginErrorBean {
}
