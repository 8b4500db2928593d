package com.zenvabex.fan.http;

import com.zenvabex.fan.util.EndpointResolver;

/**
 * 主接口的请求：模块(ctl)和动作(act)决定地址，另带两个开关：
 * 是否提示返回的错误信息，是否在登录失效时退出登录。
 */
public class ApiResult extends cn.galvator.lib.a.c.c.ApiRequest {

    private boolean toastError = true;
    private boolean checkLogin = true;

    public ApiResult(String ctl, String act) {
        setCtlAct(ctl, act);
        setUrl(EndpointResolver.getApiUrl(ctl, act));
    }

    @Override
    public ApiResult put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    /**
     * 返回的 error 不为空时是否提示
     */
    public boolean shouldToastError() {
        return toastError;
    }

    public ApiResult setToastError(boolean toastError) {
        this.toastError = toastError;
        return this;
    }

    /**
     * user_login_status 为 0 时是否退出登录
     */
    public boolean shouldCheckLogin() {
        return checkLogin;
    }

    public ApiResult setCheckLogin(boolean checkLogin) {
        this.checkLogin = checkLogin;
        return this;
    }
}
