package com.zenvabex.fan.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The sender carried by every custom message: a copy of the sending user's display fields.
 */
public class UserSenderModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user_id;
    private String nick_name;
    private String head_image;
    private int sex;
    private int user_level;
    private int is_vip;
    private String luck_num = "";
    private String v_icon;
    private int sort_num;
    private int v_type;
    private boolean gift_msg;  // set on the receiving side when the message is a gift

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getLuck_num() {
        return luck_num;
    }

    public void setLuck_num(String luck_num) {
        this.luck_num = luck_num;
    }

    public String getV_icon() {
        return v_icon;
    }

    public void setV_icon(String v_icon) {
        this.v_icon = v_icon;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public int getV_type() {
        return v_type;
    }

    public void setV_type(int v_type) {
        this.v_type = v_type;
    }

    public boolean isGift_msg() {
        return gift_msg;
    }

    public void setGift_msg(boolean gift_msg) {
        this.gift_msg = gift_msg;
    }

    @JSONField(serialize = false)
    public String getNick_nameFormat() {
        return (nick_name == null ? "" : nick_name) + "：";
    }

    @JSONField(serialize = false)
    public int getLevelImageResId() {
        return UserModel.levelImageResId(user_level);
    }

    @JSONField(serialize = false)
    public boolean isProUser() {
        return is_vip == 1;
    }

    /**
     * Two senders are the same user when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserSenderModel)) {
            return false;
        }
        String other = ((UserSenderModel) o).user_id;
        return user_id == null ? other == null : user_id.equals(other);
    }

    @Override
    public int hashCode() {
        return user_id == null ? 0 : user_id.hashCode();
    }
}
