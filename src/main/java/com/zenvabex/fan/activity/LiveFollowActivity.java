/*
 * Shows a paged list of the users that a given user follows, loaded through
 * LiveApi.requestFollowList into the list and adapter set up by the base class. onCreate titles
 * the screen and, only when the list belongs to the logged-in user, adds a right title icon whose
 * tap opens user search.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.title.SDTitleItem;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_focus_follow_ActModel;

/**
 * @des 关注的
 */
public class LiveFollowActivity extends LiveFocusFollowBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar();
    }

    private void setupTitleBar() {
        titleView.setTitleText("关注的人");
        // Only when the cached user's id matches the shown user's id is a right item created, so
        // index 0 in onClickRight exists only on one's own list.
        if (UserInfoCache.getUserInfo().getUser_id().equals(getToUserId())) {
            titleView.setRightItemCount(1);
            titleView.getItemRight(0).setImage(R.drawable.ic_add_friend);
        }
    }

    @Override
    public void onClickRight(SDTitleItem titleItem, int index) {
        switch (index) {
            case 0:
                Intent intent = new Intent(this, LiveSearchUserActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void requestData(final boolean loadMore) {
        // page, toUserId, listModel and adapter belong to the base class; loadMore is handed on so
        // the list call knows whether this is a further page.
        LiveApi.requestFollowList(page, toUserId, new BaseApiCallback<App_focus_follow_ActModel>() {
            @Override
            protected void onSuccess(ApiResponse aRsp) {
                // Any status other than 1 leaves resultModel and the list as they were.
                if (actModel.getStatus() == 1) {
                    resultModel = actModel;
                    ViewUtils.loadListWithCallback(listModel, actModel.getList(), adapter, loadMore);
                }
            }

            @Override
            protected void onFinish(ApiResponse aRsp) {
                super.onFinish(aRsp);
                // Stopping the refresh here rather than in onSuccess also ends it for responses
                // whose status is not 1.
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });
    }
}
