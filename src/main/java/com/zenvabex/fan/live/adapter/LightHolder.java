/*
 * Shows a "light up" row: the sender's badges and nickname, the live_light text, and then a heart
 * image chosen by the message's image name. Tapping the row opens the sender's profile.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgLight;
import com.zenvabex.fan.span.MediumSpan15;

import cn.galvator.lib.library.util.ResourceUtils;

public class LightHolder extends TextHolder {

    public LightHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderMsg(int position, CustomMsg msg) {
        CustomMsgLight like = (CustomMsgLight) msg;

        bindSender(like.getSender());
        appendColoredText(ResourceUtils.getString(R.string.live_light), ResourceUtils.getColor(R.color.live_msg_text_viewer));

        // A result of 0 is treated as no match and falls back to heart0, so an unknown or missing
        // image name still shows a heart.
        int heartId = ResourceUtils.getDrawableId(like.getImageName());
        if(heartId == 0)
            heartId = R.drawable.heart0;
        MediumSpan15 radSpan = new MediumSpan15(getAdapter().getActivity(), heartId);
        spanBuilder.appendSpan(radSpan, "heart");
        bindSenderClick(contentView);
    }
}
