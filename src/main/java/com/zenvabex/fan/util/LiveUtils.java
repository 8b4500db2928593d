package com.zenvabex.fan.util;

import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.bean.HideFloatButtonEvent;

/**
 * 直播相关
 */
public class LiveUtils {

    /**
     * 开播前：收起悬浮按钮，不遮挡推流画面
     */
    public static void prepare() {
        SDEventManager.post(new HideFloatButtonEvent());
    }
}
