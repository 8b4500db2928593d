/*
 * Bottom gift panel for a live room: it inflates a layout holding a LiveSendGiftView, turns that
 * view's send callback into a server request, and slides itself in and out vertically. The slide
 * animators are created lazily, re-aimed at the current height on every size change and handed to
 * the inherited visibility handler. A gift reaches the server only while the activity has room
 * info whose live flag is non-zero. On an ok response the inner view is told the gift was sent,
 * and on error user info is requested again.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.animator.ViewAnimator;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.LiveSendGiftView;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.model.App_pop_propActModel;
import com.zenvabex.fan.model.LiveGiftModel;

public class RoomSendGiftView extends RoomView {

    private LiveSendGiftView giftView;
    private ViewAnimator visibleAnimator;
    private ViewAnimator invisibleAnimator;

    public RoomSendGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomSendGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomSendGiftView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_send_gift;
    }

    @Override
    protected void initViews() {
        super.initViews();
        giftView = (LiveSendGiftView) findViewById(R.id.view_send_gift);
        // Every send from the inner view goes through sendGift, so the room checks there apply to
        // all of them.
        giftView.setCallback(new LiveSendGiftView.Callback() {
            @Override
            public void onSend(LiveGiftModel model, int number) {
                sendGift(model, number);
            }
        });
    }

    private ViewAnimator getAnimatorVisible() {
        if (visibleAnimator == null) {
            visibleAnimator = new ViewAnimator(this);
        }
        return visibleAnimator;
    }

    private ViewAnimator getAnimatorInvisible() {
        if (invisibleAnimator == null) {
            invisibleAnimator = new ViewAnimator(this);
        }
        return invisibleAnimator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is only known once the view is laid out, so the animators are set here: with
        // h = 800, entering slides from 800 to 0 and leaving slides from 0 to 800.
        getAnimatorVisible().translationY(h, 0);
        getAnimatorInvisible().translationY(0, h);
        getVisibilityHandler().setEnterAnimator(getAnimatorVisible().getAnimator());
        getVisibilityHandler().setExitAnimator(getAnimatorInvisible().getAnimator());
    }

    private void sendGift(final LiveGiftModel model, int number) {
        if (model == null) {
            return;
        }
        if (getLiveActivity().getRoomInfo() == null) {
            return;
        }
        // 房间不在直播中则不发送
        if (getLiveActivity().getRoomInfo().getLive_in() == 0) {
            return;
        }
        // The second argument is fixed at 1 here, whereas the prop panel forwards the type chosen
        // in its inner view.
        ApiResult apiResult = LiveApi.requestSendGift(model.getId(), 1, number, getLiveActivity().getRoomId());
        NetClient.getInstance().enqueue(apiResult, new BaseApiCallback<App_pop_propActModel>() {
            @Override
            protected void onSuccess(ApiResponse apiResponse) {
                if (actModel.isOk()) {
                    giftView.onSendSuccess(model);
                }
            }

            @Override
            protected void onError(ApiResponse apiResponse) {
                // On failure user info is requested with a null callback, so nothing in this view
                // reacts to its result.
                LiveApi.requestUserInfo(null);
            }
        });
    }

    @Override
    protected boolean handleTouch(MotionEvent event) {
        // Any touch that reaches this view hides the panel with animation and is consumed.
        getVisibilityHandler().makeInvisible(true);
        return true;
    }

    @Override
    public boolean keepVisible() {
        getVisibilityHandler().makeInvisible(true);
        return true;
    }
}
