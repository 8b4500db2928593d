package com.zenvabex.fan.util;

import android.content.Context;

import com.zenvabex.fan.api.AppConfig;

/**
 * 网络使用策略
 */
public class NetworkPolicy {

    /**
     * 用户是否允许在移动网络下预加载（设置项，默认不允许）
     */
    public static boolean isMobileDataAllowed(Context context) {
        return AppConfig.isMobileDataAllowed();
    }
}
