/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager, acting on a given view's
 * focus or window token; null views are ignored. showKeyboardDelayed posts showKeyboard to the
 * view's message queue when a positive delay is given.
 */
package cn.galvator.lib.library.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * description: 键盘操作相关工具类
 */
@SuppressWarnings("ALL")
public class KeyboardUtils {

    public static void showKeyboardDelayed(final View focusView, long delayMillis) {
        if (focusView == null) return;
        // A zero or negative delay shows the keyboard at once on the calling thread.
        if (delayMillis <= 0) {
            showKeyboard(focusView);
        } else {
            focusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(focusView);
                }
            }, delayMillis);
        }
    }

    public static void showKeyboard(View focusView) {
        if (focusView == null) return;
        final InputMethodManager imm = getInputMethodManager(focusView.getContext());
        // The view is made focusable and given focus first, since showSoftInput targets the view
        // that holds input focus.
        focusView.setFocusable(true);
        focusView.requestFocus();
        imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 收起该视图所在窗口的软键盘
     */
    public static void hideKeyboard(View view) {
        if (view == null) return;
        // Uses the view's window token, so any view attached to the window will do.
        getInputMethodManager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(View focusView) {
        if (focusView == null) return;
        final InputMethodManager imm = getInputMethodManager(focusView.getContext());
        imm.toggleSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean isKeyboardActive(final Context context) {
        final InputMethodManager imm = getInputMethodManager(context);
        return imm.isActive();
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
