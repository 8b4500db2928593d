/*
 * Rounds, multiplies and divides doubles through BigDecimal values built from their String form,
 * so the decimal digits as printed are used rather than the exact binary value.
 */
package cn.galvator.lib.library.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * description: 数字处理，精确小数工具
 **/

public class DecimalUtils {


    /**
     * 四舍五入 保留尾数
     */
    public static double round(final double number, final int tailIndex) {
        // For example, round(2.345, 2) builds BigDecimal("2.345") and rounds HALF_UP to 2.35,
        // where the binary value of 2.345, slightly below it, would give 2.34.
        return roundWithMode(number, tailIndex, RoundingMode.HALF_UP);
    }

    /**
     * 取整，保留尾数
     *
     * @param tailIndex 尾数
     * @param mode      模式,参考{@link java.math.RoundingMode}的静态成员
     */
    public static double roundWithMode(double number, int tailIndex, RoundingMode mode) {
        // NaN or infinity throws NumberFormatException, since their strings are not decimal
        // numbers.
        return new BigDecimal(String.valueOf(number)).setScale(tailIndex, mode).doubleValue();
    }

    public static double multiply2(double one, double other) {
        BigDecimal oneBig = new BigDecimal(String.valueOf(one));
        BigDecimal otherBig = new BigDecimal(String.valueOf(other));
        // Gives the exact decimal product before converting back to double; for example, 0.1 times
        // 3 gives 0.3 rather than 0.30000000000000004.
        return oneBig.multiply(otherBig).doubleValue();
    }

    /**
     * 除
     *
     * @param tailIndex 尾数
     * @param mode      取整的模式
     */
    public static double divide2(double one, double other, int tailIndex, RoundingMode mode) {
        BigDecimal oneBig = new BigDecimal(String.valueOf(one));
        BigDecimal otherBig = new BigDecimal(String.valueOf(other));
        // Divides to tailIndex decimal places using mode; an other of zero throws
        // ArithmeticException.
        return oneBig.divide(otherBig, tailIndex, mode).doubleValue();
    }

    /**
     * 除
     *
     * @param tailIndex 尾数
     */
    public static double divide3(double one, double other, int tailIndex) {
        // For example, divide3(10, 3, 2) gives 3.33.
        return divide2(one, other, tailIndex, RoundingMode.HALF_UP);
    }


}
