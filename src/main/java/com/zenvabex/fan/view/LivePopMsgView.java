/*
 * A floating barrage item that carries one pop message (avatar, nickname, text) across the screen
 * from right to left. show accepts a message only while the view is not showing. It binds the
 * message, and after 500 ms starts an 8-second linear move from just past the right screen edge to
 * just past the left edge. When the move ends, the view is hidden and can take the next message.
 * Tapping the avatar opens a user info dialog for the sender.
 */
package com.zenvabex.fan.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.animator.ViewAnimator;
import android.animation.AnimatorListenerAdapter;
import cn.galvator.lib.library.task.DelayedRunnable;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.dialog.UserInfoDialog;
import com.zenvabex.fan.model.UserSenderModel;
import com.zenvabex.fan.model.custommsg.CustomMsgPopMsg;
import com.zenvabex.fan.util.ImageLoader;

/**
 * 直播间飘粉丝弹幕效果
 */
public class LivePopMsgView extends LinearLayout {
    private ImageView headImage;
    private TextView nicknameView;
    private TextView contentView;
    private ViewAnimator animator;
    private boolean showing;
    /**
     * A 30dp margin in pixels, computed once when the class loads, that keeps the view fully off
     * screen at both ends of the move.
     */
    private static final int marginPx = ViewUtils.dpToPx(30.0F);
    private CustomMsgPopMsg popMsg;
    private UserInfoDialog userDialog;

    /**
     * Despite its name, this task starts the movement; show posts it.
     */
    private DelayedRunnable hideTask = new DelayedRunnable() {
        @Override
        public void run() {
            slideIn();
        }
    };

    public LivePopMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LivePopMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePopMsgView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_pop_msg, this, true);
        headImage = (ImageView) findViewById(R.id.iv_head_image);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        contentView = (TextView) findViewById(R.id.tv_content);
        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadClick();
            }
        });
        ViewUtils.makeInvisible(this);
    }

    /**
     * Needs an Activity context. A message without sender opens nothing.
     */
    protected void onHeadClick() {
        UserSenderModel sender = popMsg.getSender();
        if (sender == null) {
            return;
        }
        // Created on the first tap and reused for later ones.
        if (userDialog == null) {
            userDialog = new UserInfoDialog((Activity) getContext());

        }
        userDialog.loadUser(sender.getUser_id());
        userDialog.showDialog();
    }


    public boolean canShow() {
        return !showing;
    }

    private void setMsg(CustomMsgPopMsg msg) {
        popMsg = msg;
    }

    /**
     * A null message, or one arriving while another is showing, is dropped without notice; canShow
     * tells the caller beforehand whether it would be taken.
     */
    public void show(CustomMsgPopMsg msg) {
        if (msg != null && canShow()) {
            showing = true;
            setMsg(msg);
            bindMsg();

            // showing is already true, so further show calls are refused during this 500 ms wait
            // as well as during the move.
            hideTask.postDelayed(500);
        }
    }

    private void bindMsg() {
        UserSenderModel sender = popMsg.getSender();
        // Without a sender the views keep the previous message's nickname, avatar and text.
        if (sender != null) {
            TextViewUtils.setTextOrEmpty(nicknameView, sender.getNick_name());
            ImageLoader.loadHeadImage(sender.getHead_image()).into(headImage);
            TextViewUtils.setTextOrEmpty(contentView, popMsg.getDesc());
        }
    }

    private void slideIn() {
        // For example, with screen width 1080 and a 90 px margin the start is 1170; with a view
        // width of 600 the end is -690.
        int xStart = ViewUtils.getScreenWidth() + marginPx;
        int xEnd = -ViewUtils.getViewWidth(this) - marginPx;
        // A new animator is built on each slide-in, so the current view width is used every time.
        animator = new ViewAnimator(this)
                .positionX(xStart, xEnd)
                .setDuration(8000)
                .setInterpolator(new LinearInterpolator())
                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        reset();
                    }
                });
        animator.start();
        // Shown after the animator starts, so it appears at the off-screen start position.
        ViewUtils.show(this);
    }

    /**
     * Hides the view, clears the translation, and sets showing to false so canShow accepts the
     * next message.
     */
    private void reset() {
        ViewUtils.makeInvisible(this);
        ViewUtils.resetTransform(this);
        showing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels both a pending start and a running move before the view leaves the window.
        hideTask.cancel();
        cancelAnimation();
        super.onDetachedFromWindow();
        if (userDialog != null) {
            userDialog.dismiss();
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
