/*
 * Presenter base that keeps the AppEnv given to its constructor and returns it from getHost. Its
 * release only runs the base cancellation.
 */
package com.zenvabex.fan.business;

import com.zenvabex.fan.AppEnv;

/**
 * 持有宿主AppEnv的Presenter
 */
public abstract class HostedPresenter extends BasePresenter {
    private AppEnv host;

    public HostedPresenter(AppEnv host) {
        this.host = host;
    }

    public AppEnv getHost() {
        return host;
    }

    /**
     * 释放资源，默认仅取消网络请求，在子类中继续重写实现更多的清理工作
     */
    @Override
    public void release() {
        super.release();
    }
}
