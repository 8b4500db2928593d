/*
 * A Random whose nextInt(bound) returns 0 for a zero or negative bound instead of throwing
 * IllegalArgumentException.
 */
package cn.galvator.lib.library.util;

import java.util.Random;

/**
 * description: 处理随机数为0的情况，随机数为0时直接返回0
 **/
public class SafeRandom extends Random {
    @Override
    public int nextInt(int bound) {
        if (bound <= 0) return 0;
        return super.nextInt(bound);
    }
}
