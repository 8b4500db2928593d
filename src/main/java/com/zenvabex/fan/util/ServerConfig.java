package com.zenvabex.fan.util;

/**
 * 隐藏值的入口（交给原生库的两个key）。这些值不在本工程中，也不在此解码；返回空串。
 */
public class ServerConfig {

    public static String getHashSalt() {
        return "";
    }

    public static String getSignSecret() {
        return "";
    }
}
