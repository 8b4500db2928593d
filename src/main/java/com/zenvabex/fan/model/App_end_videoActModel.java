package com.zenvabex.fan.model;

public class App_end_videoActModel extends BaseActModel {

    private int watch_number;
    private int vote_number;
    private int has_delvideo;

    public int getWatch_number() {
        return watch_number;
    }

    public void setWatch_number(int watch_number) {
        this.watch_number = watch_number;
    }

    public int getVote_number() {
        return vote_number;
    }

    public void setVote_number(int vote_number) {
        this.vote_number = vote_number;
    }

    public int getHas_delvideo() {
        return has_delvideo;
    }

    public void setHas_delvideo(int has_delvideo) {
        this.has_delvideo = has_delvideo;
    }
}
