package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;

/**
 * 直播间右下角的点亮：每收到一个点亮消息，对应的心形图片从底部升起并淡出
 */
public class RoomHeartView extends RoomView {

    private static final long RISE_DURATION = 1500;

    public RoomHeartView(Context context) {
        super(context);
    }

    public void addHeart(String imageName) {
        int resId = imageName == null ? 0
                : getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(resId != 0 ? resId : R.drawable.heart0);
        int size = ViewUtils.dpToPx(30);
        addView(heart, new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate().translationY(-ViewUtils.dpToPx(200)).alpha(0).setDuration(RISE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                }).start();
    }

    @Override
    public void onReset() {
        removeAllViews();
    }
}
