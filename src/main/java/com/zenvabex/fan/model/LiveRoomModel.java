package com.zenvabex.fan.model;

import android.text.TextUtils;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A room in the home lists. type 1 takes a full row of the grid, 2 is a section title cell; autoPlay
 * is list state only.
 */
public class LiveRoomModel {

    private int room_id;
    private String user_id;
    private String nick_name;
    private String head_image;
    private String live_image;
    private String title;
    private String city;
    private String watch_number;
    private String user_level;
    private String live_state;
    private String play_flv;
    private int live_in;
    private int is_live_pay;
    private int live_pay_type;  // 0 per minute, 1 per show
    private int live_fee;
    private double distance;  // metres from the viewer, 0 when unknown
    private int type;
    private int room_type;
    private List<LiveBannerModel> banner;
    private boolean autoPlay;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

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

    public String getLive_image() {
        return live_image;
    }

    public void setLive_image(String live_image) {
        this.live_image = live_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWatch_number() {
        return watch_number;
    }

    public void setWatch_number(String watch_number) {
        this.watch_number = watch_number;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getLive_state() {
        return live_state;
    }

    public void setLive_state(String live_state) {
        this.live_state = live_state;
    }

    public String getPlay_flv() {
        return play_flv;
    }

    public void setPlay_flv(String play_flv) {
        this.play_flv = play_flv;
    }

    public int getLive_in() {
        return live_in;
    }

    public void setLive_in(int live_in) {
        this.live_in = live_in;
    }

    public int getIs_live_pay() {
        return is_live_pay;
    }

    public void setIs_live_pay(int is_live_pay) {
        this.is_live_pay = is_live_pay;
    }

    public int getLive_pay_type() {
        return live_pay_type;
    }

    public void setLive_pay_type(int live_pay_type) {
        this.live_pay_type = live_pay_type;
    }

    public int getLive_fee() {
        return live_fee;
    }

    public void setLive_fee(int live_fee) {
        this.live_fee = live_fee;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public List<LiveBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<LiveBannerModel> banner) {
        this.banner = banner;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The fee badge of a paid room, e.g. "10钻/分钟"; null for a free room.
     */
    @JSONField(serialize = false)
    public String getLivePayFee() {
        if (is_live_pay != 1 || live_fee <= 0) {
            return null;
        }
        return live_fee + (live_pay_type == 1 ? "钻/场" : "钻/分钟");
    }

    /**
     * "850m" or "1.2km"; the city when the distance is unknown.
     */
    @JSONField(serialize = false)
    public String getDistanceFormat() {
        if (distance <= 0) {
            return TextUtils.isEmpty(city) ? "" : city;
        }
        if (distance < 1000) {
            return (int) distance + "m";
        }
        return String.format(java.util.Locale.US, "%.1fkm", distance / 1000);
    }
}
