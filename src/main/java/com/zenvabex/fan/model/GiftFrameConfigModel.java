/*
 * Carries one configuration entry as plain properties, with no logic in any accessor. Every field
 * except alignMessage is a String, so any numeric use of these values needs the reader to parse
 * the text. That parsing fails on null or non-numeric values, and no accessor here guards against
 * it.
 */
package com.zenvabex.fan.model;

public class GiftFrameConfigModel {
   private String imageWith;
   private String imageHeight;
   private String bottomMargin;
   /**
    * alignMessage is the only boolean and reads false until set; its getter takes the boolean form
    * isAlignMessage.
    */
   private boolean alignMessage;
   private String giftName;
   private String num;
   private String duration;
   private String  repeatNum;
   private String wPercent;

    /**
     * The accessors keep the field's lowercase first letter, getwPercent and setwPercent, so
     * callers must use that exact spelling.
     */
    public String getwPercent() {
        return wPercent;
    }

    public void setwPercent(String wPercent) {
        this.wPercent = wPercent;
    }

    public String getImageWith() {
        return imageWith;
    }

    public void setImageWith(String imageWith) {
        this.imageWith = imageWith;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(String bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public boolean isAlignMessage() {
        return alignMessage;
    }

    public void setAlignMessage(boolean alignMessage) {
        this.alignMessage = alignMessage;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(String repeatNum) {
        this.repeatNum = repeatNum;
    }

}
