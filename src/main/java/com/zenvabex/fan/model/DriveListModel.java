/*
 * Holds one entry's fields as plain properties: ids, names, file and icon strings, timing values
 * and a list of DrivePriceModel prices. Nothing is computed; each getter returns exactly what its
 * setter stored. Any field that is never set keeps its Java default, which is null for the strings
 * and the list and 0 for the ints.
 */
package com.zenvabex.fan.model;

import java.util.List;

public class DriveListModel {
    private String id;
    private String name;
    private String car_id;
    /**
     * is_default is a String, not a boolean, so callers compare its text rather than test it as a
     * flag; it is null until set.
     */
    private String is_default;
    private String icon;
    private String anim_zip_name;
    private String kefile_url;
    /**
     * effect_time is an int that defaults to 0, while effect_day is a String that stays null when
     * unset, so the two need different empty checks.
     */
    private int effect_time;
    private String effect_day;
    private List<DrivePriceModel> prices;
    private int type;
    private String watermark;

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKefile_url() {
        return kefile_url;
    }

    public void setKefile_url(String kefile_url) {
        this.kefile_url = kefile_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public int getEffect_time() {
        return effect_time;
    }

    public void setEffect_time(int effect_time) {
        this.effect_time = effect_time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAnim_zip_name() {
        return anim_zip_name;
    }

    public void setAnim_zip_name(String anim_zip_name) {
        this.anim_zip_name = anim_zip_name;
    }

    public String getEffect_day() {
        return effect_day;
    }

    public void setEffect_day(String effect_day) {
        this.effect_day = effect_day;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing prices through the result
     * changes this model.
     */
    public List<DrivePriceModel> getPrices() {
        return prices;
    }

    public void setPrices(List<DrivePriceModel> prices) {
        this.prices = prices;
    }

}
