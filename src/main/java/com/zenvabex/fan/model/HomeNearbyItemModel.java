/*
 * Holds one item made of an int type, a banner list, a list and an addList of LiveRoomModel
 * entries, and the isAdd boolean, with no logic in any accessor. putAdd, putType, putBanner and
 * putList each assign a field and return this for chaining. putList stores the given list itself
 * without copying it, and addList has only a plain setter.
 */
package com.zenvabex.fan.model;

import java.util.ArrayList;

public class HomeNearbyItemModel extends BaseActListModel {
    private int type;
    private ArrayList<LiveBannerModel> banner;
    private ArrayList<LiveRoomModel> list;
    private boolean isAdd;
    private ArrayList<LiveRoomModel> addList;

    public boolean isAdd() {
        return isAdd;
    }

    /**
     * Named setAdd with parameter add because the field is isAdd; this setter and putAdd write the
     * same field.
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }

    public ArrayList<LiveRoomModel> getAddList() {
        return addList;
    }

    public void setAddList(ArrayList<LiveRoomModel> addList) {
        this.addList = addList;
    }
    public HomeNearbyItemModel putAdd(boolean isAdd){
        this.isAdd = isAdd;
        return this;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public HomeNearbyItemModel putType(int type){
        this.type = type;
        return this;
    }
    public ArrayList<LiveBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<LiveBannerModel> banner) {
        this.banner = banner;
    }
    public HomeNearbyItemModel putBanner(ArrayList<LiveBannerModel> banner){
        this.banner = banner;
        return this;
    }
    public ArrayList<LiveRoomModel> getList() {
        return list;
    }

    public void setList(ArrayList<LiveRoomModel> list) {
        this.list = list;
    }
    public HomeNearbyItemModel putList(ArrayList<LiveRoomModel> list){
        this.list = list;
        return this;
    }
}
