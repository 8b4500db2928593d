package com.zenvabex.fan.bean;

/**
 * 修改直播标题, 分类成功
 *
 */
public class LiveTitleChangedBean {
}
