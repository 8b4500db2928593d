package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;

/**
 * 主播暂时离开时在直播间中间显示的提示，主播回来后隐藏
 */
public class RoomLiveStateView extends RoomView {

    private final TextView stateText;

    public RoomLiveStateView(Context context) {
        super(context);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextColor(0xffffffff);
        stateText.setText(R.string.room_creater_leave);
        addView(stateText);
        ViewUtils.makeGone(this);
    }

    public void setCreaterAway(boolean away, String text) {
        if (away) {
            if (text != null && text.length() > 0) {
                stateText.setText(text);
            }
            ViewUtils.show(this);
        } else {
            ViewUtils.makeGone(this);
        }
    }

    @Override
    public void onReset() {
        ViewUtils.makeGone(this);
    }
}
