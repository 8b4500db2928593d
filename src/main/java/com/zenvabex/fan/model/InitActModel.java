package com.zenvabex.fan.model;

import android.text.TextUtils;
import cf.ipig.model.KFInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Start-up configuration (app/init), cached by InitDataCache.
 */
public class InitActModel extends BaseActModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String im_type;
    private int monitor_second;
    private int first_login;
    private int open_login_send_score;
    private int login_send_score;
    private int open_upgrade_prompt;
    private int new_level;
    private int pay_verify_open;
    private long play_car_time;
    private int share_switch;
    private int mp_min_diamond;
    private String mp_gz_desc;
    private String mp_zb_desc;
    private String live_im_uri;
    private String watermark_url;
    private NoticeModel sys_msg;
    private List<HomeTabTitleModel> video_classified;
    private List<KFInfo> kf_all;
    private List<LiveBannerModel> game_baner;
    private List<String> film_domain;
    private List<String> game_domain;
    private List<XCXModel> xcx_domain;
    private String def_to_point;  // host -> key map, sent as an object or as its JSON text
    private List<Api_linkModel> api_list;
    private List<HomeTabTuiModel> sub_classified;
    private String diamond_name;
    private String ticket_name;
    private String daily_ticket_name;
    private String account_name;
    private String join_room_text;
    private int account_check_mode;
    private int activate_switch;
    private int need_activate;
    private int cover_upload_type;
    private int live_type;
    private int is_ranking;

    public String getIm_type() {
        return im_type;
    }

    public void setIm_type(String im_type) {
        this.im_type = im_type;
    }

    public int getMonitor_second() {
        return monitor_second;
    }

    public void setMonitor_second(int monitor_second) {
        this.monitor_second = monitor_second;
    }

    public int getFirst_login() {
        return first_login;
    }

    public void setFirst_login(int first_login) {
        this.first_login = first_login;
    }

    public int getOpen_login_send_score() {
        return open_login_send_score;
    }

    public void setOpen_login_send_score(int open_login_send_score) {
        this.open_login_send_score = open_login_send_score;
    }

    public int getLogin_send_score() {
        return login_send_score;
    }

    public void setLogin_send_score(int login_send_score) {
        this.login_send_score = login_send_score;
    }

    public int getOpen_upgrade_prompt() {
        return open_upgrade_prompt;
    }

    public void setOpen_upgrade_prompt(int open_upgrade_prompt) {
        this.open_upgrade_prompt = open_upgrade_prompt;
    }

    public int getNew_level() {
        return new_level;
    }

    public void setNew_level(int new_level) {
        this.new_level = new_level;
    }

    public int getPay_verify_open() {
        return pay_verify_open;
    }

    public void setPay_verify_open(int pay_verify_open) {
        this.pay_verify_open = pay_verify_open;
    }

    public long getPlay_car_time() {
        return play_car_time;
    }

    public void setPlay_car_time(long play_car_time) {
        this.play_car_time = play_car_time;
    }

    public int getShare_switch() {
        return share_switch;
    }

    public void setShare_switch(int share_switch) {
        this.share_switch = share_switch;
    }

    public int getMp_min_diamond() {
        return mp_min_diamond;
    }

    public void setMp_min_diamond(int mp_min_diamond) {
        this.mp_min_diamond = mp_min_diamond;
    }

    public String getMp_gz_desc() {
        return mp_gz_desc;
    }

    public void setMp_gz_desc(String mp_gz_desc) {
        this.mp_gz_desc = mp_gz_desc;
    }

    public String getMp_zb_desc() {
        return mp_zb_desc;
    }

    public void setMp_zb_desc(String mp_zb_desc) {
        this.mp_zb_desc = mp_zb_desc;
    }

    public String getLive_im_uri() {
        return live_im_uri;
    }

    public void setLive_im_uri(String live_im_uri) {
        this.live_im_uri = live_im_uri;
    }

    public String getWatermark_url() {
        return watermark_url;
    }

    public void setWatermark_url(String watermark_url) {
        this.watermark_url = watermark_url;
    }

    public NoticeModel getSys_msg() {
        return sys_msg;
    }

    public void setSys_msg(NoticeModel sys_msg) {
        this.sys_msg = sys_msg;
    }

    public List<HomeTabTitleModel> getVideo_classified() {
        return video_classified;
    }

    public void setVideo_classified(List<HomeTabTitleModel> video_classified) {
        this.video_classified = video_classified;
    }

    public List<KFInfo> getKf_all() {
        return kf_all;
    }

    public void setKf_all(List<KFInfo> kf_all) {
        this.kf_all = kf_all;
    }

    public List<LiveBannerModel> getGame_baner() {
        return game_baner;
    }

    public void setGame_baner(List<LiveBannerModel> game_baner) {
        this.game_baner = game_baner;
    }

    public List<String> getFilm_domain() {
        return film_domain;
    }

    public void setFilm_domain(List<String> film_domain) {
        this.film_domain = film_domain;
    }

    public List<String> getGame_domain() {
        return game_domain;
    }

    public void setGame_domain(List<String> game_domain) {
        this.game_domain = game_domain;
    }

    public List<XCXModel> getXcx_domain() {
        return xcx_domain;
    }

    public void setXcx_domain(List<XCXModel> xcx_domain) {
        this.xcx_domain = xcx_domain;
    }

    public String getDef_to_point() {
        return def_to_point;
    }

    public void setDef_to_point(String def_to_point) {
        this.def_to_point = def_to_point;
    }

    /**
     * def_to_point as a JSON object; null when absent or not valid JSON.
     */
    @JSONField(serialize = false)
    public JSONObject getJSON_Def_to_point() {
        if (TextUtils.isEmpty(def_to_point)) {
            return null;
        }
        try {
            return JSON.parseObject(def_to_point);
        } catch (Exception e) {
            return null;
        }
    }

    public List<Api_linkModel> getApi_list() {
        return api_list;
    }

    public void setApi_list(List<Api_linkModel> api_list) {
        this.api_list = api_list;
    }

    public List<HomeTabTuiModel> getSub_classified() {
        return sub_classified;
    }

    public void setSub_classified(List<HomeTabTuiModel> sub_classified) {
        this.sub_classified = sub_classified;
    }

    public String getDiamond_name() {
        return diamond_name;
    }

    public void setDiamond_name(String diamond_name) {
        this.diamond_name = diamond_name;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getDaily_ticket_name() {
        return daily_ticket_name;
    }

    public void setDaily_ticket_name(String daily_ticket_name) {
        this.daily_ticket_name = daily_ticket_name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getJoin_room_text() {
        return join_room_text;
    }

    public void setJoin_room_text(String join_room_text) {
        this.join_room_text = join_room_text;
    }

    public int getAccount_check_mode() {
        return account_check_mode;
    }

    public void setAccount_check_mode(int account_check_mode) {
        this.account_check_mode = account_check_mode;
    }

    public int getActivate_switch() {
        return activate_switch;
    }

    public void setActivate_switch(int activate_switch) {
        this.activate_switch = activate_switch;
    }

    public int getNeed_activate() {
        return need_activate;
    }

    public void setNeed_activate(int need_activate) {
        this.need_activate = need_activate;
    }

    public int getCover_upload_type() {
        return cover_upload_type;
    }

    public void setCover_upload_type(int cover_upload_type) {
        this.cover_upload_type = cover_upload_type;
    }

    public int getLive_type() {
        return live_type;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public int getIs_ranking() {
        return is_ranking;
    }

    public void setIs_ranking(int is_ranking) {
        this.is_ranking = is_ranking;
    }
}
