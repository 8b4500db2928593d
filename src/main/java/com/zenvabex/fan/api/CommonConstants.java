/*
 * Holds shared defaults: -1 as invalid, zero, one, index zero, and a "0" flag.
 */
package com.zenvabex.fan.api;

public class CommonConstants {

    public static int DEFAULT_INVALID = -1, DEFAULT_ZERO = 0, DEFAULT_ONE = 1, DEFAULT_INDEX = DEFAULT_ZERO;

    public static String DEFAULT_FLAG = "0";
}
