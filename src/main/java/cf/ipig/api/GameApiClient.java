/*
 * Client for the game backend. Its base URL comes from the session-key data, and its token comes
 * from posting the session key to the import path. resetToken clears the token, posts the key,
 * stores the returned user info, and flushes queued requests with the new token; failures go to
 * handleError for a delayed retry. postRequest either queues a call while no token is held, or
 * sends it asynchronously and reports through the GameCallback's post methods. The page URL
 * helpers append the current token to the base URL and give an empty string when there is no
 * token.
 */
package cf.ipig.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cf.ipig.app.AppApi;
import cf.ipig.model.BaseModel;
import cf.ipig.model.GameImportModel;
import cf.ipig.model.GameUserInfo;
import cf.ipig.model.GetActiveRedPointModel;
import cf.ipig.model.GetGameInfoModel;
import cf.ipig.model.LogoutGameModel;

import cn.galvator.lib.library.common.ActivityStack;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.appview.main.LiveMainGameView;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GameApiClient extends BaseApiClient {
    private static final String TAG = "cf.ipig.b.d";

    private GetGameInfoModel gameInfo;
    private GameUserInfo userInfo;

    public GameUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String getBaseUrl() {
        // Returns the full URL with scheme and path; BaseApiClient.init splits out only its host.
        return SessionKeyManager.getSessionKeyData().getQp_api_url();
    }

    public String buildAuthUrl(String path) {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(getBaseUrl());
        fullUrl.append(path);
        if (fullUrl.toString().contains("?")) {
            fullUrl.append("&");
        } else {
            fullUrl.append("?");
        }
        fullUrl.append("token=");
        fullUrl.append(getToken2());
        return fullUrl.toString();
    }

    @Override
    protected void resetToken() {
        super.resetToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", SessionKeyManager.getSessionKeyData().getKey());
        // The import path is exempt from queueing, so this request goes out even though the token
        // was just cleared.
        postRequest(getImportPath(), params, new GameCallback<GameImportModel>() {
            @Override
            public void onRawSuccess(String data, GameImportModel model) {
                // If the reply is not ok, the token stays empty and queued requests keep waiting.
                if (model.isOk()) {
                    userInfo = model.getData();
                    flushPendingRequests(model.getToken());
                }
            }

            @Override
            protected void onError(String e) {
                handleError(e);
            }
        });
    }

    @Override
    protected <T> void executePending(PendingRequest pendingRequest) {
        // The raw cast holds because only this class's postRequest queues callbacks for this
        // client.
        postRequest(pendingRequest.getPath(), pendingRequest.getParams(), (GameCallback) pendingRequest.getCallback());
    }

    private String buildTokenUrl(String page) {
        // 构建登录后地址链接
        StringBuffer url = new StringBuffer();
        url.append(getBaseUrl());
        url.append("/");
        url.append(page);
        url.append("?");
        url.append("token=");
        url.append(getToken2());
        if (TextUtils.isEmpty(getToken2())) {
            // token为空时返回空地址
            return "";
        }
        return url.toString();
    }

    public String getGameUrl() {
        return buildTokenUrl("game.html");
    }

    public String getActivityUrl() {
        return buildTokenUrl("activity.html");
    }

    public String getCashUrl() {
        // The token query lands after the fragment, giving ".../other.html#/other_cash?token=...".
        return buildTokenUrl("other.html#/other_cash");
    }

    public String getCashRechargeLogUrl() {
        return buildTokenUrl("other.html#/other_cash_recharge_log");
    }

    public String getGameLogUrl() {
        return buildTokenUrl("game_log.html");
    }

    public GetGameInfoModel fetchGameInfo(final LiveMainGameView.GameInfoCallback callback, boolean showGameBusyToast) {
        // Sends through the game client from AppApi.getGameApi() and returns before the reply. The
        // returned value is whatever an earlier reply stored, or null before any reply.
        AppApi.getGameApi().requestGameInfo(new GameCallback<GetGameInfoModel>() {
            @Override
            protected void onError(String e) {
                if (callback != null) {
                    callback.onGameInfoError();
                }
            }

            @Override
            public void onRawSuccess(String data, GetGameInfoModel model) {
                gameInfo = model;
                Activity act = ActivityStack.getInstance().getLastActivity();
                if (callback != null) {
                    callback.onGameInfo(model);
                }
                // Any nonzero code is treated as the game being busy. The toast shows only when a
                // game URL came back, an activity is on screen, and the caller asked for it.
                if (model.getCode() != 0) {
                    // 游戏忙
                    if (!TextUtils.isEmpty(model.getGame_url()) && act != null && showGameBusyToast) {
                        String msg = "还有未完成的对局，请一会后重试";
                        ToastUtils.show(msg);
                    }
                }
            }

            @Override
            protected void onFinish() {
            }
        });
        return gameInfo;
    }

    /**
     * 请求游戏信息
     */
    public GameCallback requestGameInfo(GameCallback<GetGameInfoModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", UserInfoCache.getUserId());
        params.put("token", getToken2());
        return postRequest("/game_api/get_game_info", params, callback);
    }

    /**
     * 请求游戏列表中需要红点显示的活动
     */
    public GameCallback requestActiveRedPoints(GameCallback<GetActiveRedPointModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        return postRequest("/user_activity/my_list", params, callback);
    }

    public GameCallback addScore(GameCallback<BaseModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", getToken2());
        return postRequest("/game_api/add_score", params, callback);
    }

    public GameCallback logoutGame(GameCallback<LogoutGameModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", UserInfoCache.getUserId());
        params.put("token", getToken2());
        return postRequest("/game_api/logout", params, callback);
    }

    public GameCallback setOnlineTime(GameCallback<BaseModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        return postRequest("/user/set_online_time", params, callback);
    }

    public <T> GameCallback<T> postRequest(final String path, HashMap<String, Object> params, final GameCallback<T> callback) {
        // A queued call returns at once. flushPendingRequests later replays it through
        // executePending with the same params and callback.
        if (queueIfNoToken(path, params, callback) == true) {
            return callback;
        }
        Log.i(TAG, "POST " + path + " 参数" + params.keySet());
        callback.params = params;
        // Built from the resolved host plus path, so the base URL's own path is not part of the
        // request URL.
        HttpUrl url = HttpUrl.get(URI.create(buildHttpUrl(path)));
        callback.url = url;
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value is sent as its String.valueOf text, so a null value becomes "null".
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder()
                .url(callback.url)
                .post(body.build())
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // resolveHostPort returns cached results, so this changes resolvedHost only when
                // the earlier lookup failed and was therefore not cached.
                resolvedHost = SessionKeyManager.resolveHostPort(host);
                // A canceled callback gets neither a failure nor a finish call.
                if (!callback.canceled) {
                    callback.postFailure(e.getMessage() + Thread.currentThread().getName());
                    callback.postFinish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!callback.canceled) {
                    // A 403 reply is treated like a 200, so its body goes to postSuccess.
                    if (response.code() == 200 || response.code() == 403) {
                        try {
                            callback.postSuccess(response.body().string());
                        } catch (Exception e) {
                            // If reading the body or postSuccess throws, the error is reported as
                            // a failure.
                            callback.postFailure(e.toString());
                        }
                    } else {
                        callback.postFailure(response.message());
                        response.close();
                    }
                    // Finish is posted after both success and failure paths.
                    callback.postFinish();
                }
            }
        });
        return callback;
    }
}
