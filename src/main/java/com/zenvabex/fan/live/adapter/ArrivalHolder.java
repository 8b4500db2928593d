package com.zenvabex.fan.live.adapter;

import android.view.View;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsg;

import cn.galvator.lib.library.util.w;

public class ArrivalHolder extends TextHolder {

    public ArrivalHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderMsg(int position, CustomMsg msg) {
        appendColoredText(w.b(R.string.live_msg_title), w.c(R.color.live_msg_title));

        String text = msg.getSender().getNick_name() + " 来了";
        int color = w.c(R.color.live_msg_content);
        appendColoredText(text, color);
        bindSenderClick(contentView);
    }
}
