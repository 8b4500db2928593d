package com.zenvabex.fan;

import com.zenvabex.fan.model.App_get_videoActModel;

/**
 * 业务类所在的宿主（直播间页面）
 */
public interface AppEnv {

    int getRoomId();

    String getGroupId();

    String getCreatorId();

    App_get_videoActModel getRoomInfo();
}
