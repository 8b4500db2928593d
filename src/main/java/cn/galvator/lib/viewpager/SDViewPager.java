package cn.galvator.lib.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be locked (pages then change only through setCurrentItem).
 */
public class SDViewPager extends ViewPager {

    private boolean lockPull;

    public SDViewPager(Context context) {
        super(context);
    }

    public SDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockPull(boolean lockPull) {
        this.lockPull = lockPull;
    }

    public boolean isLockPull() {
        return lockPull;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !lockPull && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !lockPull && super.onTouchEvent(ev);
    }
}
