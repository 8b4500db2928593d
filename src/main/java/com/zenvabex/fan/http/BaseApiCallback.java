/*
 * Shared base for API callbacks. Before the library parses a response, the body is decrypted;
 * after parsing, session state is checked on the model; when a request finishes, a background
 * preload may start. The cipher that last worked is remembered in the global
 * CommonConstants.DEFAULT_INDEX, so all callback instances share and update that choice. The
 * session check compares the server's init_version with the cached init data, and it may
 * reinitialize, toast the server error or log the user out.
 */
package com.zenvabex.fan.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.receiver.NetworkReceiver;
import cn.galvator.lib.library.util.JsonUtils;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.CryptoUtil;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.api.UserManager;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.dialog.EncryptConfigLoader;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.BaseEncryptModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.util.ActivityRouter;
import com.zenvabex.fan.util.NetworkPolicy;
import com.zenvabex.fan.util.PackageConfig;

/**
 * 典型的API回调
 */
public abstract class BaseApiCallback<D> extends cn.galvator.lib.a.c.a.ApiCallback<D> {
    private static final String logTag = "com.zenvabex.fan.j.b";
    /**
     * Decryption mode for this callback, copied from the global cipher index when the instance is
     * created. The value DEFAULT_INVALID skips decryption entirely.
     */
    private int cacheMode = CommonConstants.DEFAULT_INDEX;

    /**
     * Null when getRequest() is not an ApiResult; checkSession then does nothing.
     */
    public ApiResult getController() {
        if (getRequest() instanceof ApiResult) {
            return (ApiResult) getRequest();
        } else {
            return null;
        }
    }

    /**
     * Null when the parsed model is not a BaseActModel, including when parsing produced null;
     * checkSession then does nothing.
     */
    public BaseActModel getActModel() {
        if (getParsedModel() instanceof BaseActModel) {
            return (BaseActModel) getParsedModel();
        } else {
            return null;
        }
    }

    public int getMode() {
        return cacheMode;
    }

    public void setMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    /**
     * Any parse exception is logged and swallowed, so a malformed body yields a null model instead
     * of an error.
     */
    @Override
    protected <T> T parseJson(String json,
                      Class<T> pClass) {
        T t = null;
        try {
            t = JsonUtils.fromJson(json, pClass);
        } catch (Exception e) {
            Log.e(logTag, "parseActModel出现异常", e);
        }
        return t;
    }

    @Override
    protected void onError(ApiResponse a) {
    }

    @Override
    protected void onCancel(ApiResponse a) {

    }

    /**
     * 解密
     */
    private void decryptResponse(ApiResponse a) {
        String content = a.getContent();
        if (getMode() == CommonConstants.DEFAULT_INVALID) {
            a.setResult(a.getResult());
        } else {
            // Decryption runs only when the response has no content. The raw result is then an
            // envelope whose output field holds the ciphertext, and the decrypted text replaces
            // the result even when it is empty.
            if (TextUtils.isEmpty(content)) {
                BaseEncryptModel baseEncryptModel = JsonUtils.fromJson(a.getResult(), BaseEncryptModel.class);
                String input = baseEncryptModel.getOutput();
                input = decryptContent(input);
                a.setResult(input);
            }
        }
    }

    /**
     * The cipher that worked last is tried first and the other second, and the global index then
     * records which one succeeded. Example: the index is DEFAULT_ONE, CryptoUtil returns empty and
     * AES returns text, so the index is set to DEFAULT_ZERO.
     */
    private String decryptContent(String input) {
        String result = "";
        if (CommonConstants.DEFAULT_INDEX == 0) {
            result = cn.galvator.lib.library.util.AesCipher.decrypt(input, PackageConfig.getDecryptKey());
            if (TextUtils.isEmpty(result)) {
                result = CryptoUtil.decrypt(input);
                if (TextUtils.isEmpty(result)) {
                    // 解析失败
                    CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ZERO;
                } else {
                    // 修改解密模式
                    CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ONE;
                }
            } else {
                // 成功，切换
                CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ZERO;
            }
        } else if (CommonConstants.DEFAULT_INDEX == CommonConstants.DEFAULT_ONE) {
            result = CryptoUtil.decrypt(input);
            if (TextUtils.isEmpty(result)) {
                result = cn.galvator.lib.library.util.AesCipher.decrypt(input, PackageConfig.getDecryptKey());
                if (TextUtils.isEmpty(result)) {
                    // 解析失败
                    CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ONE;
                } else {
                    // 切换，修改解密模式
                    CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ZERO;
                }
            } else {
                // 修改解密模式
                CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ONE;
            }
        }

        // An empty result reloads the encryption config. It can come from both ciphers failing, or
        // from an index matching neither 0 nor DEFAULT_ONE so that no cipher ran. The empty string
        // is still returned.
        if (TextUtils.isEmpty(result)) {
            // 重新请求配置
            EncryptConfigLoader.loadEncryptConfig();
        }
        return result;
    }

    /**
     * 解析
     */
    @Override
    protected void parse(ApiResponse a) {
        // 解密
        decryptResponse(a);

        // Decryption must finish before super.parse parses the body. checkSession comes after, so it
        // sees the parsed model.
        super.parse(a);
        checkSession();
    }

    /**
     * Skipped unless the request is an ApiResult and the parsed model is a BaseActModel.
     */
    private void checkSession() {
        if (getController() == null || getActModel() == null) {
            return;
        }
        InitActModel initActModel = InitDataCache.getInitData();
        if (initActModel != null) {
            // When the server's init_version is newer than the cached one, the router is marked
            // uninitialized before reinit runs.
            if (getActModel().getInit_version() > initActModel.getInit_version()) {
                ActivityRouter.getInstance().setInitialized(false);
                ActivityRouter.getInstance().reinit();
            }
        }
        if (getController().shouldToastError()) {
            ToastUtils.show(getActModel().getError());
        }

        // Logout happens only for requests that ask for a login check and whose model reports
        // user_login_status 0.
        if (getController().shouldCheckLogin() && getActModel().getUser_login_status() == 0) {
            App.getInstance().logoutToLogin(true, "您的身份已过期，请重新登录。");
        }
    }

    private UserManager getUserManager() {
        return UserManager.getInstance();
    }

    /**
     * 提前加载，先判断网络
     */
    @Override
    protected void onFinish(ApiResponse a) {
        a.getCode();

        final Context context = App.getInstance().getApplicationContext();

        // With no connection, nothing is preloaded.
        if (NetworkReceiver.isConnected(context)) {
            String reqUrl = getRequestKey();
            // Preload is only triggered by these two request keys: on Wi-Fi when NetworkReceiver.isWifi allows it,
            // on mobile data when NetworkPolicy allows it.
            if (reqUrl.equals("ctl=app,act=check_atype") || reqUrl.equals("ctl=app,act=init")) {
                if (NetworkReceiver.getNetworkType(context) == NetworkReceiver.NetworkType.Wifi) {
                    // 符合条件则触发预加载
                    if (NetworkReceiver.isWifi(context)) {
                        triggerPreload(context);
                    }
                } else if (NetworkReceiver.getNetworkType(context) == NetworkReceiver.NetworkType.Mobile) {
                    if (NetworkPolicy.isMobileDataAllowed(context)) {
                        triggerPreload(context);
                    }
                }
            }
        }

    }

    private void triggerPreload(final Context context) {
        // The loading flag stops a second preload from starting. It is cleared when the nested
        // callback succeeds or finishes.
        if (!getUserManager().isLoading()) {
            // 开始加载数据
            getUserManager().setLoading(true);
            // The nested callback is itself a BaseApiCallback, so its response is decrypted and
            // session-checked like any other.
            LiveApi.requestPreload(new BaseApiCallback<BaseActModel>() {
                @Override
                protected void onSuccess(ApiResponse a) {
                    getUserManager().setLoading(false);
                }

                @Override
                protected void onFinish(ApiResponse a) {
                    getUserManager().setLoading(false);
                    // super.onFinish repeats the key check with the preload request's own key. It
                    // starts another preload only if that key is one of the two listed.
                    super.onFinish(a);
                    a.getCode();
                    // Once the preload request ends, the UserManager preload starts under the same
                    // Wi-Fi or mobile-data conditions that triggered the request.
                    if (NetworkReceiver.isConnected(context)) {
                        if (NetworkReceiver.getNetworkType(context) == NetworkReceiver.NetworkType.Wifi) {
                            // 符合条件则触发预加载
                            if (NetworkReceiver.isWifi(context)) {
                                getUserManager().startPreload();
                            }
                        } else if (NetworkReceiver.getNetworkType(context) == NetworkReceiver.NetworkType.Mobile) {
                            if (NetworkPolicy.isMobileDataAllowed(context)) {
                                // 符合条件则触发预加载
                                getUserManager().startPreload();
                            }
                        }
                    }
                }
            });
        }
    }

}
