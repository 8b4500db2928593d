package com.zenvabex.fan.model.custommsg;

/**
 * A like (type 12): imageName names the heart drawable; showMsg 0 keeps it out of the chat list.
 */
public class CustomMsgLight extends CustomMsg {

    private int showMsg;
    private String imageName;

    public CustomMsgLight() {
        setType(12);
    }

    public int getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(int showMsg) {
        this.showMsg = showMsg;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
