/*
 * Pins the looper of RoomLooperView to a HandlerLooper; createLooper is final here, so the room
 * views that extend this class cannot supply a different looper.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.looper.Looper;
import cn.galvator.lib.looper.impl.HandlerLooper;

/**
 * 需要在主线程更新UI的Looper消息队列处理View
 */
public abstract class RoomLooperMainView<T> extends RoomLooperView<T> {

    public RoomLooperMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomLooperMainView(Context context) {
        super(context);
    }

    @Override final protected Looper createLooper() {
        return new HandlerLooper();
    }
}
