/*
 * Parses strings to float, long or int, returning a default (0 when none is given) for null, empty
 * or unparsable input instead of throwing.
 */
package cn.galvator.lib.library.util;

import android.text.TextUtils;

public class ParseUtils {

    public static float parseFloat(String string, float defaultValue) {
        float value = defaultValue;
        if (!TextUtils.isEmpty(string)) {
            try {
                // Float.parseFloat accepts surrounding whitespace and forms such as "1e3".
                value = Float.parseFloat(string);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    public static long parseLong(String string) {
        return parseLong(string, 0);
    }

    public static long parseLong(String string, long defaultValue) {
        long value = defaultValue;
        if (!TextUtils.isEmpty(string)) {
            try {
                // For example, "12a" or a value beyond the long range falls back to defaultValue.
                value = Long.parseLong(string);
            } catch (Exception ex) {
            }
        }
        return value;
    }

    public static int parseInt(String string) {
        return parseInt(string, 0);
    }

    public static int parseInt(String string, int defaultValue) {
        int value = defaultValue;
        if (!TextUtils.isEmpty(string)) {
            try {
                // Only plain integers parse; "3.5" or " 7" with a leading space returns
                // defaultValue.
                value = Integer.parseInt(string);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

}
