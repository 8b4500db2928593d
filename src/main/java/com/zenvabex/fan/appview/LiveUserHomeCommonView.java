/*
 * Reuses the user info view for the user home page, turning off its share, remark and activation
 * parts once the base setup has run.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;

public class LiveUserHomeCommonView extends LiveUserInfoCommonView {

    public LiveUserHomeCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveUserHomeCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveUserHomeCommonView(Context context) {
        super(context);
    }

    /**
     * Runs the base setup first, then applies the three hide settings on top of it.
     */
    @Override
    protected void initView() {
        super.initView();

        setShareVisible(false);
        setReMarkVisible(false);
        setUserActivation(false);
    }
}
