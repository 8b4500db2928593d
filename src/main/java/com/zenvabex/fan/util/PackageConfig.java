package com.zenvabex.fan.util;

/**
 * 隐藏值的入口：第一种返回内容解密方式的密钥。该值不在本工程中，也不在此解码；返回空串，
 * 解密因此落到 CryptoUtil。
 */
public class PackageConfig {

    public static String getDecryptKey() {
        return "";
    }
}
