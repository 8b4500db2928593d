/*
 * Fills the follow-list screen inherited from LiveFocusFollowBaseActivity. After setting the
 * title, each requestData call asks LiveApi for the list of toUserId at the current page. When the
 * reply's status is 1, it stores the response and passes the list to listModel and the adapter.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_focus_follow_ActModel;

public class LiveMyFocusActivity extends LiveFocusFollowBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitle();
    }

    private void setupTitle() {
        titleView.setTitleText("粉丝");
    }

    @Override
    protected void requestData(final boolean loaded) {
        LiveApi.requestFocusFollowList(toUserId, page, new BaseApiCallback<App_focus_follow_ActModel>() {
            @Override
            protected void onSuccess(ApiResponse request) {
                // Any other status leaves resultModel and the list untouched. The loaded flag is
                // passed through unchanged, and onFinish still stops the refresh indicator.
                if (actModel.getStatus() == 1) {
                    resultModel = actModel;
                    ViewUtils.loadListWithCallback(listModel, ((App_focus_follow_ActModel) actModel).getList(), adapter, loaded);

                }
            }

            @Override
            protected void onFinish(ApiResponse request) {
                super.onFinish(request);
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });
    }
}
