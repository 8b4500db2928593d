/*
 * Client for the message and notice backend. It is built on BaseApiClient like the game client,
 * but uses the session key's getXim_html_url value as its base. resetToken posts the session key
 * to the import path and, on an ok reply, flushes queued requests with the token from the reply's
 * info; errors go to handleError. postRequest queues a call while no token is held, and otherwise
 * sends a form POST to the resolved host and reports through XimCallback. Unlike the game client,
 * it closes every received response once the callback work is done, and it keeps no user info from
 * the import reply.
 */
package cf.ipig.api;

import android.util.Log;

import cf.ipig.model.BaseModel;
import cf.ipig.model.NoticeListAllModel;
import cf.ipig.model.XimImportModel;
import cf.ipig.model.XimNewMsgCountModel;

import com.zenvabex.fan.manager.UserInfoCache;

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

public class XimApiClient extends BaseApiClient {
    private static final String TAG = "cf.ipig.b.f";

    @Override
    protected String getBaseUrl() {
        // Returns the full URL; init uses only its host part.
        return SessionKeyManager.getSessionKeyData().getXim_html_url();
    }

    @Override
    protected void resetToken() {
        super.resetToken();
        HashMap<String, Object> params = new HashMap<>();
        // The import path bypasses the token queue, so this request is sent while the token is
        // empty.
        params.put("key", SessionKeyManager.getSessionKeyData().getKey());
        postRequest(getImportPath(), params, new XimCallback<XimImportModel>() {
            @Override
            public void onRawSuccess(String data, XimImportModel model) {
                if (model.isOk()) {
                    // Here the token is read from the nested info object of the reply.
                    flushPendingRequests(model.getInfo().getToken());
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
        postRequest(pendingRequest.getPath(), pendingRequest.getParams(), (XimCallback) pendingRequest.getCallback());
    }

    /**
     * 获取新消息数量
     */
    public XimCallback getNewMsgCount(XimCallback<XimNewMsgCountModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Sends the user id under the form field "username".
        params.put("username", UserInfoCache.getUserId());
        return postRequest("/notice/get_new_msg_count", params, callback);
    }

    /**
     * 系统通知列表
     */
    public XimCallback listAllNotices(XimCallback<NoticeListAllModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        return postRequest("/notice/list_all", params, callback);
    }

    /**
     * 获取通知阅读时间
     */
    public XimCallback getNoticeReadTime(XimCallback<BaseModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        return postRequest("/notice/get_notice_read_time", params, callback);
    }

    /**
     * 标记通知为已读
     */
    public XimCallback readNotice(XimCallback<BaseModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        return postRequest("/notice/read_notice", params, callback);
    }

    /**
     * 阅读邮件
     */
    public XimCallback readMail(XimCallback<BaseModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        return postRequest("/mail/read_mail", params, callback);
    }

    public <T> XimCallback<T> postRequest(String path, HashMap<String, Object> params, final XimCallback<T> callback) {
        // True means the call was stored and will be replayed after the next successful import.
        if (queueIfNoToken(path, params, callback) == true) {
            return callback;
        }
        Log.i(TAG, "POST " + path + " 参数" + params.keySet());
        callback.params = params;
        // Built from the resolved host plus path; the base URL's own path is not used.
        HttpUrl url = HttpUrl.get(URI.create(buildHttpUrl(path)));
        callback.url = url;
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder()
                .url(callback.url)
                .post(body.build())
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This changes resolvedHost only when the earlier lookup failed and was not
                // cached.
                resolvedHost = SessionKeyManager.resolveHostPort(host);
                if (!callback.canceled) {
                    callback.postFailure(e.getMessage() + Thread.currentThread().getName());
                    callback.postFinish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!callback.canceled) {
                    // A 403 reply is treated like a 200, and its body goes to postSuccess.
                    if (response.code() == 200 || response.code() == 403) {
                        try {
                            callback.postSuccess(response.body().string());
                        } catch (Exception e) {
                            callback.postFailure(e.toString());
                        }
                    } else {
                        callback.postFailure(response.message());
                    }
                    callback.postFinish();
                }
                // The response is closed whether or not the callback was canceled.
                response.close();
            }
        });
        return callback;
    }
}
