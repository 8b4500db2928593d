package com.zenvabex.fan.model;

import java.util.List;

public class Index_focus_videoActModel extends BaseActModel {

    private List<LiveRoomModel> list;
    private List<LivePlaybackModel> playback;
    private int has_next;

    public List<LiveRoomModel> getList() {
        return list;
    }

    public void setList(List<LiveRoomModel> list) {
        this.list = list;
    }

    public List<LivePlaybackModel> getPlayback() {
        return playback;
    }

    public void setPlayback(List<LivePlaybackModel> playback) {
        this.playback = playback;
    }

    public int getHas_next() {
        return has_next;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }
}
