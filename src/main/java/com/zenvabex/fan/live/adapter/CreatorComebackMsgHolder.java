/*
 * Renders a creator-comeback chat message as the shared title string in the title colour followed
 * by the message text in the content colour; renderMsg casts its argument, so it must be given a
 * CustomMsgCreaterComeback.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;

import cn.galvator.lib.library.util.ResourceUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterComeback;

/**
 * 直播状态改变消息
 *
 */
public class CreatorComebackMsgHolder extends BaseMsgHolder {

    public CreatorComebackMsgHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderMsg(int position, CustomMsg msg) {
        CustomMsgCreaterComeback comeback = (CustomMsgCreaterComeback) msg;
        appendColoredText(ResourceUtils.getString(R.string.live_msg_title),ResourceUtils.getColor(R.color.live_msg_title));
        appendColoredText(comeback.getText(), ResourceUtils.getColor(R.color.live_msg_content));
    }
}
