package com.zenvabex.fan.model;

import java.util.List;

public class AppUserInfoActModel extends BaseActModel {

    private UserModel user;
    private int has_focus;
    private int has_admin;
    private int is_forbid;
    private int show_admin;
    private int show_tipoff;
    private int distribution_btn;
    private String qr_code;
    private RoomShareModel share;
    private List<LiveBannerModel> banner;
    private long expiry_after;

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getHas_focus() {
        return has_focus;
    }

    public void setHas_focus(int has_focus) {
        this.has_focus = has_focus;
    }

    public int getHas_admin() {
        return has_admin;
    }

    public void setHas_admin(int has_admin) {
        this.has_admin = has_admin;
    }

    public int getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(int is_forbid) {
        this.is_forbid = is_forbid;
    }

    public int getShow_admin() {
        return show_admin;
    }

    public void setShow_admin(int show_admin) {
        this.show_admin = show_admin;
    }

    public int getShow_tipoff() {
        return show_tipoff;
    }

    public void setShow_tipoff(int show_tipoff) {
        this.show_tipoff = show_tipoff;
    }

    public int getDistribution_btn() {
        return distribution_btn;
    }

    public void setDistribution_btn(int distribution_btn) {
        this.distribution_btn = distribution_btn;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public RoomShareModel getShare() {
        return share;
    }

    public void setShare(RoomShareModel share) {
        this.share = share;
    }

    public List<LiveBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<LiveBannerModel> banner) {
        this.banner = banner;
    }

    public long getExpiry_after() {
        return expiry_after;
    }

    public void setExpiry_after(long expiry_after) {
        this.expiry_after = expiry_after;
    }
}
