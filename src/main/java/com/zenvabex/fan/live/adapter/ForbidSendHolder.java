/*
 * Shows a mute notice as the colored title prefix followed by the message's description. It
 * overrides the inherited rendering fully, so no sender badges or click listener are added.
 */
package com.zenvabex.fan.live.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgForbidSendMsg;

import cn.galvator.lib.library.util.ResourceUtils;

public class ForbidSendHolder extends TextHolder {

    public ForbidSendHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderMsg(int position, CustomMsg msg) {
        CustomMsgForbidSendMsg forbidSendMsg = (CustomMsgForbidSendMsg) msg;
        appendColoredText(ResourceUtils.getString(R.string.live_msg_title), ResourceUtils.getColor(R.color.live_msg_title));
        String text = forbidSendMsg.getDesc();
        int color = ResourceUtils.getColor(R.color.live_msg_content);
        // A non-empty fonts_color replaces the default content color. Color.parseColor accepts
        // forms such as "#RRGGBB" and throws IllegalArgumentException for text it cannot parse.
        if(!TextUtils.isEmpty(forbidSendMsg.getFonts_color()))
            color = Color.parseColor(forbidSendMsg.getFonts_color());
        appendColoredText(text, color);

    }
}
