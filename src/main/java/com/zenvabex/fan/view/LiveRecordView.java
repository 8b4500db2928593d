/*
 * A touch container for a press-and-hold record gesture. A press that lands on recordView is
 * intercepted and reported through onPressStart. Moves report entering or leaving cancelView, and
 * a release reports onCancel when over cancelView or onSend otherwise. The record and cancel views
 * come from setters and are checked on each touch with ViewUtils.containsTouch. inCancelZone makes
 * the zone callbacks fire only on changes, and resetState clears it on release.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.galvator.lib.library.util.ViewUtils;

public class LiveRecordView extends LinearLayout {
    private View cancelView;
    private View recordView;
    private RecordListener listener;
    private boolean inCancelZone = false;
    private boolean lockedMode = false;

    public LiveRecordView(Context context) {
        super(context);
        init();
    }

    public LiveRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setCancelView(View cancelView) {
        this.cancelView = cancelView;
    }

    public void setRecordView(View recordView) {
        this.recordView = recordView;
    }

    private void init() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the down event away from the children makes this view's onTouchEvent receive the
        // rest of the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ViewUtils.containsTouch(recordView, ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ViewUtils.containsTouch(recordView, event)) {
                    boolean start = false;
                    if (listener != null) {
                        start = listener.onPressStart();
                    }
                    // The superclass still sees the down event, but the listener's answer is
                    // returned: false, or no listener, stops this view from getting the later
                    // events of the gesture.
                    super.onTouchEvent(event);
                    return start;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // In locked mode a move clears the state, reports onLockedMove and skips the
                // cancel-zone tracking.
                if (lockedMode) {
                    resetState();
                    if (listener != null) {
                        listener.onLockedMove();
                    }
                    return super.onTouchEvent(event);
                }
                // Callbacks fire only on change: sliding into cancelView and staying there calls
                // onEnterCancelZone once, and moving out calls onLeaveCancelZone once.
                if (ViewUtils.containsTouch(cancelView, event)) {
                    if (!inCancelZone) {
                        inCancelZone = true;
                        if (listener != null) {
                            listener.onEnterCancelZone();
                        }
                    }
                } else {
                    if (inCancelZone) {
                        inCancelZone = false;
                        if (listener != null) {
                            listener.onLeaveCancelZone();
                        }
                    }
                }
                // Returning true keeps the move events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // State is cleared first; the choice between cancel and send depends only on where
                // the finger is lifted, not on inCancelZone.
                resetState();
                if (ViewUtils.containsTouch(cancelView, event)) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    // 提交
                    if (listener != null) {
                        listener.onSend();
                    }
                }
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    protected void resetState() {
        lockedMode = false;
        inCancelZone = false;
    }

    /**
     * onPressStart decides whether the gesture is tracked; the other callbacks report zone
     * changes, the final outcome and locked moves.
     */
    public interface RecordListener {
        boolean onPressStart();

        void onSend();

        void onEnterCancelZone();

        void onLeaveCancelZone();

        void onCancel();

        void onLockedMove();
    }
}
