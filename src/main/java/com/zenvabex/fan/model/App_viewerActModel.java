package com.zenvabex.fan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Viewer list of a room, answered by the API and also pushed inside a data message.
 */
public class App_viewerActModel extends BaseActModel {

    private List<UserModel> list;
    private int watch_number;

    public List<UserModel> getList() {
        return list;
    }

    public void setList(List<UserModel> list) {
        this.list = list;
    }

    public int getWatch_number() {
        return watch_number;
    }

    public void setWatch_number(int watch_number) {
        this.watch_number = watch_number;
    }

    /**
     * Puts the viewers in display order: highest sort_num first, then level; drops empty rows.
     */
    public void parseData() {
        if (list == null) {
            return;
        }
        List<UserModel> viewers = new ArrayList<>();
        for (UserModel user : list) {
            if (user != null) {
                viewers.add(user);
            }
        }
        java.util.Collections.sort(viewers, new java.util.Comparator<UserModel>() {
            @Override
            public int compare(UserModel a, UserModel b) {
                if (a.getSort_num() != b.getSort_num()) {
                    return b.getSort_num() - a.getSort_num();
                }
                return b.getUser_level() - a.getUser_level();
            }
        });
        list = viewers;
    }
}
