package com.zenvabex.fan.model;

import java.io.Serializable;

/**
 * Start-up advert. ad_type 1 is a video; place_id is the slot (0 or 2); file_size is set once the
 * file is downloaded.
 */
public class AdvertModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ad_id;
    private int ad_type;
    private String ad_file_url;
    private String ad_url;
    private int ad_time;
    private int place_id;
    private int skip_type;
    private long file_size;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_file_url() {
        return ad_file_url;
    }

    public void setAd_file_url(String ad_file_url) {
        this.ad_file_url = ad_file_url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public int getAd_time() {
        return ad_time;
    }

    public void setAd_time(int ad_time) {
        this.ad_time = ad_time;
    }

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public int getSkip_type() {
        return skip_type;
    }

    public void setSkip_type(int skip_type) {
        this.skip_type = skip_type;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }
}
