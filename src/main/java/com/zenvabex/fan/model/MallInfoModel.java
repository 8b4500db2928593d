/*
 * Extends BaseActModel with three lists: chouma_pms of MarqueeControlListModel entries, and two
 * LiveBannerModel lists, chouma_baner and diamond_baner. Each getter returns the stored list
 * itself, so changes made through it affect this model. Lists that are never set are null.
 */
package com.zenvabex.fan.model;

import java.util.ArrayList;
import java.util.List;

public class MallInfoModel extends BaseActModel {

    private ArrayList<MarqueeControlListModel> chouma_pms;
    private List<LiveBannerModel> chouma_baner;
    private List<LiveBannerModel> diamond_baner;

    public ArrayList<MarqueeControlListModel> getChouma_pms() {
        return chouma_pms;
    }

    public void setChouma_pms(ArrayList<MarqueeControlListModel> chouma_pms) {
        this.chouma_pms = chouma_pms;
    }

    public List<LiveBannerModel> getChouma_baner() {
        return chouma_baner;
    }

    public void setChouma_baner(List<LiveBannerModel> chouma_baner) {
        this.chouma_baner = chouma_baner;
    }

    public List<LiveBannerModel> getDiamond_baner() {
        return diamond_baner;
    }

    public void setDiamond_baner(List<LiveBannerModel> diamond_baner) {
        this.diamond_baner = diamond_baner;
    }
}
