/*
 * Describes one banner: an image with its width and height, a title, a url, an id, an int type,
 * and several display and recharge values. The TYPE_ constants name the int values that type can
 * take. The class is Serializable, and every field is a String, int or boolean, so whole instances
 * can go through Java serialization. Fields are read and written through accessors, except
 * isExternalUrl, which is public and has none.
 */
package com.zenvabex.fan.model;

import java.io.Serializable;

public class LiveBannerModel implements Serializable{
    /**
     * The values are not contiguous: the constants name 0 to 2, 12 to 14, 21 to 24 and 50 to 54,
     * and any other type value matches no constant.
     */
    public static final int TYPE_WEB_URL = 0;
    public static final int TYPE_EXT_JUMP = 1;
    public static final int TYPE_RANKINGL = 2;
    public static final int TYPE_FWIN_H5 = 12;
    public static final int TYPE_FWIN_GAME = 13;
    public static final int TYPE_SAMLLAPP = 14;


    public static final int TYPE_BLOG = 21;
    public static final int TYPE_TUIGUANG = 22;
    public static final int TYPE_KF = 23;
    public static final int TYPE_MSG = 24;
    public static final int TYPE_GAME_ACTIVITY = 50;
    public static final int TYPE_LIVE_ACTIVITY = 51;
    public static final int TYPE_SECOND_GAME_LOBBY = 52;

    public static final int TYPE_GAME = 53;

    public static final int TYPE_GAMECENTER = 54;

    /**
     * Declared explicitly so Java serialization uses this fixed value instead of computing one
     * from the class shape; changing it makes banners serialized earlier fail to deserialize.
     */
    static final long serialVersionUID = 0L;

    private String image_width;
    private String image_height;
    private String image;
    /**
     *   * type  0= 普通url 1 = 直接打开url url2   2 = 排行榜
     */
    private int type;
    /**
     * Public and without a getter or setter, so callers read and write it directly; as an int it
     * reads 0 until assigned.
     */
    public int isExternalUrl;
    private String url;
    private String title;
    private String id;
    private int montage;//是否为拼装图: 0: 非拼装图片； 1:拼装图片
    private int isFullScreen;
    private boolean is_service_recharge = false;
    /**
     * rechage_content, user_id and money start as empty strings rather than null, so their getters
     * return "" until a setter stores another value, null included.
     */
    private String rechage_content = "";
    private String user_id = "";
    private String money="";
    private boolean is_game=false;

    public int getMontage() {
        return montage;
    }

    public void setMontage(int montage) {
        this.montage = montage;
    }

    public int getIsFullScreen() {
        return isFullScreen;
    }

    public void setIsFullScreen(int isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_width() {
        return image_width;
    }

    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }

    public String getImage_height() {
        return image_height;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_service_recharge(boolean is_service_recharge) {
        this.is_service_recharge = is_service_recharge;
    }

    /**
     * The boolean getters here use the getIs_ form, getIs_service_recharge and getIs_game, rather
     * than isX naming.
     */
    public boolean getIs_service_recharge() {
        return this.is_service_recharge;
    }

    public void setRechage_content(String rechage_content) {
        this.rechage_content = rechage_content;
    }

    public String getRechage_content() {
        return this.rechage_content;
    }


    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) { this.user_id = user_id;}

    public void setIs_game(boolean is_game) {this.is_game = is_game;}

    public boolean getIs_game() { return is_game; }

    public String getMoney(){return money;}

    public void setMoney(String money){this.money = money;}
}
