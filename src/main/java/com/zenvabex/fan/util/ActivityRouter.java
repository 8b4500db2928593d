package com.zenvabex.fan.util;

import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.InitActModel;

import cn.galvator.lib.http.core.response.ApiResponse;

/**
 * 启动流程的状态：初始化数据是否有效、启动是否完成（之前要求的跳转先挂起，完成后再执行），
 * 以及账号激活状态和直播间静音（退出登录时清除）。
 */
public class ActivityRouter {

    private static ActivityRouter instance;

    private boolean initialized;
    private boolean initializing;
    private boolean ready;
    private boolean mute;

    public static synchronized ActivityRouter getInstance() {
        if (instance == null) {
            instance = new ActivityRouter();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * 初始化数据失效后重新请求；已初始化或请求进行中时不重复请求
     */
    public void reinit() {
        if (initialized || initializing) {
            return;
        }
        initializing = true;
        LiveApi.requestInit(new BaseApiCallback<InitActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    InitDataCache.saveInitData(actModel);
                    initialized = true;
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                initializing = false;
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 启动完成后执行挂起的跳转（如启动前点击的推送）
     */
    public void goPending() {
        if (ready) {
            App.getInstance().runPendingTask();
        }
    }

    /**
     * 账号是否处于激活状态（缓存的激活类型为 1 或 2）
     */
    public boolean isActivated() {
        int type = AppConfig.getActivateType();
        return type == 1 || type == 2;
    }

    /**
     * 退出登录时置为未激活：缓存的激活类型清零，下次开播、进房重新检查
     */
    public void setActivated(boolean activated) {
        if (!activated) {
            AppConfig.setActivateType(0);
        } else if (!isActivated()) {
            AppConfig.setActivateType(1);
        }
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void clearMute() {
        mute = false;
    }
}
