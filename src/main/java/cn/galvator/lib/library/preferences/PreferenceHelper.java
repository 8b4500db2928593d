package cn.galvator.lib.library.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 库的偏好设置
 */
public class PreferenceHelper {

    private static final String NAME = "lib_preferences";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
