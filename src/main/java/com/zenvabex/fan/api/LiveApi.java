package com.zenvabex.fan.api;

import android.text.TextUtils;

import cn.galvator.lib.http.core.request.RequestHandler;
import cn.galvator.lib.http.core.response.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.business.LiveMonitorPresenter;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.DelegatingApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.UserModel;

import java.util.List;

/**
 * 主接口：每个请求由模块(ctl)和动作(act)确定，参数以表单提交，经 NetClient 发送并回调给调用方。
 */
public class LiveApi {

    /**
     * 当前登录用户，其 user_id 随每个请求提交；退出登录时置空
     */
    private static UserModel user;

    public static void setUser(UserModel model) {
        user = model;
    }

    private static ApiResult request(String ctl, String act) {
        ApiResult request = new ApiResult(ctl, act);
        if (user != null && !TextUtils.isEmpty(user.getUser_id())) {
            request.put("user_id", user.getUser_id());
        }
        return request;
    }

    /**
     * 登录前的请求：返回的 user_login_status 为 0 时不退出登录
     */
    private static ApiResult openRequest(String ctl, String act) {
        return request(ctl, act).setCheckLogin(false);
    }

    /**
     * 包装调用方的回调：包装者先解密，调用方的回调读取解密后的明文
     */
    private static <D> BaseApiCallback<D> plain(BaseApiCallback<D> callback) {
        if (callback != null) {
            callback.setMode(CommonConstants.DEFAULT_INVALID);
        }
        return callback;
    }

    private static RequestHandler send(ApiResult request, BaseApiCallback<?> callback) {
        if (callback == null) {
            callback = new BaseApiCallback<BaseActModel>() {
            };
        }
        return NetClient.getInstance().enqueue(request, callback);
    }

    // ---------- 启动、会话、账号 ----------

    /**
     * 加密配置：这一个返回按明文json读取
     */
    public static void requestEncryptConfig(BaseApiCallback<?> callback) {
        callback.setMode(CommonConstants.DEFAULT_INVALID);
        send(openRequest("app", "check_atype").setToastError(false), callback);
    }

    public static void requestInit(BaseApiCallback<?> callback) {
        send(openRequest("app", "init"), callback);
    }

    public static void requestPreload(BaseApiCallback<?> callback) {
        send(openRequest("app", "preload").setToastError(false), callback);
    }

    /**
     * 自动登录：以设备号登录，两个参数为第三方账号和凭证（可为空）
     */
    public static void requestLogin(String openId, String accessToken, BaseApiCallback<?> callback) {
        send(openRequest("app", "do_login")
                .put("device_id", AppConfig.getDeviceId())
                .put("openid", openId)
                .put("access_token", accessToken), callback);
    }

    public static void requestSendMobileVerify(int type, String mobile, String imageCode, BaseApiCallback<?> callback) {
        send(openRequest("app", "send_mobile_verify")
                .put("type", type)
                .put("mobile", mobile)
                .put("image_code", imageCode), callback);
    }

    public static void requestMobileLogin(String mobile, String verifyCode, BaseApiCallback<?> callback) {
        send(openRequest("app", "mobile_login")
                .put("mobile", mobile)
                .put("verify_code", verifyCode)
                .put("device_id", AppConfig.getDeviceId()), callback);
    }

    public static void requestMobileBind(String mobile, String verifyCode, BaseApiCallback<?> callback) {
        send(request("app", "profit_binding")
                .put("mobile", mobile)
                .put("verify_code", verifyCode), callback);
    }

    public static void requestSessionKey(BaseApiCallback<?> callback) {
        send(request("app", "ximsessionkey"), callback);
    }

    /**
     * 当前用户信息：不论回调是什么，成功时都更新本地用户信息
     */
    public static void requestUserInfo(BaseApiCallback<AppUserInfoActModel> callback) {
        send(request("app", "userinfo"), new DelegatingApiCallback<AppUserInfoActModel>(plain(callback)) {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk() && actModel.getUser() != null) {
                    UserInfoCache.saveUserInfo(actModel.getUser());
                    user = actModel.getUser();
                }
            }
        });
    }

    /**
     * 直播间里查看另一个用户的资料
     */
    public static void userInfo(String creatorId, String userId, int roomId, BaseApiCallback<?> callback) {
        send(request("app", "userinfo")
                .put("podcast_id", creatorId)
                .put("to_user_id", userId)
                .put("room_id", roomId), callback);
    }

    /**
     * 最新版本信息
     */
    public static void requestCheckUpgrade(BaseApiCallback<?> callback) {
        send(openRequest("app", "check_upgrade").setToastError(false), callback);
    }

    public static void reportStartup(BaseApiCallback<?> callback) {
        send(request("app", "startup").setToastError(false)
                .put("device_id", AppConfig.getDeviceId()), callback);
    }

    public static void requestSecuritySettings(BaseApiCallback<?> callback) {
        send(request("app", "settings_security"), callback);
    }

    public static void requestUpdatePushRemind(int isRemind, BaseApiCallback<?> callback) {
        send(request("app", "set_push").put("is_remind", isRemind), callback);
    }

    public static void requestGrade(BaseApiCallback<?> callback) {
        send(request("app", "grade"), callback);
    }

    public static void requestGainRecords(BaseApiCallback<?> callback) {
        send(request("app", "gain_record"), callback);
    }

    public static void requestWithdrawAccount(BaseApiCallback<?> callback) {
        send(request("app", "withdraw_account"), callback);
    }

    public static void requestSubmitWithdraw(String money, BaseApiCallback<?> callback) {
        send(request("app", "submit_withdraw").put("money", money), callback);
    }

    // ---------- 关注、用户、首页列表 ----------

    /**
     * 关注或取消关注（服务端切换状态），请求已发出时返回 true
     */
    public static boolean requestFollow(String toUserId, int roomId, BaseApiCallback<?> callback) {
        if (TextUtils.isEmpty(toUserId)) {
            return false;
        }
        send(request("app", "follow").put("to_user_id", toUserId).put("room_id", roomId), callback);
        return true;
    }

    public static void requestMyFollow(BaseApiCallback<?> callback) {
        send(request("app", "my_follow"), callback);
    }

    /**
     * toUserId 关注的人
     */
    public static void requestFollowList(int page, String toUserId, BaseApiCallback<?> callback) {
        send(request("app", "user_follow").put("p", page).put("to_user_id", toUserId), callback);
    }

    /**
     * userId 的粉丝
     */
    public static void requestFocusFollowList(String userId, int page, BaseApiCallback<?> callback) {
        send(request("app", "user_focus").put("to_user_id", userId).put("p", page), callback);
    }

    public static RequestHandler searchUser(int page, String keyword, BaseApiCallback<?> callback) {
        return send(request("app", "search").put("p", page).put("keyword", keyword), callback);
    }

    public static void requestAllLivein(BaseApiCallback<?> callback) {
        send(request("app", "all_livein").setToastError(false), callback);
    }

    public static void requestLiveHotData(int page, BaseApiCallback<?> callback) {
        send(request("app", "live_hot_data").put("p", page), callback);
    }

    /**
     * 推荐页：classifiedIds 为逗号分隔的分类id
     */
    public static void requestHotLives(String classifiedIds, BaseApiCallback<?> callback) {
        send(request("app", "tui").put("classified_ids", classifiedIds), callback);
    }

    public static void requestNearbyLives(int page, int sex, String city, BaseApiCallback<?> callback) {
        send(request("index", "nearby").put("p", page).put("sex", sex).put("city", city), callback);
    }

    public static void requestIndexNewVideo(int page, int classifiedId, BaseApiCallback<?> callback) {
        send(request("index", "new_video").put("p", page).put("classified_id", classifiedId), callback);
    }

    public static void requestIndexFocusVideo(int page, BaseApiCallback<?> callback) {
        send(request("index", "focus_video").put("p", page), callback);
    }

    public static void getCities(int sex, BaseApiCallback<?> callback) {
        send(request("index", "search_area").put("sex", sex), callback);
    }

    public static void getRecommendRooms(BaseApiCallback<?> callback) {
        send(request("app", "live_room_recommend"), callback);
    }

    public static void requestGameBanner(BaseApiCallback<?> callback) {
        send(request("app", "game_banner"), callback);
    }

    public static void requestMallInfo(BaseApiCallback<?> callback) {
        send(request("app", "mall_info"), callback);
    }

    public static void requestMarqueeControl(BaseApiCallback<?> callback) {
        send(request("app", "marquee_control"), callback);
    }

    public static void requestAdvert(int placeId, BaseApiCallback<?> callback) {
        send(openRequest("app", "advert").setToastError(false).put("place_id", placeId), callback);
    }

    // ---------- 直播间 ----------

    public static void requestCreateLive(String liveImage, String title, int classifiedId, int subClassifiedId,
                                         String city, String district, String province, int locationSwitch,
                                         int isPrivate, BaseApiCallback<?> callback) {
        send(request("video", "add_video")
                .put("live_image", liveImage)
                .put("title", title)
                .put("classified_id", classifiedId)
                .put("sub_classified_id", subClassifiedId)
                .put("city", city)
                .put("district", district)
                .put("province", province)
                .put("location_switch", locationSwitch)
                .put("is_private", isPrivate), callback);
    }

    /**
     * 直播间状态：结果另外以事件 App_get_videoActModel 发出，调用方不传回调时由直播间的业务类接收
     */
    public static void requestVideoState(int roomId, String groupId, int type, BaseApiCallback<App_get_videoActModel> callback) {
        send(request("app", "get_video")
                .put("room_id", roomId)
                .put("group_id", groupId)
                .put("type", type), new DelegatingApiCallback<App_get_videoActModel>(plain(callback)) {
            @Override
            protected void onSuccess(ApiResponse response) {
                SDEventManager.post(actModel);
            }
        });
    }

    /**
     * 某个用户正在直播的房间
     *
     * @param source 入口说明（如“动态”）
     */
    public static void requestUserRoom(String toUserId, String source, BaseApiCallback<?> callback) {
        send(request("app", "user_room").put("to_user_id", toUserId).put("source", source), callback);
    }

    /**
     * 主播心跳，data 为空时只带房间外的公共参数
     */
    public static void requestMonitor(LiveMonitorPresenter.MonitorData data, BaseApiCallback<?> callback) {
        ApiResult request = request("app", "monitor").setToastError(false);
        if (data != null) {
            request.put("room_id", data.roomId)
                    .put("watch_number", data.viewerNumber)
                    .put("vote_number", data.ticketNumber)
                    .put("lianmai_num", data.linkMicNumber)
                    .put("live_quality", data.liveQualityData == null ? null : JSON.toJSONString(data.liveQualityData));
        }
        send(request, callback);
    }

    public static void requestEndVideo(int roomId, BaseApiCallback<?> callback) {
        send(request("app", "end_video").put("room_id", roomId), callback);
    }

    public static void deleteVideo(int roomId, BaseApiCallback<?> callback) {
        send(request("app", "del_video").put("room_id", roomId), callback);
    }

    public static void requestCheckVideoStatus(int roomId, String privateKey, BaseApiCallback<?> callback) {
        send(request("video", "check_status").put("room_id", roomId).put("private_key", privateKey), callback);
    }

    public static void requestPluginInit(BaseApiCallback<?> callback) {
        send(request("app", "plugin_init"), callback);
    }

    public static void requestViewerNum(int roomId, BaseApiCallback<?> callback) {
        send(request("app", "viewer_num").setToastError(false).put("room_id", roomId), callback);
    }

    public static void requestViewerList(int roomId, BaseApiCallback<?> callback) {
        send(request("app", "viewer_list").setToastError(false).put("room_id", roomId), callback);
    }

    public static void requestRobotList(int roomId, BaseApiCallback<?> callback) {
        send(request("app", "fet_robot_list").setToastError(false).put("room_id", roomId), callback);
    }

    public static void requestAddRobots(int roomId, List<String> robotIds, BaseApiCallback<?> callback) {
        send(request("app", "add_robot").setToastError(false)
                .put("room_id", roomId)
                .put("robot_ids", TextUtils.join(",", robotIds)), callback);
    }

    public static void requestPlayCar(int roomId, BaseApiCallback<?> callback) {
        send(request("app", "play_car").setToastError(false).put("room_id", roomId), callback);
    }

    public static void forbidSendMsg(String groupId, String toUserId, long second, int isManager, BaseApiCallback<?> callback) {
        send(request("app", "forbid_send_msg")
                .put("group_id", groupId)
                .put("to_user_id", toUserId)
                .put("second", second)
                .put("is_manager", isManager), callback);
    }

    public static void setAdmin(String toUserId, BaseApiCallback<?> callback) {
        send(request("app", "set_admin").put("to_user_id", toUserId), callback);
    }

    // ---------- 礼物、道具 ----------

    public static void requestPropList(BaseApiCallback<?> callback) {
        send(request("app", "prop"), callback);
    }

    public static void requestPropGiftCount(BaseApiCallback<?> callback) {
        send(request("app", "prop_gift_count"), callback);
    }

    /**
     * 送礼请求，不发送：由调用方交给 NetClient.enqueue
     */
    public static ApiResult requestSendGift(int propId, int type, int num, int roomId) {
        return request("app", "pop_prop")
                .put("prop_id", propId)
                .put("type", type)
                .put("num", num)
                .put("room_id", roomId);
    }

    public static void getGiftZipUrl(BaseApiCallback<?> callback) {
        send(request("app", "gift_zip").setToastError(false), callback);
    }

    // ---------- 付费直播 ----------

    public static void requestLivePay(int livePayType, int canLivePay, int roomId, int isRecharge, BaseApiCallback<?> callback) {
        send(request("app", "live_live_pay")
                .put("live_pay_type", livePayType)
                .put("can_live_pay", canLivePay)
                .put("room_id", roomId)
                .put("is_recharge", isRecharge), callback);
    }

    public static void requestLivePayDeduct(int roomId, boolean payOver, BaseApiCallback<?> callback) {
        send(request("app", "live_live_pay_deduct")
                .put("room_id", roomId)
                .put("is_pay_over", payOver ? 1 : 0), callback);
    }

    public static void requestLivePayCont(int page, int fundType, int listType, BaseApiCallback<?> callback) {
        send(request("app", "live_pay_cont")
                .put("page", page)
                .put("fund_type", fundType)
                .put("list_type", listType), callback);
    }

    // ---------- 充值、订单、VIP、激活、座驾（订单由支付结果决定，这里只下单） ----------

    public static RequestHandler requestRechargeInfo(BaseApiCallback<?> callback) {
        return send(request("app", "recharge"), callback);
    }

    public static RequestHandler requestGameRechargeInfo(BaseApiCallback<?> callback) {
        return send(request("app", "game_recharge"), callback);
    }

    public static void requestPay(String userId, int payId, int ruleId, double money, BaseApiCallback<?> callback) {
        send(request("app", "pay")
                .put("user_id", userId)
                .put("pay_id", payId)
                .put("rule_id", ruleId)
                .put("money", money), callback);
    }

    public static void requestGamePay(String gameUserId, int payId, int ruleId, double money, BaseApiCallback<?> callback) {
        send(request("app", "game_pay")
                .put("game_user_id", gameUserId)
                .put("pay_id", payId)
                .put("rule_id", ruleId)
                .put("money", money), callback);
    }

    public static void requestVipPay(String userId, int payId, int ruleId, BaseApiCallback<?> callback) {
        send(request("app", "vip_pay")
                .put("user_id", userId)
                .put("pay_id", payId)
                .put("rule_id", ruleId), callback);
    }

    public static void requestUserVipPurchase(BaseApiCallback<?> callback) {
        send(request("app", "user_vip_purchase"), callback);
    }

    public static void requestActivatePurchase(BaseApiCallback<?> callback) {
        send(request("app", "activate_pay_purchase"), callback);
    }

    public static void requestActivatePay(int payId, int ruleId, BaseApiCallback<?> callback) {
        send(request("app", "activate_pay_pay").put("pay_id", payId).put("rule_id", ruleId), callback);
    }

    public static void requestUserActivate(BaseApiCallback<?> callback) {
        send(request("app", "user_activate"), callback);
    }

    public static void requestSeatDriveList(BaseApiCallback<?> callback) {
        send(request("app", "seat_drive"), callback);
    }

    public static void requestMyDriveList(BaseApiCallback<?> callback) {
        send(request("app", "my_drive"), callback);
    }

    /**
     * 购买座驾：pay_id 为 0 时用钻石支付，否则下单
     */
    public static void requestBuyDrive(String userId, String carId, String priceId, int count, String payId,
                                       BaseApiCallback<?> callback) {
        send(request("app", "buy_drive")
                .put("user_id", userId)
                .put("car_id", carId)
                .put("price_id", priceId)
                .put("count", count)
                .put("pay_id", payId), callback);
    }

    public static void requestSetDefaultDrive(String carId, int isDefault, String watermark, BaseApiCallback<?> callback) {
        send(request("app", "set_default_drive")
                .put("car_id", carId)
                .put("is_default", isDefault)
                .put("watermark", watermark), callback);
    }

    public static void requestSeatDriveHelp(BaseApiCallback<?> callback) {
        send(request("app", "seat_drive_help"), callback);
    }

    // ---------- 任务、排行、家族、名片 ----------

    public static void getDailyTasks(BaseApiCallback<?> callback) {
        send(request("app", "daily_tasks"), callback);
    }

    public static void acceptDailyAward(int type, BaseApiCallback<?> callback) {
        send(request("app", "daily_tasks_award_accept").put("type", type), callback);
    }

    public static void requestIncomeRank(int page, String rankName, BaseApiCallback<?> callback) {
        send(request("app", "rank_consumption").put("p", page).put("rank_name", rankName), callback);
    }

    public static void requestRankContribution(int page, String rankName, BaseApiCallback<?> callback) {
        send(request("app", "rank_contribution").put("p", page).put("rank_name", rankName), callback);
    }

    /**
     * 家族成员：status 0 申请加入，1 成员，2 申请退出
     */
    public static void getSocietyUserList(int societyId, int status, int page, BaseApiCallback<?> callback) {
        send(request("app", "sociaty_user_list")
                .put("society_id", societyId)
                .put("status", status)
                .put("page", page), callback);
    }

    /**
     * 审核家族申请：type 1 同意，2 拒绝
     */
    public static void confirmSocietyUser(int userId, int type, BaseApiCallback<?> callback) {
        send(request("app", "sociaty_user_confirm").put("r_user_id", userId).put("type", type), callback);
    }

    public static void requestCardInfo(String toUserId, BaseApiCallback<?> callback) {
        send(request("app", "card").put("to_user_id", toUserId), callback);
    }

    /**
     * 保存名片：account 为 "类型|账号"
     */
    public static void saveCardInfo(String account, String price, String wiki, int isOpen, BaseApiCallback<?> callback) {
        send(request("app", "save_card")
                .put("weixin_account", account)
                .put("weixin_price", price)
                .put("wiki", wiki)
                .put("is_open", isOpen), callback);
    }
}
