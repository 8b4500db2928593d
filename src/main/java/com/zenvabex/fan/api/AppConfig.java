package com.zenvabex.fan.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.Api_linkModel;
import com.zenvabex.fan.model.CreateLiveData;
import com.zenvabex.fan.model.HomeTabTitleModel;
import com.zenvabex.fan.model.HomeTabTuiModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.JoinLiveData;
import com.zenvabex.fan.model.JoinPlayBackData;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 应用设置：会话（用户、session、设备标识）、初始化数据下发的配置、本地偏好，以及进入直播间。
 */
public class AppConfig {

    public static final String PREFS_NAME = "app_config";

    /** 观众直播间页面 */
    public static final String VIEWER_ACTIVITY = "com.zenvabex.fan.activity.room.LiveLayoutViewerExtendActivity";
    /** 主播直播间页面 */
    public static final String CREATER_ACTIVITY = "com.zenvabex.fan.activity.room.LivePushCreaterActivity";

    /** 直播间页面的参数：房间号(int) */
    public static final String EXTRA_ROOM_ID = "extra_room_id";
    /** 开播页面的参数：推流sdk类型(int) */
    public static final String EXTRA_SDK_TYPE = "extra_sdk_type";
    /** 观众页面的参数：加载时显示的封面 */
    public static final String EXTRA_LOADING_IMAGE_URL = "extra_loading_video_image_url";

    private static Context context() {
        return cn.galvator.lib.library.util.AppContext.getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static InitActModel init() {
        return InitDataCache.getInitData();
    }

    // ---------- 会话 ----------

    /**
     * 修改已缓存用户的id（没有缓存用户时不变）
     */
    public static void setUserId(String userId) {
        UserModel user = UserInfoCache.getUserInfo();
        if (user != null) {
            user.setUser_id(userId);
            UserInfoCache.saveUserInfo(user);
        }
    }

    /**
     * 修改已缓存用户的等级（没有缓存用户时不变）
     */
    public static void setUserLevel(int level) {
        UserModel user = UserInfoCache.getUserInfo();
        if (user != null) {
            user.setUser_level(level);
            UserInfoCache.saveUserInfo(user);
        }
    }

    /**
     * 保存当前用户，null 时清除
     */
    public static void setUserInfo(UserModel user) {
        if (user == null) {
            UserInfoCache.clearUserInfo();
        } else {
            UserInfoCache.saveUserInfo(user);
        }
    }

    /**
     * 当前用户是否VIP（1 是）
     */
    public static int getIsVip() {
        UserModel user = UserInfoCache.getUserInfo();
        return user == null ? 0 : user.getIs_vip();
    }

    public static void setExitTime(long time) {
        prefs().edit().putLong("exit_time", time).apply();
    }

    /**
     * 使用时长，null 时清除
     */
    public static void setUsageTime(Long time) {
        if (time == null) {
            prefs().edit().remove("usage_time").apply();
        } else {
            prefs().edit().putLong("usage_time", time).apply();
        }
    }

    /**
     * 登录后的会话（cookie PHPSESSID2 的值）
     */
    public static String getSessionId() {
        return prefs().getString("session_id", "");
    }

    public static void setSessionId(String sessionId) {
        prefs().edit().putString("session_id", sessionId).apply();
    }

    /**
     * 设备标识，不为null：没有保存过时取系统的设备标识，取不到时生成一个并保存
     */
    public static String getDeviceId() {
        String deviceId = prefs().getString("device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getDeviceId(context());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            setDeviceId(deviceId);
        }
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        prefs().edit().putString("device_id", deviceId == null ? "" : deviceId).apply();
    }

    // ---------- 接口地址 ----------

    /**
     * 初始化数据中 ctl_act 为 "ctl_act" 的接口地址，没有时为空串
     */
    public static String getActUrl(String ctl, String act) {
        InitActModel init = init();
        if (init == null || init.getApi_list() == null) {
            return "";
        }
        String key = ctl + "_" + act;
        for (Api_linkModel link : init.getApi_list()) {
            if (link != null && key.equals(link.getCtl_act()) && !TextUtils.isEmpty(link.getApi())) {
                return link.getApi();
            }
        }
        return "";
    }

    // ---------- 初始化数据下发的配置 ----------

    /**
     * 1：进直播间前检查账号激活状态
     */
    public static int getAccountCheckMode() {
        InitActModel init = init();
        return init == null ? 0 : init.getAccount_check_mode();
    }

    /**
     * 1：显示激活入口
     */
    public static int getActivateSwitch() {
        InitActModel init = init();
        return init == null ? 0 : init.getActivate_switch();
    }

    /**
     * 1：开播需要激活
     */
    public static int getNeedActivate() {
        InitActModel init = init();
        return init == null ? 0 : init.getNeed_activate();
    }

    /**
     * 1：封面直接裁剪上传
     */
    public static int getCoverUploadType() {
        InitActModel init = init();
        return init == null ? 0 : init.getCover_upload_type();
    }

    /**
     * 1：开播分类选两级
     */
    public static int getLiveType() {
        InitActModel init = init();
        return init == null ? 0 : init.getLive_type();
    }

    public static boolean isRankingEnabled() {
        InitActModel init = init();
        return init != null && init.getIs_ranking() == 1;
    }

    public static List<HomeTabTitleModel> getCategories() {
        InitActModel init = init();
        return init == null || init.getVideo_classified() == null
                ? new ArrayList<HomeTabTitleModel>() : init.getVideo_classified();
    }

    public static List<HomeTabTuiModel> getSubCategories() {
        InitActModel init = init();
        return init == null || init.getSub_classified() == null
                ? new ArrayList<HomeTabTuiModel>() : init.getSub_classified();
    }

    /**
     * 消费货币名
     */
    public static String getDiamondName() {
        InitActModel init = init();
        return nameOr(init == null ? null : init.getDiamond_name(), R.string.diamond_name);
    }

    /**
     * 收益货币名
     */
    public static String getTicketName() {
        InitActModel init = init();
        return nameOr(init == null ? null : init.getTicket_name(), R.string.ticket_name);
    }

    public static String getDailyTicketName() {
        InitActModel init = init();
        return nameOr(init == null ? null : init.getDaily_ticket_name(), R.string.daily_ticket_name);
    }

    public static String getAccountName() {
        InitActModel init = init();
        return nameOr(init == null ? null : init.getAccount_name(), R.string.account_name);
    }

    public static String getJoinRoomText() {
        InitActModel init = init();
        return nameOr(init == null ? null : init.getJoin_room_text(), R.string.join_room_text);
    }

    private static String nameOr(String value, int defaultRes) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return context().getString(defaultRes);
    }

    // ---------- 本地偏好 ----------

    /**
     * 账号激活状态：0 未激活，1、2 已激活，3 已过期
     */
    public static int getActivateType() {
        return prefs().getInt("activate_type", 0);
    }

    public static void setActivateType(int type) {
        prefs().edit().putInt("activate_type", type).apply();
    }

    public static long getLastPlayCarTime() {
        return prefs().getLong("last_play_car_time", 0L);
    }

    public static void setLastPlayCarTime(long time) {
        prefs().edit().putLong("last_play_car_time", time).apply();
    }

    public static String getSelectedEffect() {
        return prefs().getString("selected_effect", "");
    }

    public static void saveSelectedEffect(String effect) {
        prefs().edit().putString("selected_effect", effect).apply();
    }

    public static String getSelectedFilter() {
        return prefs().getString("selected_filter", "");
    }

    public static boolean isGestureLockEnabled() {
        return prefs().getBoolean("gesture_cipher", false);
    }

    public static void setGestureCipherEnabled(boolean enabled) {
        prefs().edit().putBoolean("gesture_cipher", enabled).apply();
    }

    /**
     * 上下滑动切换直播间的提示是否已看过
     */
    public static boolean isScrollTipShown() {
        return prefs().getBoolean("scroll_tip_shown", false);
    }

    public static void setScrollTipShown(boolean shown) {
        prefs().edit().putBoolean("scroll_tip_shown", shown).apply();
    }

    /**
     * 正在直播的房间号，离开时为 null
     */
    public static void setCurrentRoomId(String roomId) {
        if (roomId == null) {
            prefs().edit().remove("current_room_id").apply();
        } else {
            prefs().edit().putString("current_room_id", roomId).apply();
        }
    }

    /**
     * 是否允许在移动网络下预加载
     */
    public static boolean isMobileDataAllowed() {
        return prefs().getBoolean("mobile_data_allowed", false);
    }

    // ---------- 直播间 ----------

    /**
     * 能否开播：须已登录且不在其他直播间中
     */
    public static boolean canCreateLive(Activity activity) {
        if (UserInfoCache.getUserInfo() == null) {
            ToastUtils.show("请先登录");
            return false;
        }
        if (AppContext.getInstance().getRoomId() > 0) {
            ToastUtils.show("您正在直播间中");
            return false;
        }
        return true;
    }

    /**
     * 创建房间成功后进入主播页面
     */
    public static void createLive(CreateLiveData data, Activity activity) {
        if (data == null || activity == null || data.getRoomId() <= 0) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, CREATER_ACTIVITY);
        intent.putExtra(EXTRA_ROOM_ID, data.getRoomId());
        intent.putExtra(EXTRA_SDK_TYPE, data.getSdkType());
        activity.startActivity(intent);
    }

    public static void joinLive(JoinLiveData data, Activity activity) {
        if (data == null) {
            return;
        }
        startViewer(activity, data.getRoomId(), null);
    }

    public static void joinRoom(LiveRoomModel room, Activity activity) {
        if (room == null) {
            return;
        }
        startViewer(activity, room.getRoom_id(), room.getLive_image());
    }

    /**
     * 回放：没有单独的回放播放器，进入该房间的观众页面
     */
    public static void joinPlayback(JoinPlayBackData data, Activity activity) {
        if (data == null) {
            return;
        }
        startViewer(activity, data.getRoomId(), null);
    }

    private static void startViewer(Activity activity, int roomId, String loadingImageUrl) {
        if (activity == null || roomId <= 0) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, VIEWER_ACTIVITY);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        if (!TextUtils.isEmpty(loadingImageUrl)) {
            intent.putExtra(EXTRA_LOADING_IMAGE_URL, loadingImageUrl);
        }
        activity.startActivity(intent);
    }
}
