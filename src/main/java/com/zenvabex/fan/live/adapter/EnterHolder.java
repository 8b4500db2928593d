/*
 * Shows an entry notice: the colored title prefix, then "金光一闪，<nickname>加入了..." in the content
 * color. Tapping the row opens the sender's profile.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsg;

import cn.galvator.lib.library.util.ResourceUtils;

public class EnterHolder extends TextHolder {

    public EnterHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderMsg(int position, CustomMsg msg) {
        appendColoredText(ResourceUtils.getString(R.string.live_msg_title), ResourceUtils.getColor(R.color.live_msg_title));
        // The nickname is read without a null check, so the message must carry a sender.
        String text = "金光一闪，" + msg.getSender().getNick_name() + "加入了...";
        int color = ResourceUtils.getColor(R.color.live_msg_content);
        appendColoredText(text, color);
        bindSenderClick(contentView);
    }
}
