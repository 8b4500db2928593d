package com.zenvabex.fan.model;

import com.zenvabex.fan.manager.LiveFilterCache;

import java.io.Serializable;

/**
 * The home filter: sex 0 all, 1 male, 2 female, and a city.
 */
public class LiveFilterModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int sex;
    private String city = "";

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The saved filter, or the default (everyone, everywhere) when none is saved.
     */
    public static LiveFilterModel get() {
        LiveFilterModel model = LiveFilterCache.getLiveFilter();
        return model != null ? model : new LiveFilterModel();
    }
}
