package com.zenvabex.fan.model;

import java.util.HashMap;
import java.util.List;

public class AppLiveHotDataModel extends BaseActListModel {

    private List<LiveRoomModel> list;
    private List<LiveRoomModel> list_fujin;
    private HashMap<String, List<LiveRoomModel>> list_other;
    private List<LiveBannerModel> banner;
    private MarqueeControlModel pmd;
    private HomeLightRecommendMode gntj;

    public List<LiveRoomModel> getList() {
        return list;
    }

    public void setList(List<LiveRoomModel> list) {
        this.list = list;
    }

    public List<LiveRoomModel> getList_fujin() {
        return list_fujin;
    }

    public void setList_fujin(List<LiveRoomModel> list_fujin) {
        this.list_fujin = list_fujin;
    }

    public HashMap<String, List<LiveRoomModel>> getList_other() {
        return list_other;
    }

    public void setList_other(HashMap<String, List<LiveRoomModel>> list_other) {
        this.list_other = list_other;
    }

    public List<LiveBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<LiveBannerModel> banner) {
        this.banner = banner;
    }

    public MarqueeControlModel getPmd() {
        return pmd;
    }

    public void setPmd(MarqueeControlModel pmd) {
        this.pmd = pmd;
    }

    public HomeLightRecommendMode getGntj() {
        return gntj;
    }

    public void setGntj(HomeLightRecommendMode gntj) {
        this.gntj = gntj;
    }
}
