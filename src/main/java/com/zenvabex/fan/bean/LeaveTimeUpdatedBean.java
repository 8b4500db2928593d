package com.zenvabex.fan.bean;

/**
 * 更新离开时间成功, 展示直播退出
 *
 */
public class LeaveTimeUpdatedBean {
}
