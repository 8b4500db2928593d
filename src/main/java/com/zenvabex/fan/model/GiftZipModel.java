package com.zenvabex.fan.model;

public class GiftZipModel {

    private int giftID;
    private String giftName;
    private String giftJsonName;
    private String gifDownUrl;
    private int type;

    public int getGiftID() {
        return giftID;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftJsonName() {
        return giftJsonName;
    }

    public void setGiftJsonName(String giftJsonName) {
        this.giftJsonName = giftJsonName;
    }

    public String getGifDownUrl() {
        return gifDownUrl;
    }

    public void setGifDownUrl(String gifDownUrl) {
        this.gifDownUrl = gifDownUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
