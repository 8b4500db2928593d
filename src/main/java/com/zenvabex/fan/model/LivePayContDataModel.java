package com.zenvabex.fan.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LivePayContDataModel {

    private String user_id;
    private String nick_name;
    private String head_image;
    private String v_icon;
    private int sex;
    private int user_level;
    private String start_time;
    private String total_diamonds;
    private int total_time;
    private String total_time_format;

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

    public String getV_icon() {
        return v_icon;
    }

    public void setV_icon(String v_icon) {
        this.v_icon = v_icon;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTotal_diamonds() {
        return total_diamonds;
    }

    public void setTotal_diamonds(String total_diamonds) {
        this.total_diamonds = total_diamonds;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public String getTotal_time_format() {
        return total_time_format;
    }

    public void setTotal_time_format(String total_time_format) {
        this.total_time_format = total_time_format;
    }

    @JSONField(serialize = false)
    public int getSexResId() {
        return UserModel.sexResId(sex);
    }

    @JSONField(serialize = false)
    public int getLevelImageResId() {
        return UserModel.levelImageResId(user_level);
    }
}
