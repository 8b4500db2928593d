/*
 * Sets text or images on views with fallbacks for missing values, hiding the view through
 * ViewUtils when there is nothing to show.
 */
package cn.galvator.lib.library.util;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * Returns true only when the given text was non-empty. Otherwise it shows defaultText, or
     * clears the view when that is empty too, so no stale text remains.
     */
    public static boolean setTextOrDefault(TextView view, CharSequence text, CharSequence defaultText) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            return true;
        } else {
            if (!TextUtils.isEmpty(defaultText)) {
                view.setText(defaultText);
            } else {
                view.setText("");
            }
            return false;
        }
    }

    public static boolean setTextOrEmpty(TextView view, CharSequence text) {
        return setTextOrDefault(view, text, null);
    }

    public static void setTextOrHide(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            ViewUtils.makeGone(view);
        } else {
            view.setText(text);

            ViewUtils.show(view);
        }
    }

    /**
     * A resource id of zero or less is treated as no image.
     */
    public static void setImageOrHide(ImageView view, int resId) {
        if (resId <= 0) {
            ViewUtils.makeGone(view);
        } else {
            view.setImageResource(resId);
            ViewUtils.show(view);
        }
    }
}
