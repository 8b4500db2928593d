package com.zenvabex.fan.util;

import android.view.View;

import cn.galvator.lib.library.util.ViewUtils;

/**
 * 状态栏
 */
public class StatusBarUtils {

    /**
     * 给控件顶部加上状态栏高度的内边距，使其位于状态栏下方
     */
    public static void fitStatusBar(View view) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ViewUtils.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
