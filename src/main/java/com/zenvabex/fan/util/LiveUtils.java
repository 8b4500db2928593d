package com.zenvabex.fan.util;

import com.zenvabex.fan.floatwindow.FloatWindowManager;

/**
 * 直播相关
 */
public class LiveUtils {

    /**
     * 开播前：收起悬浮按钮，不遮挡推流画面
     */
    public static void prepare() {
        FloatWindowManager.getInstance().hideFloatButton();
    }
}
