package com.zenvabex.fan.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SociatyDetailListModel {

    private String user_name;
    private String user_image;
    private int user_sex;
    private int user_level;
    private int user_position;  // 1 = chief
    private int live_in;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getUser_position() {
        return user_position;
    }

    public void setUser_position(int user_position) {
        this.user_position = user_position;
    }

    public int getLive_in() {
        return live_in;
    }

    public void setLive_in(int live_in) {
        this.live_in = live_in;
    }

    @JSONField(serialize = false)
    public int getSexResId() {
        return UserModel.sexResId(user_sex);
    }

    @JSONField(serialize = false)
    public int getLevelImageResId() {
        return UserModel.levelImageResId(user_level);
    }
}
