/*
 * Shows a large-gift message as a text banner that slides across the screen once. showGift sets
 * the text and starts the 12-second linear slide after 500 ms. Gifts arriving while the slide runs
 * are dropped, not queued. One ViewAnimator is created lazily and reused: it makes the view
 * visible when it starts, and when it ends it resets the transform, hides the view and clears the
 * current gift.
 */
package com.zenvabex.fan.appview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.galvator.lib.animator.ViewAnimator;
import android.animation.AnimatorListenerAdapter;
import cn.galvator.lib.library.task.DelayedRunnable;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsgLargeGift;

public class LiveLargeGiftInfoView extends BaseAppView {
    private TextView contentView;

    private CustomMsgLargeGift currentGift;

    private ViewAnimator animator;
    /**
     * 30 dp converted to pixels once, when the class loads. It adds margin past both screen edges
     * so the banner starts and ends fully off screen.
     */
    private static final int marginPx = ViewUtils.dpToPx(30.0F);

    public LiveLargeGiftInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public LiveLargeGiftInfoView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_large_gift_info);
        contentView = (TextView) findViewById(R.id.tv_content);
        ViewUtils.makeInvisible(this);
    }

    public CustomMsgLargeGift getMsg() {
        return currentGift;
    }

    /**
     * False before the first slide has ever been started.
     */
    public boolean isAnimating() {
        if (animator != null) return animator.isRunning();
        return false;
    }

    /**
     * Null gifts, and gifts arriving while a slide runs, are ignored without being stored.
     */
    public void showGift(CustomMsgLargeGift gift) {
        if (gift == null) return;

        if (isAnimating()) return;
        currentGift = gift;
        contentView.setText(currentGift.getDesc());
        hideTask.postDelayed(500);
    }

    /**
     * Despite its name, this task starts the slide after the delay posted by showGift.
     */
    private DelayedRunnable hideTask = new DelayedRunnable() {
        @Override
        public void run() {
            startAnimation();
        }
    };

    private void startAnimation() {
        // Built only once. Its end listener sets currentGift to null, so getMsg returns null once
        // a slide finishes.
        if (animator == null) {
            animator = new ViewAnimator(this)
                    .setDuration(12000)
                    .setInterpolator(new LinearInterpolator())
                    .addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            LiveLargeGiftInfoView.this.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ViewUtils.resetTransform(LiveLargeGiftInfoView.this);
                            LiveLargeGiftInfoView.this.setVisibility(View.INVISIBLE);
                            currentGift = null;
                        }
                    });
        }

        // slide from beyond the right screen edge to beyond the left edge
        int endX = ViewUtils.getScreenWidth() + marginPx;
        int endY = -ViewUtils.getViewWidth(LiveLargeGiftInfoView.this) - marginPx;
        animator.translationX(endX, endY).start();
    }

    /**
     * Cancels both a pending start and a running slide. It is called on detach so nothing keeps
     * animating a view that is no longer shown.
     */
    public void stopAnimation() {
        if (hideTask != null) hideTask.cancel();
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
