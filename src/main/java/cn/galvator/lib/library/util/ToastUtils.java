/*
 * Shows centered toasts from any thread, keeping one shared Toast so that a new message cancels
 * the one on screen. Calls made off the main thread are posted to mainHandler, so showNow, the
 * only code that touches the toast field, runs on the main looper.
 */
package cn.galvator.lib.library.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.galvator.lib.library.LibraryManager;

@SuppressWarnings("ALL")
public class ToastUtils {
    private static Toast toast;
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(CharSequence text) {
        // Defaults to the long duration.
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * @param text        显示的文本(toast显示)
     * @param toastLength Toast.LENGTH_LONG/Toast.LENGTH_SHORT
     */
    public static void show(final CharSequence text, final int toastLength) {

        // Already on the main thread, so the toast is shown at once without posting.
        if (Looper.myLooper() == Looper.getMainLooper()) { // can-run-in-main-thread
            showNow(text, toastLength);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text, toastLength);
                }
            });
        }
    }

    private static void showNow(final CharSequence text, int toastLength) {
        // Null or empty text shows nothing and leaves any current toast in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(LibraryManager.getInstance().getContext(), text, toastLength);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
