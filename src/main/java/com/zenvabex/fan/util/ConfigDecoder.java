package com.zenvabex.fan.util;

/**
 * 隐藏值的入口（友盟key、渠道名、推送secret、长连接签名前缀）。
 * 这些值不在本工程中，也不在此解码；都返回空串。
 */
public class ConfigDecoder {

    public static String decodeAccessKey() {
        return "";
    }

    public static String decodeDeviceSalt() {
        return "";
    }

    public static String decodeBackupKey() {
        return "";
    }

    public static String decodeSaltPrefix() {
        return "";
    }
}
