/*
 * Describes one item: an int type, room lists, a games block, a banner list, the gntj and pmd
 * values, and the isAdd and isUpdate booleans. Eight put methods assign a field and return this,
 * so items are built by chaining calls. putList differs from setList because it also rebuilds
 * backupsList as a separate copy of the incoming rooms. Later edits to list do not reach that
 * copy. Any field that is not set stays null, 0 or false.
 */
package com.zenvabex.fan.model;

import java.util.ArrayList;

public class HomeHotItemModel extends BaseActListModel {
    /**
     * list 直播房间列表
     * pmd 跑马灯
     */
    private int type;
    private HomeRecommendGameModel games;
    private ArrayList<LiveRoomModel> list;
    /**
     * backupsList only tracks list when list is assigned through putList; setList leaves it as it
     * was, and setBackupsList replaces it outright.
     */
    private ArrayList<LiveRoomModel> backupsList;

    private boolean isAdd;

    private boolean isUpdate;
    private ArrayList<LiveRoomModel> addList;

    private HomeLightRecommendMode gntj;
    private MarqueeControlModel pmd;
    private ArrayList<LiveBannerModel> banner;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
    public HomeHotItemModel putUpdate(boolean update) {
        isUpdate = update;
        return this;
    }
    public ArrayList<LiveRoomModel> getAddList() {
        return addList;
    }

    public void setAddList(ArrayList<LiveRoomModel> addList) {
        this.addList = addList;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
    public HomeHotItemModel putAdd(boolean isAdd){
        this.isAdd = isAdd;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HomeRecommendGameModel getGames() {
        return games;
    }

    public void setGames(HomeRecommendGameModel games) {
        this.games = games;
    }
    public HomeHotItemModel putGames(HomeRecommendGameModel games){
        this.games = games;
        return this;
    }

    public ArrayList<LiveRoomModel> getList() {
        return list;
    }

    public void setList(ArrayList<LiveRoomModel> list) {
        this.list = list;
    }

    /**
     * Requires a non-null list, since addAll on null throws NullPointerException. Example:
     * putList(rooms) with three rooms sets list to rooms itself and backupsList to a new
     * three-element list holding the same room objects. Removing a room from list afterwards still
     * leaves three rooms in backupsList.
     */
    public HomeHotItemModel putList(ArrayList<LiveRoomModel> list){
        this.list = list;
        backupsList = new ArrayList<>();
        backupsList.addAll(list);
        return this;
    }

    public ArrayList<LiveRoomModel> getBackupsList() {
        return backupsList;
    }

    public void setBackupsList(ArrayList<LiveRoomModel> backupsList) {
        this.backupsList = backupsList;
    }

    public HomeLightRecommendMode getGntj() {
        return gntj;
    }

    public void setGntj(HomeLightRecommendMode gntj) {
        this.gntj = gntj;
    }

    public HomeHotItemModel putGntj(HomeLightRecommendMode gntj) {
        this.gntj = gntj;
        return this;
    }

    public MarqueeControlModel getPmd() {
        return pmd;
    }

    public void setPmd(MarqueeControlModel pmd) {
        this.pmd = pmd;
    }

    public HomeHotItemModel putPmd(MarqueeControlModel pmd) {
        this.pmd = pmd;
        return this;
    }

    public ArrayList<LiveBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<LiveBannerModel> banner) {
        this.banner = banner;
    }
    public HomeHotItemModel putBanner(ArrayList<LiveBannerModel> banner){
        this.banner = banner;
        return this;
    }
    public HomeHotItemModel putType(int type){
        this.type = type;
        return this;
    }
}
