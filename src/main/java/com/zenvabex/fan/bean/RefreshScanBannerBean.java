package com.zenvabex.fan.bean;

/**
 * 刷新直播间扫码飘屏
 *
 */
public class RefreshScanBannerBean {
}
