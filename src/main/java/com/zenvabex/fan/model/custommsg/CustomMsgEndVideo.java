package com.zenvabex.fan.model.custommsg;

/**
 * The creator ended the live (type 7); show_num is the final viewer count.
 */
public class CustomMsgEndVideo extends CustomMsg {

    private int show_num;

    public CustomMsgEndVideo() {
        setType(7);
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }
}
