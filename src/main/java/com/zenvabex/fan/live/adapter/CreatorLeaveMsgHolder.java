/*
 * Renders a creator-leave chat message as the shared title string in the title colour followed by
 * the message text in the content colour; renderMsg casts its argument, so it must receive a
 * CustomMsgCreaterLeave.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;

import cn.galvator.lib.library.util.ResourceUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterLeave;

/**
 * 直播状态改变消息
 *
 */
public class CreatorLeaveMsgHolder extends BaseMsgHolder {

    public CreatorLeaveMsgHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderMsg(int position, CustomMsg msg) {
        CustomMsgCreaterLeave leave = (CustomMsgCreaterLeave) msg;
        appendColoredText(ResourceUtils.getString(R.string.live_msg_title),ResourceUtils.getColor(R.color.live_msg_title));
        appendColoredText(leave.getText(), ResourceUtils.getColor(R.color.live_msg_content));
    }
}
