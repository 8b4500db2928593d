package com.zenvabex.fan;

import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_get_videoActModel;

/**
 * 业务类所在的宿主（直播间页面）
 */
public interface AppEnv {

    int getRoomId();

    String getGroupId();

    String getCreatorId();

    App_get_videoActModel getRoomInfo();

    /** 打开发言输入框，以text（如"@昵称"）预填 */
    void openSendMsg(String text);

    /** 当前用户是否本房间的主播 */
    default boolean isCreator() {
        String userId = UserInfoCache.getUserId();
        return userId != null && userId.equals(getCreatorId());
    }
}
