/*
 * Shows a pop message's description. It keeps TextHolder's badges, color choice and click handling
 * and replaces only where the text comes from.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;

import com.zenvabex.fan.model.custommsg.CustomMsgPopMsg;

public class PopMsgHolder extends TextHolder {

    public PopMsgHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected String getText() {
        CustomMsgPopMsg msg = (CustomMsgPopMsg) customMsg;
        String text = msg.getDesc();

        return text;
    }
}
