/*
 * Pairs a list of GiftZipModel entries with an int is_animated that starts at 0 explicitly; list
 * stays null until set.
 */
package com.zenvabex.fan.model;

import java.util.List;

public class GiftZipTotalModel {
    private List<GiftZipModel> list;
    private int is_animated=0;

    public int getIs_animated() {
        return is_animated;
    }

    public void setIs_animated(int is_animated) {
        this.is_animated = is_animated;
    }

    public List<GiftZipModel> getList() {
        return list;
    }
    public void setList(List<GiftZipModel> list) {
        this.list = list;
    }
}
