/*
 * Holds the parts of one item: an int type, a banner list, a main list and an extra addList of
 * HomeRecommendGameListModel entries, plus the isAdd boolean. Besides the plain setters, putType,
 * putAdd, putBanner and putList each assign a field and return this. A caller can therefore build
 * an item in one chain, such as new HomeDiscoverItemModel().putType(1).putList(games). addList has
 * no put form.
 */
package com.zenvabex.fan.model;

import java.util.ArrayList;

public class HomeDiscoverItemModel {
    /**
     * addList 游戏列表
     */
    private int type;
    private ArrayList<LiveBannerModel> banner;
    private ArrayList<HomeRecommendGameListModel> list;
    private boolean isAdd;
    private ArrayList<HomeRecommendGameListModel> addList;

    public ArrayList<HomeRecommendGameListModel> getAddList() {
        return addList;
    }

    public void setAddList(ArrayList<HomeRecommendGameListModel> addList) {
        this.addList = addList;
    }

    public boolean isAdd() {
        return isAdd;
    }

    /**
     * The parameter is called add because the field is already called isAdd; the getter isAdd()
     * returns the field unchanged.
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }
    public HomeDiscoverItemModel putAdd(boolean isAdd){
        this.isAdd = isAdd;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public HomeDiscoverItemModel putType(int type){
        this.type = type;
        return this;
    }

    public ArrayList<LiveBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<LiveBannerModel> banner) {
        this.banner = banner;
    }

    public HomeDiscoverItemModel putBanner(ArrayList<LiveBannerModel> banner){
        this.banner = banner;
        return this;
    }

    public ArrayList<HomeRecommendGameListModel> getList() {
        return list;
    }

    public void setList(ArrayList<HomeRecommendGameListModel> list) {
        this.list = list;
    }
    public HomeDiscoverItemModel putList(ArrayList<HomeRecommendGameListModel> list){
        this.list = list;
        return this;
    }
}
