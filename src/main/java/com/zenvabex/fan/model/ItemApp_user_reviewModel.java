package com.zenvabex.fan.model;

public class ItemApp_user_reviewModel {

    private String title;
    private String begin_time_format;
    private String watch_number_format;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBegin_time_format() {
        return begin_time_format;
    }

    public void setBegin_time_format(String begin_time_format) {
        this.begin_time_format = begin_time_format;
    }

    public String getWatch_number_format() {
        return watch_number_format;
    }

    public void setWatch_number_format(String watch_number_format) {
        this.watch_number_format = watch_number_format;
    }
}
