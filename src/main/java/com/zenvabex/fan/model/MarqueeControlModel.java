/*
 * Pairs an int open_pms, 0 until set, with a list of MarqueeControlListModel entries; getList
 * returns that list itself, and returns null before setList is called.
 */
package com.zenvabex.fan.model;

import java.util.ArrayList;

public class MarqueeControlModel {
    private int open_pms;
    private ArrayList<MarqueeControlListModel> list;

    public int getOpen_pms() {
        return open_pms;
    }

    public void setOpen_pms(int open_pms) {
        this.open_pms = open_pms;
    }

    public ArrayList<MarqueeControlListModel> getList() {
        return list;
    }

    public void setList(ArrayList<MarqueeControlListModel> list) {
        this.list = list;
    }

}
