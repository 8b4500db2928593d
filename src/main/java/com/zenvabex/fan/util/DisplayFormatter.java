package com.zenvabex.fan.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import cn.galvator.lib.library.util.ResourceUtils;

/**
 * 显示用的格式
 */
public class DisplayFormatter {

    /**
     * 等级图标 ic_rank_等级，没有时为0
     */
    public static int getRankIconRes(int level) {
        return level > 0 ? ResourceUtils.getDrawableId("ic_rank_" + level) : 0;
    }

    /**
     * 数量：一万以下原样，一万及以上为保留一位小数的“万”，如 12345 → 1.2万
     */
    public static String formatCountWan(long count) {
        if (Math.abs(count) < 10000) {
            return String.valueOf(count);
        }
        BigDecimal wan = new BigDecimal(count).divide(new BigDecimal(10000), 1, RoundingMode.DOWN);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }
}
