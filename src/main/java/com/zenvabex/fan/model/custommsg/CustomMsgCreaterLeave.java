/*
 * Custom message of type 10 whose text starts as the live_creater_leave string resource, read at
 * construction; setText can replace it.
 */
package com.zenvabex.fan.model.custommsg;

import cn.galvator.lib.library.util.ResourceUtils;

import com.zenvabex.fan.R;

public class CustomMsgCreaterLeave extends CustomMsg {

     private String text;

    public CustomMsgCreaterLeave() {
        text = ResourceUtils.getString(R.string.live_creater_leave);
        setType(10);
    }

     public String getText() {
        return text;
    }

     public void setText(String text) {
        this.text = text;
    }
}
