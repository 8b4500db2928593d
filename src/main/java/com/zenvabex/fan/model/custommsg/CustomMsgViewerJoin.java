package com.zenvabex.fan.model.custommsg;

/**
 * A viewer entered the room (type 5).
 */
public class CustomMsgViewerJoin extends CustomMsg {

    private String text;
    private int sortNumber;

    public CustomMsgViewerJoin() {
        setType(5);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }
}
