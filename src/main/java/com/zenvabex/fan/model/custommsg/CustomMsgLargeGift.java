/*
 * Custom message with desc, video_id and an is_mingpian flag. It sets no type, so its type stays
 * -1 unless something sets it.
 */
package com.zenvabex.fan.model.custommsg;

public class CustomMsgLargeGift extends CustomMsg {
    private String desc;
    private int video_id;
    private int is_mingpian;//是否是名片送(1.是，0，否)

    public int getIs_mingpian() {
        return is_mingpian;
    }

    public void setIs_mingpian(int is_mingpian) {
        this.is_mingpian = is_mingpian;
    }
    /**
     * Only the value 1 counts as true; 0 and every other value give false.
     */
    public boolean isMingPian(){
        return is_mingpian == 1;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
