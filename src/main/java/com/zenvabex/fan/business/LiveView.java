package com.zenvabex.fan.business;

import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.UserModel;

import java.util.List;

/**
 * 直播间业务回调给页面的视图接口
 */
public interface LiveView extends BasePresenter.BaseView {

    /** 首次拿到直播间信息 */
    void onLiveInfoLoaded(App_get_videoActModel model);

    /** 之后再次拿到直播间信息 */
    void onLiveInfoRefreshed(App_get_videoActModel model);

    /** 直播间信息请求失败 */
    void onLiveInfoError(String error);

    void onWatchNumberChanged(int watchNumber);

    void onViewerListChanged(List<UserModel> viewers);
}
