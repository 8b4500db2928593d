/*
 * Shows a gift row built from the desc2 text: the sender's badges and gift-colored nickname, the
 * description, and then the gift icon as an inline span loaded from its URL. Tapping the row opens
 * the sender's profile. Apart from reading getDesc2, it matches GiftHolder.
 */
package com.zenvabex.fan.live.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.span.ViewEmoticonSpan;

import cn.galvator.lib.library.util.ResourceUtils;

public class GiftDesc2Holder extends TextHolder {

    public GiftDesc2Holder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderMsg(int position, CustomMsg msg) {
        CustomMsgGift gift = (CustomMsgGift) msg;
        // Sets the flag on the message's own sender object before bindSender, so bindNickname
        // picks the gift username color.
        gift.getSender().setGift_msg(true);
        bindSender(gift.getSender());


        String text = gift.getDesc2();
        int color = ResourceUtils.getColor(R.color._ffd266);
        if(!TextUtils.isEmpty(gift.getFonts_color()))
            color = Color.parseColor(gift.getFonts_color());
        appendColoredText(text, color);
        String giftIcon = gift.getIcon();
        ViewEmoticonSpan span = new ViewEmoticonSpan(contentView);
        span.setUrl(giftIcon);
        spanBuilder.appendSpan(span, "gift");

        bindSenderClick(contentView);
    }
}
