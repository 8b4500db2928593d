/*
 * Watches the activity's content root for soft-keyboard changes and resizes that root to fit the
 * visible area. assist builds an instance that is held only by the global-layout listener it
 * registers. The first layout records the full content height. Each layout then compares the
 * visible window height with the last one seen. On a change, it decides whether the keyboard is
 * up, sets the root's height and requests layout, then notifies the activity if it implements
 * OnKeyboardChangeListener.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘变化监听类。
 * <p>
 * 用法：
 * 1.调用API方法 SoftKeyboardWatcher.assist(this)。
 * 2.实现 {@link OnKeyboardChangeListener} 接口并重写方法。
 * <p>
 */
public class SoftKeyboardWatcher {

    private View contentView;
    /**
     * Captured on the first layout and restored whenever the keyboard is judged hidden.
     */
    private int contentHeight;

    private boolean firstLayout = true;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * Starts at 0, so the first layout pass always counts as a change.
     */
    private int previousVisibleHeight;
    private OnKeyboardChangeListener keyboardListener;
    private Activity activity;

    /**
     * 状态栏的高度
     */
    private int statusBarHeight;

    /**
     * 注入 activity，对软键盘的弹出的监听
     * @param activity activity
     */
    public static void assist(Activity activity) {
        new SoftKeyboardWatcher(activity);
    }

    private SoftKeyboardWatcher(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's status_bar_height dimen by name to get its pixel size.
        int statusBarHeightId = resources.getIdentifier(
                "status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the activity's own layout root; its parent is
        // a FrameLayout, which is why its params are cast to FrameLayout.LayoutParams.
        contentView = content.getChildAt(0);
        if (activity instanceof OnKeyboardChangeListener)
            keyboardListener = (OnKeyboardChangeListener) activity;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    //记录全屏的高度
                    contentHeight = contentView.getHeight();
                    firstLayout = false;
                }
                notifyKeyboardChanged();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void notifyKeyboardChanged() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {
            int screenRootHeight = contentView.getRootView().getHeight();
            int keyboardHeight = screenRootHeight - visibleHeight;
            boolean isShow;
            // Example: root height 1920 and visible height 1000 give a keyboard height of 920,
            // which is above 480, so the keyboard counts as shown. Visible height 1850 gives 70,
            // so it counts as hidden and height 0 is reported.
            if (keyboardHeight > screenRootHeight / 4) { // 超过屏幕四分之一则表示弹出了键盘
                isShow = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 处理android4.4特性
                    // screenRootHeight - keyboardHeight equals visibleHeight; on KitKat and later
                    // the status bar height is added back onto it.
                    contentLayoutParams.height = screenRootHeight - keyboardHeight + statusBarHeight;
                } else {
                    contentLayoutParams.height = screenRootHeight - keyboardHeight;
                }
            } else {
                isShow = false;
                keyboardHeight = 0;
                contentLayoutParams.height = contentHeight;
            }
            // Needed because changing the params alone does not trigger a relayout; the new height
            // also triggers another global-layout pass.
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardChanged(isShow ? 1 : 0, keyboardHeight);
            }
        }
    }

    private int computeVisibleHeight() {
        Rect localRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(localRect);
        // The visible display frame leaves out the system bars and the keyboard, so its height
        // shrinks while the keyboard is up.
        return localRect.bottom - localRect.top;
    }

}
