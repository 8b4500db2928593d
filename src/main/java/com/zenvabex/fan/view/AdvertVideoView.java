package com.zenvabex.fan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView of the adverts: the video fills the whole view instead of keeping its aspect ratio,
 * like the image adverts shown in the same place.
 */
public class AdvertVideoView extends VideoView {

    public AdvertVideoView(Context context) {
        super(context);
    }

    public AdvertVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
