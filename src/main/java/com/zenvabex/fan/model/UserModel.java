package com.zenvabex.fan.model;

import android.text.TextUtils;
import cn.galvator.lib.library.util.ResourceUtils;
import com.alibaba.fastjson.annotation.JSONField;
import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.bean.LoginSuccessBean;
import com.zenvabex.fan.manager.UserInfoCache;

import java.io.Serializable;

/**
 * A user: the signed-in user (cached by UserInfoCache) or any user shown in lists, rooms and
 * dialogs.
 */
public class UserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user_id;
    private String nick_name;
    private String head_image;
    private int sex;  // 1 male, 2 female
    private int user_level;
    private String v_icon;
    private int v_type;
    private String v_explain;
    private int is_vip;
    private String luck_num = "";
    private int sort_num;
    private String signature;
    private String city;
    private String mobile;
    private long diamonds;
    private long coin;
    private String use_diamonds;
    private long ticket;
    private long fans_count;
    private int focus_count;
    private int video_count;
    private int follow_id;
    private int is_nospeaking;
    private int is_remind;
    private int is_authentication;  // 2 = certified anchor
    private int society_id;
    private int society_chieftain;
    private int push_group;
    private int activate_type;
    private String activate_surplus_time;
    private boolean selected;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getV_icon() {
        return v_icon;
    }

    public void setV_icon(String v_icon) {
        this.v_icon = v_icon;
    }

    public int getV_type() {
        return v_type;
    }

    public void setV_type(int v_type) {
        this.v_type = v_type;
    }

    public String getV_explain() {
        return v_explain;
    }

    public void setV_explain(String v_explain) {
        this.v_explain = v_explain;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getLuck_num() {
        return luck_num;
    }

    public void setLuck_num(String luck_num) {
        this.luck_num = luck_num;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public String getUse_diamonds() {
        return use_diamonds;
    }

    public void setUse_diamonds(String use_diamonds) {
        this.use_diamonds = use_diamonds;
    }

    public long getTicket() {
        return ticket;
    }

    public void setTicket(long ticket) {
        this.ticket = ticket;
    }

    public long getFans_count() {
        return fans_count;
    }

    public void setFans_count(long fans_count) {
        this.fans_count = fans_count;
    }

    public int getFocus_count() {
        return focus_count;
    }

    public void setFocus_count(int focus_count) {
        this.focus_count = focus_count;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public int getIs_nospeaking() {
        return is_nospeaking;
    }

    public void setIs_nospeaking(int is_nospeaking) {
        this.is_nospeaking = is_nospeaking;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }

    public int getIs_authentication() {
        return is_authentication;
    }

    public void setIs_authentication(int is_authentication) {
        this.is_authentication = is_authentication;
    }

    public int getSociety_id() {
        return society_id;
    }

    public void setSociety_id(int society_id) {
        this.society_id = society_id;
    }

    public int getSociety_chieftain() {
        return society_chieftain;
    }

    public void setSociety_chieftain(int society_chieftain) {
        this.society_chieftain = society_chieftain;
    }

    public int getPush_group() {
        return push_group;
    }

    public void setPush_group(int push_group) {
        this.push_group = push_group;
    }

    public int getActivate_type() {
        return activate_type;
    }

    public void setActivate_type(int activate_type) {
        this.activate_type = activate_type;
    }

    public String getActivate_surplus_time() {
        return activate_surplus_time;
    }

    public void setActivate_surplus_time(String activate_surplus_time) {
        this.activate_surplus_time = activate_surplus_time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @JSONField(serialize = false)
    public int getLevelImageResId() {
        return levelImageResId(user_level);
    }

    @JSONField(serialize = false)
    public int getSexResId() {
        return sexResId(sex);
    }

    /**
     * The pretty number (luck_num) when the user has one, otherwise the user id.
     */
    @JSONField(serialize = false)
    public String getShowId() {
        return hasLuckNum(luck_num) ? luck_num : user_id;
    }

    /**
     * Noble (VIP) users get the special entrance and may always announce their arrival.
     */
    @JSONField(serialize = false)
    public boolean isProUser() {
        return is_vip == 1;
    }

    public boolean canDiamondsPay(long amount) {
        return diamonds >= amount;
    }

    public void payDiamonds(long amount) {
        diamonds -= amount;
    }

    /**
     * Keeps a user that signed in and, when notify is true, tells listeners with LoginSuccessBean.
     * A user without an id is refused.
     */
    public static boolean dealLoginSuccess(UserModel user, boolean notify) {
        if (user == null || TextUtils.isEmpty(user.getUser_id())) {
            return false;
        }
        UserInfoCache.saveUserInfo(user);
        if (notify) {
            SDEventManager.post(new LoginSuccessBean());
        }
        return true;
    }

    static boolean hasLuckNum(String luckNum) {
        if (TextUtils.isEmpty(luckNum)) {
            return false;
        }
        try {
            return Long.parseLong(luckNum) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Level icons are the drawables ic_rank_1, ic_rank_2, ...; 0 when the level has none.
     */
    static int levelImageResId(int level) {
        return level > 0 ? ResourceUtils.getDrawableId("ic_rank_" + level) : 0;
    }

    /**
     * ic_global_male for 1, ic_global_female for 2, 0 (no icon) otherwise.
     */
    static int sexResId(int sex) {
        if (sex == 1) {
            return ResourceUtils.getDrawableId("ic_global_male");
        }
        if (sex == 2) {
            return ResourceUtils.getDrawableId("ic_global_female");
        }
        return 0;
    }
}
