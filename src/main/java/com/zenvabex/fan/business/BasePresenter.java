/*
 * Base for presenters that pass UI messages to an optional view and cancel network work on
 * release. Subclasses supply getView. While it returns null, showMessage and hideLoading do
 * nothing.
 */
package com.zenvabex.fan.business;

import android.support.annotation.CallSuper;

import com.zenvabex.fan.http.NetClient;

public abstract class BasePresenter {

    public interface BaseView {
        void showMessage(String msg);
        void hideProgress();
    }

    protected abstract BaseView getView();

    /**
     * 获取用于取消网络请求的tag
     */
    public String getTag() {
        // Every instance of one subclass shares this tag, so release cancels requests under that
        // shared tag.
        return getClass().getName();
    }

    /**
     * 显示提示消息
     */
    public void showMessage(String msg) {
        if(getView() != null) {
            getView().showMessage(msg);
        }
    }

    public void hideLoading() {
        if(getView() != null) {
            getView().hideProgress();
        }
    }

    /**
     * 释放资源，默认仅取消网络请求，在子类中继续重写实现更多的清理工作
     */
    @CallSuper
    public void release() {
        NetClient.getInstance().cancelByTag(getTag());
    }

}
