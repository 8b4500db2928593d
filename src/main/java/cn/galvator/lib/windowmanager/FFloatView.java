package cn.galvator.lib.windowmanager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * View shown in its own floating window through the WindowManager: {@link #setVisible(boolean)}
 * adds it to / removes it from the screen, {@link #getWindowParams()} + {@link #applyWindowParams()}
 * move it, and while draggable the user can drag it around.
 */
public class FFloatView extends FrameLayout {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowParams;
    private View contentView;

    private boolean draggable = true;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    public FFloatView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        windowParams = new WindowManager.LayoutParams();
        windowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setContentView(View view) {
        removeAllViews();
        contentView = view;
        if (view != null) {
            addView(view);
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The parameters of the floating window (x/y in px from the top left); call
     * {@link #applyWindowParams()} after changing them.
     */
    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    public boolean isAddedToWindow() {
        return getParent() != null;
    }

    public void applyWindowParams() {
        if (isAddedToWindow()) {
            windowManager.updateViewLayout(this, windowParams);
        }
    }

    /**
     * true adds the view to the screen (if it is not there), false removes it.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            if (!isAddedToWindow()) {
                windowManager.addView(this, windowParams);
            }
            setVisibility(VISIBLE);
        } else if (isAddedToWindow()) {
            windowManager.removeView(this);
        }
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                windowParams.x = downX + (int) (event.getRawX() - downRawX);
                windowParams.y = downY + (int) (event.getRawY() - downRawY);
                applyWindowParams();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = windowParams.x;
        downY = windowParams.y;
        dragging = false;
    }
}
