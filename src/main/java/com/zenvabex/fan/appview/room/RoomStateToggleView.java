package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.library.util.ViewUtils;

/**
 * 直播间的浮层容器（信息、消息、礼物）：点击画面时在显示与清屏之间切换
 */
public class RoomStateToggleView extends RoomView {

    public RoomStateToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggleState() {
        if (ViewUtils.isVisible(this)) {
            ViewUtils.makeInvisible(this);
        } else {
            ViewUtils.show(this);
        }
    }

    @Override
    public void onReset() {
        ViewUtils.show(this);
    }
}
