/*
 * Lists users with avatar, name, signature, sex and level icons, and a follow button that sends a
 * follow request and updates the row from the server's answer. The logged-in user is read from
 * UserInfoCache once, in the constructor; it decides whether the follow button gets a click
 * handler, and the row for that same user hides the button. toggleFollow writes the new state back
 * into the UserModel and rebinds the row, so bindFollowUser stays the place that maps follow_id to
 * the button's look. Row taps go to an optional FollowClickListener.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_followActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewFinder;
import cn.galvator.lib.library.util.ViewUtils;

public class FollowUserAdapter extends BaseLayoutListAdapter {
    /**
     * Snapshot taken at construction; a user who logs in or out later isn't seen by this adapter.
     */
    private UserModel currentUser;

    private FollowClickListener listener;

    public FollowUserAdapter(List data, Activity activity) {
        super(data, activity);
        currentUser = UserInfoCache.getUserInfo();
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        bindFollowUser(position, convertView, parent, (UserModel) item);
    }

    public void bindFollowUser(final int position, View convertView, ViewGroup parent, final UserModel user) {

        final ImageView iv_v_icon = (ImageView) ViewFinder.findView(R.id.civ_v_icon, convertView);
        final ImageView iv_head_image = (ImageView) ViewFinder.findView(R.id.civ_head_image, convertView);
        TextView nickName = (TextView) ViewFinder.findView(R.id.tv_nick_name, convertView);
        TextView signature = (TextView) ViewFinder.findView(R.id.tv_signature, convertView);
        final ImageView iv_global_male = (ImageView) ViewFinder.findView(R.id.iv_global_male, convertView);
        ImageView rankIcon = (ImageView) ViewFinder.findView(R.id.iv_rank, convertView);//等级图标
        final TextView followButton = (TextView) ViewFinder.findView(R.id.cb_focus, convertView);

        // Hidden before the null check, so even an empty row never shows it.
        ViewUtils.makeGone(iv_v_icon);
        if (user == null) {
            // A null item leaves the other views as the recycled row had them.
            return;
        }
        ImageLoader.loadHeadImage(user.getHead_image())
                .into(iv_head_image);
        //用户名
        TextViewUtils.setTextOrEmpty(nickName, user.getNick_name());
        //描述
        TextViewUtils.setTextOrEmpty(signature, user.getSignature());
        //性别状态
        if (user.getSex() > 0) {
            ViewUtils.show(iv_global_male);
            iv_global_male.setImageResource(user.getSexResId());
        } else {
            ViewUtils.makeGone(iv_global_male);
        }
        rankIcon.setImageResource(user.getLevelImageResId());
        //关注状态
        int followId = user.getFollow_id();
        // Any positive follow_id counts as followed; 0 or below shows the plain follow label.
        if (followId > 0) {
            followButton.setSelected(true);
            followButton.setText("已关注");
        } else {
            followButton.setSelected(false);
            followButton.setText("关注");
        }
        // With no logged-in user, no follow click handling is attached here.
        if (null != currentUser) {
            String fCurUserId = currentUser.getUser_id();
            String fUserId = user.getUser_id();
            if (fCurUserId.equals(fUserId)) {
                ViewUtils.makeGone(followButton);
            } else {
                ViewUtils.show(followButton);
            }
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(user, followButton, position);
                }
            });
        }

        // Attached only when a listener was set before binding; a listener set later applies to
        // rows bound after that.
        if (null != listener) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFollowClick(user, position);
                }
            });
        }
    }


    //关注取关刷新
    private void toggleFollow(final UserModel user, final TextView button, final int position) {
        // position was captured at bind time. On success, the tapped user gets has_focus as its
        // follow_id, and its row, if still in the list, is refreshed.
        LiveApi.requestFollow(user.getUser_id(), 0, new BaseApiCallback<App_followActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // A response that isn't ok leaves both the button and the model untouched.
                if (actModel.isOk()) {
                    if (actModel.getHas_focus() == 1) {
                        button.setSelected(true);
                        button.setText("取关");
                    } else {
                        button.setSelected(false);
                        button.setText("关注");
                    }
                    //更新列表数据的关注状态
                    user.setFollow_id(actModel.getHas_focus());
                    // indexOf finds the row through equals on the model, and the rebind redraws
                    // the button from the follow_id just written; for example, has_focus 1 makes
                    // the row show as followed.
                    int index = FollowUserAdapter.this.getItems().indexOf(user);
                    if (index >= 0) {
                        refreshViewsAt(index);
                    }
                }
            }
        });
    }

    /**
     * Receives the tapped user and the position its row had when it was bound.
     */
    public interface FollowClickListener {
        public void onFollowClick(UserModel user, int position);

    }


    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_live_focus_follow;
    }

    public void setListener(FollowClickListener listener) {
        this.listener = listener;
    }
}
