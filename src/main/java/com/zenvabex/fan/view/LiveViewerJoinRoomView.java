/*
 * A join banner that shows who entered the live room, one viewer at a time. show accepts a message
 * only while idle. On the main thread handler it then binds the sender's badges, nickname and join
 * text, and slides the banner in from the left over 1200 ms. Two seconds after arriving, the
 * banner rises and fades out in 200 ms, then becomes idle again, so callers poll isIdle before
 * handing over the next message. Tapping the user row opens a profile dialog for the sender.
 */
package com.zenvabex.fan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.ResourceUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.dialog.UserInfoDialog;
import com.zenvabex.fan.model.App_user_adminModel;
import com.zenvabex.fan.model.UserSenderModel;
import com.zenvabex.fan.model.custommsg.CustomMsgViewerJoin;

import java.util.List;

/**
 * 观众加入,显示信息的view
 */
public class LiveViewerJoinRoomView extends LinearLayout {
    private LinearLayout userLayout;

    private ImageView levelImage;
    private ImageView vipImage;
    private ImageView luckImage;
    private ImageView adminImage;

    private TextView nicknameText;
    private TextView joinText;

    private CustomMsgViewerJoin msg;

    /**
     * True from the moment show accepts a message until the fade-out ends; it stops banners from
     * overlapping.
     */
    private boolean showing;

    /**
     * Both animator sets are built lazily and reused, so their distances come from the view size
     * measured on first use.
     */
    private AnimatorSet slideInAnimator;
    private AnimatorSet fadeOutAnimator;


    /**
     * Created on the first tap and then reused. getContext must be an Activity, since it is cast
     * to one.
     */
    private UserInfoDialog profileDialog;

    public LiveViewerJoinRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveViewerJoinRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveViewerJoinRoomView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_viewer_join_room, this, true);

        userLayout = (LinearLayout) findViewById(R.id.ll_user);
        vipImage = (ImageView) findViewById(R.id.iv_is_vip);
        levelImage = (ImageView) findViewById(R.id.iv_level);
        luckImage = (ImageView) findViewById(R.id.iv_liang);
        adminImage = (ImageView) findViewById(R.id.iv_admin);

        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        joinText = (TextView) findViewById(R.id.tv_join);

        userLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any message, or on a message without a sender, do nothing.
                if (msg != null && msg.getSender() != null) {
                    if (profileDialog == null) {
                        profileDialog = new UserInfoDialog((Activity) getContext());
                    }
                    profileDialog.loadUser(msg.getSender().getUser_id());
                    profileDialog.show();
                }
            }
        });
        ViewUtils.makeInvisible(this);
    }

    public CustomMsgViewerJoin getMsg() {
        return msg;
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * 是否空闲
     */
    public boolean isIdle() {
        return !showing;
    }

    private void setMsg(CustomMsgViewerJoin msg) {
        this.msg = msg;
    }

    public void show(CustomMsgViewerJoin msg) {
        if (msg == null) {
            return;
        }
        if (!isIdle()) {
            // 正在显示中
            return;
        }
        // The flag is set before posting, so a second show call that arrives before the post runs
        // is already rejected.
        showing = true;
        setMsg(msg);
        // Binding and animating run inside a Runnable posted through MainThreadHandler, not on the
        // caller's thread.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                bindMessage();
                slideIn();
            }
        });
    }

    private void bindMessage() {
        final UserSenderModel sender = msg.getSender();
        // With no sender, nothing is rebound: the views keep the previous viewer's content while
        // the banner still slides in.
        if (sender != null) {
            // Pro users only get a different background. Others also get wrap width and a 10 dp
            // left margin.
            if (sender.isProUser()) {
                ViewUtils.setBackground(this, ResourceUtils.getDrawable(R.drawable.bg_live_viewer_join));
            } else {
                ViewUtils.setWrapWidth(this);
                ViewUtils.setLeftMargin(this, ViewUtils.dpToPx(10));
                ViewUtils.setBackground(this, ResourceUtils.getDrawable(R.drawable.layer_blur_corner8));
            }

            ////用户等级
            int imgResId = sender.getLevelImageResId();
            // A zero resource id leaves the level image as it was.
            if (imgResId != 0) {
                levelImage.setImageResource(imgResId);
            }

            // 是否贵族
            if (sender.getIs_vip() == 1) {
                ViewUtils.show(vipImage);
            } else {
                ViewUtils.makeGone(vipImage);
            }

            // Luck_num must be empty or an integer string. Empty, or a value of 0 or below, hides
            // the badge: "0" hides it and "8" shows it. Integer.parseInt throws on anything else.
            if (sender.getLuck_num().equals("")) {
                ViewUtils.makeGone(luckImage);
            } else if (Integer.parseInt(sender.getLuck_num()) <= 0) {
                ViewUtils.makeGone(luckImage);
            } else {
                ViewUtils.show(luckImage);
            }

            // The sender counts as an admin when any entry in the app's admin list has the same
            // non-empty user id. Null entries and empty ids are skipped, and a null list means no
            // admin badge.
            List<App_user_adminModel> userAdminModels = AppContext.getInstance().getAdminList();
            boolean isAdmin = false;
            if (userAdminModels != null) {
                int count = userAdminModels.size();
                for (int index = 0; index < count; index++) {
                    if (userAdminModels.get(index) == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(userAdminModels.get(index).getUser_id())) {
                        continue;
                    }
                    if (TextUtils.isEmpty(sender.getUser_id())) {
                        continue;
                    }
                    if (userAdminModels.get(index).getUser_id().equals(sender.getUser_id())) {
                        isAdmin = true;
                        break;
                    }
                }
            }
            if (isAdmin) {
                ViewUtils.show(adminImage);
            } else {
                ViewUtils.makeGone(adminImage);
            }

            TextViewUtils.setTextOrEmpty(nicknameText, sender.getNick_name());
            // Any message text is placed before the fixed word for "enter". For example, the text
            // "VIP " gives "VIP 进入".
            if (TextUtils.isEmpty(msg.getText())) {
                TextViewUtils.setTextOrEmpty(joinText, "进入");
            } else {
                TextViewUtils.setTextOrEmpty(joinText, msg.getText() + "进入");
            }
        }
    }

    private void slideIn() {
        if (slideInAnimator == null) {
            // Slides the banner from one view width to the left of its place back to its place.
            // For example, a 300 px wide banner moves from -300 to 0.
            ObjectAnimator slideIn = ObjectAnimator
                    .ofFloat(this, "translationX", -ViewUtils.getViewWidth(this), 0);
            slideIn.setInterpolator(new DecelerateInterpolator());
            slideIn.setDuration(1200);
            slideInAnimator = new AnimatorSet();
            slideInAnimator.playTogether(slideIn);
            slideInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ViewUtils.show(LiveViewerJoinRoomView.this);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Keeps the banner on screen for 2000 ms after the slide-in ends, then starts
                    // the fade-out.
                    MainThreadHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fadeOut();
                        }
                    }, 2000);
                }
            });
        }
        slideInAnimator.start();
    }

    private void fadeOut() {
        if (fadeOutAnimator == null) {
            // The banner rises by its own height while alpha drops from 1 to 0, both within 200
            // ms.
            ObjectAnimator slideIn = ObjectAnimator
                    .ofFloat(this, "translationY", 0, -ViewUtils.getViewHeight(this));
            slideIn.setInterpolator(new DecelerateInterpolator());
            ObjectAnimator alphaOut = ObjectAnimator
                    .ofFloat(this, "alpha", 1, 0);
            alphaOut.setInterpolator(new DecelerateInterpolator());
            fadeOutAnimator = new AnimatorSet();
            fadeOutAnimator.playTogether(slideIn, alphaOut);
            fadeOutAnimator.setDuration(200);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Idle is restored last, after hiding and resetting the transform, so isIdle
                    // turns true only once the banner is gone.
                    ViewUtils.makeInvisible(LiveViewerJoinRoomView.this);
                    ViewUtils.resetTransform(LiveViewerJoinRoomView.this);
                    showing = false;
                }
            });
        }
        fadeOutAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the slide-in set is cancelled and dropped. It is rebuilt on the next show, using
        // the width measured then.
        cancelAnimator(slideInAnimator);
        slideInAnimator = null;
        super.onDetachedFromWindow();
        if (profileDialog != null) {
            profileDialog.dismiss();
        }
    }

    private void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
            // Listeners are removed after cancel, so the discarded set no longer calls back into
            // this view.
            animator.removeAllListeners();
        }
    }
}
