package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.LiveUserHomeCommonView;
import com.zenvabex.fan.appview.LiveUserHomeTabCommonView;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.MyFollowCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.App_followActModel;

/**
 * 用户主页：资料、关注数和粉丝数，以及关注/取消关注（"extra_user_id" 为要查看的用户）
 */
public class LiveUserHomeActivity extends BaseTitleActivity {

    public static final String EXTRA_USER_ID = "extra_user_id";

    private String userId;
    private LiveUserHomeCommonView userInfoView;
    private LiveUserHomeTabCommonView userTabView;
    private TextView followView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_user_home);
        titleView.setTitleText(getString(R.string.home_user_home));

        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        userInfoView = (LiveUserHomeCommonView) findViewById(R.id.view_user_info);
        userTabView = (LiveUserHomeTabCommonView) findViewById(R.id.view_user_tab);
        followView = (TextView) findViewById(R.id.tv_follow);
        followView.setOnClickListener(this);
        // Nobody follows themselves.
        ViewUtils.setVisible(followView, !userId.equals(UserInfoCache.getUserId()));

        requestUserInfo();
    }

    private void requestUserInfo() {
        LiveApi.userInfo("", userId, 0, new BaseApiCallback<AppUserInfoActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    userInfoView.setData(actModel);
                    userTabView.setData(actModel.getUser());
                    showFollowState(actModel.getHas_focus());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == followView) {
            toggleFollow();
        }
    }

    /**
     * The server switches the state and answers with the new one; the follow cache and the
     * counts follow it.
     */
    private void toggleFollow() {
        LiveApi.requestFollow(userId, 0, new BaseApiCallback<App_followActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    boolean followed = actModel.getHas_focus() == 1;
                    if (MyFollowCache.getFollowUserIds().contains(userId) != followed) {
                        MyFollowCache.toggleFollow(userId);
                    }
                    showFollowState(actModel.getHas_focus());
                    requestUserInfo();
                }
            }
        });
    }

    private void showFollowState(int hasFocus) {
        followView.setSelected(hasFocus == 1);
        followView.setText(hasFocus == 1 ? R.string.home_followed : R.string.home_follow);
    }
}
