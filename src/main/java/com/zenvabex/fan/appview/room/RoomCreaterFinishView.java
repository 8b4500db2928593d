/*
 * Shows the host's end-of-live screen: `initViews` inflates the layout, fills the host nickname
 * and avatar from the room info, and wires both buttons to `onClick`. `showEndData` later fills in
 * the viewer and vote counts and decides whether the delete-video link is visible. Leaving the
 * page always goes through finishing the hosting activity: from the back-home button, the back
 * key, or a successful delete request.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.CircleImageView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_del_videoActModel;
import com.zenvabex.fan.model.App_end_videoActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

/**
 * 结束直播视图
 */
public class RoomCreaterFinishView extends RoomView {

    //背景图片
    private ImageView bgImage;
    //内容布局
    private LinearLayout finishLayout;
    //观看人数
    private TextView viewerNumber;
    //获得票数
    private TextView ticketNumber;
    //返回首页
    private Button backHomeButton;
    //删除视频
    private TextView deleteVideoView;

    /**
     * All constructors only pass through to the base; the child views are looked up in initViews.
     */
    public RoomCreaterFinishView(Context context) {
        super(context);
    }

    public RoomCreaterFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomCreaterFinishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be inflated before the `findViewById` lookups below, otherwise every
        // lookup finds nothing and the fields stay null.
        setContentView(R.layout.view_room_creater_finish);
        bgImage = findViewById(R.id.iv_bg);
        finishLayout = findViewById(R.id.ll_creater_room_finish);
        //观看人数
        viewerNumber = findViewById(R.id.tv_viewer_number);
        //获得票数
        ticketNumber = findViewById(R.id.tv_ticket);
        //返回首页
        backHomeButton = findViewById(R.id.btn_back_home);
        //删除视频
        deleteVideoView = findViewById(R.id.tv_delete_video);
        TextView nickNameView = findViewById(R.id.tv_nick_name);
        CircleImageView headImageView = findViewById(R.id.civ_head_img);
        // Stretches the background image to the full width and height of its parent so the blurred
        // avatar covers the whole screen.
        ViewUtils.setMatchHeight(bgImage);
        ViewUtils.setMatchWidth(bgImage);
        // Room info and podcast are both checked because either can be absent; in that case the
        // nickname and images keep whatever the layout defines.
        if (getLiveActivity().getRoomInfo() != null && getLiveActivity().getRoomInfo().getPodcast() != null) {
            UserModel userModel = getLiveActivity().getRoomInfo().getPodcast().getUser();
            if (userModel != null) {
                TextViewUtils.setTextOrEmpty(nickNameView, userModel.getNick_name());
                ImageLoader.load(userModel.getHead_image()).into(headImageView);
                // The same head image URL feeds both the round avatar and the full-screen
                // background.
                ImageLoader.load(userModel.getHead_image()).into(bgImage);
            }
        }
        // Both listeners point at this view, so `onClick` tells them apart by comparing view
        // identity.
        backHomeButton.setOnClickListener(this);
        deleteVideoView.setOnClickListener(this);
    }

    /**
     * 调整一下布局,顶部留出状态栏的高度
     */
    public void adjustLayout() {
        ViewUtils.setTopMargin(finishLayout, ViewUtils.getStatusBarHeight());
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only then is the click matched against the two buttons, and
        // any other view falls through untouched.
        super.onClick(v);
        if (v == backHomeButton) {
            finishActivity();
        } else if (v == deleteVideoView) {
            requestDeleteVideo();
        }
    }

    /**
     * 结束本页面
     */

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * 请求删除视频
     */
    private void requestDeleteVideo() {
        // The room id comes from the live activity; the page closes only when the server result
        // reports ok, so a failed or rejected delete leaves the screen open with no message.
        LiveApi.deleteVideo(getLiveActivity().getRoomId(), new BaseApiCallback<App_del_videoActModel>() {
            @Override
            protected void onSuccess(ApiResponse dstResponse) {
                if (actModel.isOk()) {
                    // The qualified `this` reaches the outer view from inside the anonymous
                    // callback.
                    RoomCreaterFinishView.this.getActivity().finish();
                }
            }
        });
    }

    /**
     * 显示结束直播数据
     */

    public void showEndData(App_end_videoActModel data) {
        //观看人数
        TextViewUtils.setTextOrEmpty(viewerNumber, String.valueOf(data.getWatch_number()));
        //获得票数
        TextViewUtils.setTextOrEmpty(ticketNumber, String.valueOf(data.getVote_number()));
        // `data` must be non-null here; the counts go through `String.valueOf`, so a zero count
        // shows "0" rather than an empty field. Only the value 1 shows the link; for example 0 or
        // 2 make it invisible, which keeps its layout space instead of collapsing it.
        if (data.getHas_delvideo() == 1) {
            ViewUtils.show(deleteVideoView);
        } else {
            ViewUtils.makeInvisible(deleteVideoView);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back key as handled, so only this finish happens.
        getActivity().finish();
        return true;
    }

}
