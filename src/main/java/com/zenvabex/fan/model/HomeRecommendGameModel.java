/*
 * Pairs an int open_gamestj, 0 until set, with a list of HomeRecommendGameListModel entries that
 * stays null until setList is called; the accessors add no logic.
 */
package com.zenvabex.fan.model;

import java.util.ArrayList;

public class HomeRecommendGameModel {

    private int open_gamestj;
    private ArrayList<HomeRecommendGameListModel> list;

    public ArrayList<HomeRecommendGameListModel> getList() {
        return list;
    }

    public void setList(ArrayList<HomeRecommendGameListModel> list) {
        this.list = list;
    }

    public int getOpen_gamestj() {
        return open_gamestj;
    }

    public void setOpen_gamestj(int open_gamestj) {
        this.open_gamestj = open_gamestj;
    }

}
