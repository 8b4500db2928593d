package com.zenvabex.fan.model.custommsg;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenvabex.fan.model.UserSenderModel;

/**
 * A gift (type 1). is_animated says how it plays (0 the gift bar, 5 a sticker, others full-screen
 * animations); app_plus_num is the running combo count.
 */
public class CustomMsgGift extends CustomMsg implements ILiveGiftMsg {

    private int prop_id;
    private int num;
    private String icon;
    private String desc;
    private String desc2;
    private String top_title;
    private String fonts_color;
    private String to_user_id;
    private String watermark;
    private int is_animated;
    private int anim_time;
    private int app_plus_num;
    private boolean taked;  // client state: a gift bar took this message
    private int showNum;

    public CustomMsgGift() {
        setType(1);
    }

    public int getProp_id() {
        return prop_id;
    }

    public void setProp_id(int prop_id) {
        this.prop_id = prop_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    public String getFonts_color() {
        return fonts_color;
    }

    public void setFonts_color(String fonts_color) {
        this.fonts_color = fonts_color;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public int getIs_animated() {
        return is_animated;
    }

    public void setIs_animated(int is_animated) {
        this.is_animated = is_animated;
    }

    public int getAnim_time() {
        return anim_time;
    }

    public void setAnim_time(int anim_time) {
        this.anim_time = anim_time;
    }

    public int getApp_plus_num() {
        return app_plus_num;
    }

    public void setApp_plus_num(int app_plus_num) {
        this.app_plus_num = app_plus_num;
    }

    @JSONField(serialize = false)
    public boolean isSticker() {
        return is_animated == 5;
    }

    @Override
    public void setTaked(boolean taked) {
        this.taked = taked;
    }

    @JSONField(serialize = false)
    @Override
    public boolean isTaked() {
        return taked;
    }

    /**
     * Only a gift with a sender and a prop can be played.
     */
    @Override
    public boolean canPlay() {
        return getSender() != null && prop_id > 0;
    }

    @Override
    public void setShowNum(int num) {
        this.showNum = num;
    }

    /**
     * The number the gift bar counts up to: set by the bar, else the combo count, else the gift
     * count.
     */
    @JSONField(serialize = false)
    @Override
    public int getShowNum() {
        if (showNum > 0) {
            return showNum;
        }
        return app_plus_num > 0 ? app_plus_num : num;
    }

    @JSONField(serialize = false)
    @Override
    public UserSenderModel getMsgSender() {
        return getSender();
    }

    /**
     * Repeats of one gift from one sender are the same message, so the gift bar merges them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CustomMsgGift)) {
            return false;
        }
        CustomMsgGift other = (CustomMsgGift) o;
        if (prop_id != other.prop_id) {
            return false;
        }
        String id = getSender() != null ? getSender().getUser_id() : null;
        String otherId = other.getSender() != null ? other.getSender().getUser_id() : null;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        String id = getSender() != null ? getSender().getUser_id() : null;
        return 31 * prop_id + (id == null ? 0 : id.hashCode());
    }
}
