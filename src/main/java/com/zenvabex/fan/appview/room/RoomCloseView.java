package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.widget.ImageView;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;

/**
 * 直播间右上角的关闭按钮；切换房间时隐藏，新房间就绪后再显示
 */
public class RoomCloseView extends RoomView {

    public RoomCloseView(Context context) {
        super(context);
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.ic_live_bottom_close);
        int size = ViewUtils.dpToPx(36);
        addView(close, size, size);
    }

    public void onRoomPause() {
        ViewUtils.makeInvisible(this);
    }

    public void onRoomResume() {
        ViewUtils.show(this);
    }
}
