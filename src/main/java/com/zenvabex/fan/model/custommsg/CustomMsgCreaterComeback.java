/*
 * Custom message of type 11 whose text starts as the live_creater_come_back string resource, read
 * at construction; setText can replace it.
 */
package com.zenvabex.fan.model.custommsg;

import cn.galvator.lib.library.util.ResourceUtils;

import com.zenvabex.fan.R;

public class CustomMsgCreaterComeback extends CustomMsg {

     private String text;

    public CustomMsgCreaterComeback() {
        text = ResourceUtils.getString(R.string.live_creater_come_back);
        setType(11);
    }

     public String getText() {
        return text;
    }

     public void setText(String text) {
        this.text = text;
    }
}
