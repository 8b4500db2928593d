package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ViewUtils;

import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveContActivity;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.bean.FollowActBean;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_followActModel;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

/**
 * 直播间左上角的主播信息：头像、昵称、观众数、主播的票数（点击打开贡献榜）和关注按钮
 */
public class RoomInfoView extends RoomView {

    private ImageView headImage;
    private TextView nickText;
    private TextView viewerText;
    private TextView ticketText;
    private TextView followText;
    private UserModel creator;
    private long ticket;
    private int hasFollow;

    public RoomInfoView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_info;
    }

    @Override
    protected void initViews() {
        super.initViews();
        headImage = (ImageView) findViewById(R.id.iv_head_image);
        nickText = (TextView) findViewById(R.id.tv_nick_name);
        viewerText = (TextView) findViewById(R.id.tv_viewer_number);
        ticketText = (TextView) findViewById(R.id.tv_ticket);
        followText = (TextView) findViewById(R.id.tv_follow);
        followText.setOnClickListener(this);
        ticketText.setOnClickListener(this);
    }

    public void setRoomInfo(App_get_videoActModel model) {
        creator = model.getPodcast() == null ? null : model.getPodcast().getUser();
        hasFollow = model.getHas_focus();
        if (creator != null) {
            ImageLoader.loadHeadImage(creator.getHead_image()).into(headImage);
            nickText.setText(creator.getNick_name());
            setTicket(String.valueOf(creator.getTicket()));
        }
        setViewerNumber(model.getShow_num());
        updateFollow();
    }

    public void setViewerNumber(int number) {
        viewerText.setText(getContext().getString(R.string.room_viewer_number, number));
    }

    public void setTicket(String value) {
        try {
            ticket = Long.parseLong(value);
        } catch (NumberFormatException e) {
            return;
        }
        ticketText.setText(getContext().getString(R.string.room_ticket, ticket));
    }

    /**
     * 本人送出礼物后主播票数增加 count * diamonds
     */
    public void onSendGift(int count, int diamonds, boolean free) {
        if (!free) {
            setTicket(String.valueOf(ticket + (long) count * diamonds));
        }
    }

    public int getHasFollow() {
        return hasFollow;
    }

    private void updateFollow() {
        if (hasFollow == 1 || getLiveActivity() == null || getLiveActivity().isCreator()) {
            ViewUtils.makeGone(followText);
        } else {
            ViewUtils.show(followText);
        }
    }

    @Override
    public void onClick(View v) {
        AppEnv room = getLiveActivity();
        if (room == null || creator == null) {
            return;
        }
        if (v == ticketText) {
            Intent intent = new Intent(getContext(), LiveContActivity.class);
            intent.putExtra("extra_user_id", creator.getUser_id());
            intent.putExtra("extra_room_id", room.getRoomId());
            getContext().startActivity(intent);
        } else if (v == followText) {
            final String creatorId = creator.getUser_id();
            LiveApi.requestFollow(creatorId, room.getRoomId(), new BaseApiCallback<App_followActModel>() {
                @Override
                protected void onSuccess(ApiResponse resp) {
                    if (actModel.isOk()) {
                        hasFollow = actModel.getHas_focus();
                        updateFollow();
                        FollowActBean event = new FollowActBean();
                        event.followModel = actModel;
                        event.title = creatorId;
                        SDEventManager.post(event);
                    }
                }
            });
        }
    }
}
