/*
 * Reads drawables, strings, colors, dimensions and identifiers from the Resources of the Context
 * held by LibraryManager's singleton.
 */
package cn.galvator.lib.library.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cn.galvator.lib.library.LibraryManager;

/**
 * description: 资源操作工具类
 **/

public class ResourceUtils {
    // Resources methods
    public static Resources getResources() {
        return LibraryManager.getInstance().getContext().getResources();
    }

    public static Drawable getDrawable(int iconId) {
        return getResources().getDrawable(iconId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 获取资源颜色
     */
    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * dimen偏移量
     */
    public static int getDimensionOffset(int id) {
        // The offset truncates the pixel value toward zero, while getDimensionSize rounds it and
        // keeps a non-zero size at least one pixel.
        return getResources().getDimensionPixelOffset(id);
    }

    /**
     * Return the offset or size of a resource in pixel
     */
    public static int getDimensionSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int getResourceId(String resourceName, String type, String packageName) {
        try {
            // getIdentifier returns 0 when nothing matches, and any exception is also mapped to 0.
            return getResources().getIdentifier(resourceName, type,
                    packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getDrawableId(String id) {
        // Looks up a drawable by name in the app's own package, for example "ic_launcher".
        return getResourceId(id, "drawable", AppUtils.getPackageName2());
    }
}
