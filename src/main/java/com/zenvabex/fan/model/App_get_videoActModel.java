package com.zenvabex.fan.model;

import java.io.Serializable;
import java.util.List;

/**
 * Room entry answer. The finish view also reads the inherited status as the room state (0, 1 or 2).
 */
public class App_get_videoActModel extends BaseActModel {

    private int room_id;
    private String user_id;
    private String group_id;
    private String push_rtmp;
    private String play_url;
    private String preview_play_url;
    private Podcast podcast;
    private RandomLiveRoomModel podcast_previous;
    private RandomLiveRoomModel podcast_next;
    private List<LiveBannerModel> banner;
    private List<LiveBannerModel> banner2;
    private int live_in;
    private int is_live_pay;
    private int live_pay_type;
    private int is_pay_over;
    private int live_fee;
    private int countdown;
    private int is_only_play_voice;
    private int is_room_admin;
    private int is_vip;
    private int has_focus;
    private int join_room_prompt;
    private int sort_num;
    private int show_num;
    private int online_status;
    private int open_daily_task;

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

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getPush_rtmp() {
        return push_rtmp;
    }

    public void setPush_rtmp(String push_rtmp) {
        this.push_rtmp = push_rtmp;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getPreview_play_url() {
        return preview_play_url;
    }

    public void setPreview_play_url(String preview_play_url) {
        this.preview_play_url = preview_play_url;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    public void setPodcast(Podcast podcast) {
        this.podcast = podcast;
    }

    public RandomLiveRoomModel getPodcast_previous() {
        return podcast_previous;
    }

    public void setPodcast_previous(RandomLiveRoomModel podcast_previous) {
        this.podcast_previous = podcast_previous;
    }

    public RandomLiveRoomModel getPodcast_next() {
        return podcast_next;
    }

    public void setPodcast_next(RandomLiveRoomModel podcast_next) {
        this.podcast_next = podcast_next;
    }

    public List<LiveBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<LiveBannerModel> banner) {
        this.banner = banner;
    }

    public List<LiveBannerModel> getBanner2() {
        return banner2;
    }

    public void setBanner2(List<LiveBannerModel> banner2) {
        this.banner2 = banner2;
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

    public int getIs_pay_over() {
        return is_pay_over;
    }

    public void setIs_pay_over(int is_pay_over) {
        this.is_pay_over = is_pay_over;
    }

    public int getLive_fee() {
        return live_fee;
    }

    public void setLive_fee(int live_fee) {
        this.live_fee = live_fee;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getIs_only_play_voice() {
        return is_only_play_voice;
    }

    public void setIs_only_play_voice(int is_only_play_voice) {
        this.is_only_play_voice = is_only_play_voice;
    }

    public int getIs_room_admin() {
        return is_room_admin;
    }

    public void setIs_room_admin(int is_room_admin) {
        this.is_room_admin = is_room_admin;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getHas_focus() {
        return has_focus;
    }

    public void setHas_focus(int has_focus) {
        this.has_focus = has_focus;
    }

    public int getJoin_room_prompt() {
        return join_room_prompt;
    }

    public void setJoin_room_prompt(int join_room_prompt) {
        this.join_room_prompt = join_room_prompt;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public int getOpen_daily_task() {
        return open_daily_task;
    }

    public void setOpen_daily_task(int open_daily_task) {
        this.open_daily_task = open_daily_task;
    }

    /**
     * The room creator.
     */
    public static class Podcast implements Serializable {
        private static final long serialVersionUID = 1L;
        private UserModel user;

        public UserModel getUser() {
            return user;
        }

        public void setUser(UserModel user) {
            this.user = user;
        }
    }
}
