package com.zenvabex.fan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe container of the viewer room. Vertically it holds three full-size pages: the top view
 * (previous room's cover) above, the vertical view (the room) in the middle and the bottom view
 * (next room's cover) below; a drag moves them with the finger and a release past a quarter of
 * the height reports onScrollDown/onScrollUp, otherwise onBounceBack. Horizontally it slides the
 * horizontal view (the room controls) to the right, bringing the left view in from the left, and
 * settles on whichever side is nearer. A tap that no child takes is a click of this view.
 */
public class SDVerticalScrollView extends FrameLayout {

    private static final long SETTLE_DURATION = 200;

    private View topView;
    private View verticalView;
    private View bottomView;
    private View leftView;
    private View horizontalView;
    private ScrollListener listener;
    private boolean enableVerticalScroll = true;

    private final int touchSlop;
    private MotionEvent downEvent;
    private float lastX;
    private float lastY;
    /** 0 none yet, 1 vertical, 2 horizontal */
    private int dragMode;
    /** the finger went past the touch slop: the gesture is no tap */
    private boolean moved;
    private float offsetY;
    private float offsetX;
    private ValueAnimator settleAnimator;

    public SDVerticalScrollView(Context context) {
        this(context, null);
    }

    public SDVerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopView(View view) {
        topView = view;
        applyOffsetY();
    }

    public void setVerticalView(View view) {
        verticalView = view;
        applyOffsetY();
    }

    public void setBottomView(View view) {
        bottomView = view;
        applyOffsetY();
    }

    public void setLeftView(View view) {
        leftView = view;
        applyOffsetX();
    }

    public void setHorizontalView(View view) {
        horizontalView = view;
        applyOffsetX();
    }

    public void setListenerScroll(ScrollListener listener) {
        this.listener = listener;
    }

    public void setEnableVerticalScroll(boolean enable) {
        enableVerticalScroll = enable;
    }

    /**
     * Puts the vertical pages back in their rest position (room in the middle).
     */
    public void resetScroll() {
        cancelSettle();
        offsetY = 0;
        applyOffsetY();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffsetY();
        applyOffsetX();
    }

    private void applyOffsetY() {
        int height = getHeight();
        if (topView != null) {
            topView.setTranslationY(offsetY - height);
        }
        if (verticalView != null) {
            verticalView.setTranslationY(offsetY);
        }
        if (bottomView != null) {
            bottomView.setTranslationY(offsetY + height);
        }
    }

    private void applyOffsetX() {
        if (horizontalView != null) {
            horizontalView.setTranslationX(offsetX);
        }
        if (leftView != null) {
            leftView.setTranslationX(offsetX - getWidth());
            leftView.setVisibility(offsetX > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0) {
                    decideDrag(ev);
                }
                return dragMode != 0;
            default:
                return dragMode != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (downEvent == null) {
                    startGesture(event);
                }
                if (dragMode == 0) {
                    decideDrag(event);
                }
                if (dragMode != 0) {
                    drag(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragMode == 0) {
                    if (!moved) {
                        performClick();
                    }
                } else {
                    settle();
                }
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != 0) {
                    settle();
                }
                endGesture();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        cancelSettle();
        if (downEvent != null) {
            downEvent.recycle();
        }
        downEvent = MotionEvent.obtain(ev);
        lastX = ev.getX();
        lastY = ev.getY();
        dragMode = 0;
        moved = false;
    }

    private void endGesture() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
        dragMode = 0;
    }

    private void decideDrag(MotionEvent ev) {
        if (downEvent == null) {
            return;
        }
        float dx = Math.abs(ev.getX() - downEvent.getX());
        float dy = Math.abs(ev.getY() - downEvent.getY());
        if (dx > touchSlop || dy > touchSlop) {
            moved = true;
        }
        if (dy > touchSlop && dy > dx) {
            if (enableVerticalScroll) {
                dragMode = 1;
            }
        } else if (dx > touchSlop && dx > dy && horizontalView != null) {
            dragMode = 2;
        }
        if (dragMode != 0) {
            lastX = ev.getX();
            lastY = ev.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void drag(MotionEvent ev) {
        // Same sign as GestureDetector's onScroll: previous position minus current.
        float distanceX = lastX - ev.getX();
        float distanceY = lastY - ev.getY();
        lastX = ev.getX();
        lastY = ev.getY();
        if (dragMode == 1) {
            offsetY = clamp(offsetY - distanceY, -getHeight(), getHeight());
            applyOffsetY();
            if (listener != null) {
                listener.onVerticalScroll(downEvent, ev, distanceX, distanceY);
            }
        } else {
            offsetX = clamp(offsetX - distanceX, 0, getWidth());
            applyOffsetX();
            if (listener != null) {
                listener.onHorizontalScroll(downEvent, ev, distanceX, distanceY);
            }
        }
    }

    private void settle() {
        if (dragMode == 1) {
            int height = getHeight();
            final int result;
            float target;
            if (height > 0 && offsetY > height / 4f) {
                result = 1;
                target = height;
            } else if (height > 0 && offsetY < -height / 4f) {
                result = -1;
                target = -height;
            } else {
                result = 0;
                target = 0;
            }
            animateTo(offsetY, target, true, result);
        } else if (dragMode == 2) {
            float target = offsetX > getWidth() / 2f ? getWidth() : 0;
            animateTo(offsetX, target, false, 0);
        }
    }

    private void animateTo(float from, float to, final boolean vertical, final int result) {
        cancelSettle();
        settleAnimator = ValueAnimator.ofFloat(from, to);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (vertical) {
                    offsetY = value;
                    applyOffsetY();
                } else {
                    offsetX = value;
                    applyOffsetX();
                }
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || !vertical || listener == null) {
                    return;
                }
                // Dragging down shows the top page (previous room), dragging up the bottom one.
                if (result > 0) {
                    listener.onScrollDown();
                } else if (result < 0) {
                    listener.onScrollUp();
                } else {
                    listener.onBounceBack();
                }
            }
        });
        settleAnimator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public interface ScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onBounceBack();

        void onVerticalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onHorizontalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }
}
