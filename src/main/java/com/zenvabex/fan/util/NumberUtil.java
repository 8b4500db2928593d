package com.zenvabex.fan.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * 数字格式与随机数
 */
public class NumberUtil {

    private static final Random random = new Random();

    /**
     * 最多两位小数，去掉末尾的0
     */
    public static String formatNumber(double number) {
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * 金额，固定两位小数
     */
    public static String formatMoney(double money) {
        return new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * [min, max] 内的随机整数
     */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt(max - min + 1);
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
