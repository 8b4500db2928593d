/*
 * Exposes a single join_live call to page script. The JSON text it receives is posted to the main
 * thread, parsed with fastjson into JoinLiveData, and passed with the host activity to
 * AppConfig.joinLive.
 */
package com.zenvabex.fan.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.model.JoinLiveData;

public class LiveWebBridge extends BaseWebBridge {
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    //直播
    public LiveWebBridge(Activity activity) {
        super(activity);

    }

    @JavascriptInterface
    public void join_live(final String json){
        // JavascriptInterface methods run on a WebView background thread, so the parse and join
        // are queued on the main looper instead.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                parseAndJoinLive(json);
            }
        });
    }
    public void parseAndJoinLive(String json){
        JoinLiveData data= JSON.parseObject(json,JoinLiveData.class);
        AppConfig.joinLive(data,getActivity());
    }
}
