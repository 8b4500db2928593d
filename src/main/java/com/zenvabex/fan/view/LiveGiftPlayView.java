/*
 * Shows gift messages one at a time as a banner: the banner slides in, a count number bounces, the
 * banner waits, then it slides up and fades out. Messages arrive through offer or offerMsg from
 * ItemCollection. An idle view takes any message and slides in. A showing view in its 2-second
 * wait before hiding takes only an equal message with a larger show number, and that restarts the
 * count animation. showing lasts from slideIn until the fade-out ends or clear runs. waitingHide
 * lasts from the end of the count animation until the hide task fires or is cancelled. Clicking
 * the avatar opens a UserInfoDialog for the current sender.
 */
package com.zenvabex.fan.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.animator.AnimatorChain;
import cn.galvator.lib.animator.ViewAnimator;
import android.animation.AnimatorListenerAdapter;
import cn.galvator.lib.library.task.DelayedRunnable;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.ItemCollection;
import com.zenvabex.fan.dialog.UserInfoDialog;
import com.zenvabex.fan.model.UserSenderModel;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.model.custommsg.ILiveGiftMsg;
import com.zenvabex.fan.util.ImageLoader;

/**
 * 直播间-礼物队列-播放视图
 */
public class LiveGiftPlayView extends LinearLayout implements ItemCollection {
    private ImageView headImage;
    private TextView nicknameView;
    private TextView contentView;
    private ImageView giftImage;

    private View numberLayout;// 数字区域
    private TextView numberView;// 数字
    /**
     * Compared with equals, so a later message counts as the same gift whenever its equals says
     * so.
     */
    private ILiveGiftMsg currentMsg;// 当前展示的msg
    private boolean showing = false;
    private AnimatorChain slideInAnimator;
    private AnimatorChain bounceAnimator;
    private AnimatorChain fadeOutAnimator;

    /**
     * Guards countUp so a second call while the bounce runs is ignored.
     */
    private boolean numberAnimating = false;

    /**
     * True only during the 2-second wait after a count animation; this is the one window in which
     * a showing view accepts another message.
     */
    private boolean waitingHide = false;

    /**
     * The number on screen: set from the message's show number and raised by one on each bounce
     * repeat.
     */
    private int showNumber;

    /**
     * Clears waitingHide before sliding out, so canAdd is false for the whole exit animation.
     */
    private DelayedRunnable hideTask = new DelayedRunnable() {
        @Override
        public void run() {
            waitingHide = false;
            slideOut();
        }
    };

    private UserInfoDialog userDialog;

    @Override
    public boolean contains(Object object) {
        // The object must be a non-null ILiveGiftMsg, since it is cast and then has equals called
        // on it.
        return isSameMsg((ILiveGiftMsg) object);
    }

    @Override
    public boolean offer(Object object) {
        return offerMsg((ILiveGiftMsg) object);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    public Object getMsg() {
        return getCurrentMsg();
    }

    public void setMsg(Object object) {
        setMsg((ILiveGiftMsg) object);
    }

    public ILiveGiftMsg getCurrentMsg() {
        return currentMsg;
    }

    public LiveGiftPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveGiftPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveGiftPlayView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_gift_play, this, true);

        headImage = (ImageView) findViewById(R.id.iv_head_image);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        contentView = (TextView) findViewById(R.id.tv_content);
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        numberLayout = findViewById(R.id.ll_gift_number);
        numberView = (TextView) findViewById(R.id.tv_gift_number);

        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadClick();
            }
        });
        ViewUtils.makeInvisible(this);
    }

    /**
     * The context must be an Activity; the dialog is created once and reused, and it reads
     * currentMsg's sender, so a message must have been set.
     */
    protected void onHeadClick() {
        if (userDialog == null) {
            userDialog = new UserInfoDialog((Activity) getContext());
        }
        userDialog.loadUser(currentMsg.getMsgSender().getUser_id());
        userDialog.show();
    }

    public void bindGift(ILiveGiftMsg msg) {
        // Only a CustomMsgGift with a non-null sender updates the views; anything else leaves the
        // previous nickname, avatar, text and icon in place.
        if (msg != null && msg instanceof CustomMsgGift) {
            CustomMsgGift gift = (CustomMsgGift) msg;
            UserSenderModel sender = gift.getSender();
            if (sender != null) {
                TextViewUtils.setTextOrEmpty(nicknameView, sender.getNick_name());
                ImageLoader.loadHeadImage(sender.getHead_image()).into(headImage);

                TextViewUtils.setTextOrEmpty(contentView, gift.getDesc());
                ImageLoader.load(gift.getIcon()).into(giftImage);
            }
        }
    }

    public boolean isSameMsg(ILiveGiftMsg msg) {
        return msg.equals(currentMsg);
    }

    @Override
    public boolean canAdd() {
        // True when idle, or when showing but waiting to hide; false while sliding in, counting or
        // sliding out.
        return !showing || (showing && waitingHide);
    }

    /**
     * Returns whether the message was taken. For example, if 5 is shown during the wait, an equal
     * message with show number 8 is taken: showNumber becomes 8 and the bounce replays. Show
     * number 5 or less, a different message, or any offer outside the wait is refused.
     */
    public boolean offerMsg(ILiveGiftMsg msg) {
        boolean added = true;
        if (showing) {
            if (waitingHide) {
                if (currentMsg.equals(msg)) {
                    if (msg.getShowNum() > showNumber) {
                        setMsg(msg);
                        // countUp cancels the pending hide, so the banner stays up for a new
                        // 2-second wait after this count.
                        countUp();
                    } else {
                        added = false;
                    }
                } else {
                    added = false;
                }
            } else {
                added = false;
            }
        } else {
            setMsg(msg);
            slideIn();
        }
        return added;
    }

    public void setMsg(ILiveGiftMsg msg) {
        // Marks the message as taken, then binds the views before it becomes currentMsg and its
        // show number is copied.
        msg.setTaked(true);
        bindGift(msg);
        currentMsg = msg;
        showNumber = msg.getShowNum();
        Logger.info("---- giftplay : setmsg mShowNumber = " + showNumber);
    }

    public void slideIn() {
        if (showing) {
            return;
        }
        showing = true;

        // Animators are built lazily and reused; the slide-in distance uses the view width
        // measured at first build for every later slide-in.
        if (slideInAnimator == null) {
            slideInAnimator = new ViewAnimator(this)
                    .translationX(-ViewUtils.getViewWidth(this), 0)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The count animation starts only after the banner has finished
                            // sliding in.
                            countUp();
                        }
                    })
                    .chain();
        }

        slideInAnimator.start();
    }

    public void countUp() {
        if (numberAnimating) {
            return;
        }
        numberAnimating = true;
        cancelHide();
        if (bounceAnimator == null) {
            // Scale keyframes over 600 ms: start at double size, shrink to 0.2, overshoot to 1.2,
            // then settle at 1.0; the same values go to scaleX and scaleY.
            float[] values = new float[]{2.0f, 1.0f, .2f, .6f, 1.0f, 1.2f, 1.0f};
            bounceAnimator = new ViewAnimator(numberLayout)
                    .scaleX(values)
                    .setDuration(600)
                    .setInterpolator(new DecelerateInterpolator())
                    .cloneNode()
                    .scaleY(values)
                    .addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // Shows the current showNumber as soon as the bounce starts.
                            refreshNumber();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            super.onAnimationRepeat(animation);
                            // Each repeat of the animation raises the shown number by one.
                            showNumber++;
                            Logger.info("---- giftplay : playnumber mShowNumber = " + showNumber);
                            refreshNumber();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            numberAnimating = false;

                            // Only after the count finishes does the 2-second hide countdown start
                            // and the accept window open.
                            scheduleHide();
                        }
                    })
                    .chain();
        }
        bounceAnimator.start();
    }

    private void refreshNumber() {
        numberView.setText(String.valueOf(showNumber));
    }

    private void scheduleHide() {
        // waitingHide is set along with the post, opening the window in which offerMsg accepts
        // repeat gifts.
        hideTask.postDelayed(2000);
        waitingHide = true;
    }

    private void cancelHide() {
        hideTask.cancel();
        waitingHide = false;
    }

    public void slideOut() {
        if (fadeOutAnimator == null) {
            // Chains an upward move by the view's height with an alpha fade from 1 to 0, each 200
            // ms; the height is read once, when the chain is first built.
            fadeOutAnimator = new ViewAnimator(this)
                    .translationY(0, -ViewUtils.getViewHeight(this))
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .nextNode()
                    .alpha(1.0f, 0)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The end of the fade frees the view for the next message.
                            reset();
                        }
                    })
                    .chain();
        }
        fadeOutAnimator.start();
    }

    /**
     * Clears the translation and alpha changes so the next slide-in starts from the untransformed
     * view, and sets showing to false, which makes canAdd true.
     */
    private void reset() {
        ViewUtils.makeInvisible(this);
        ViewUtils.resetTransform(this);
        showing = false;
    }

    @Override
    public void clear() {
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        cancelHide();
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops animations and timers on detach and closes any open user dialog.
        clear();
        if (userDialog != null) {
            userDialog.dismiss();
        }
    }
}
