package com.zenvabex.fan.util;

import cn.galvator.lib.library.util.ResourceUtils;

/**
 * 颜色
 */
public class ColorUtils {

    /**
     * 颜色资源的十六进制形式 #AARRGGBB
     */
    public static String getColorHex(int colorRes) {
        return String.format("#%08X", ResourceUtils.getColor(colorRes));
    }
}
