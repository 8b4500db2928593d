package com.zenvabex.fan.util;

import android.net.Uri;
import android.text.TextUtils;

import com.zenvabex.fan.R;
import cn.galvator.lib.library.util.AppContext;

/**
 * 接口地址。主/备地址来自设置：字符串资源 api_base_url / api_backup_url，
 * JVM 系统属性 api_base_url 存在时优先（本机测试时服务端口不固定）。
 * cgi key 和盐长度属于隐藏值，本工程中没有，返回空值。
 */
public class EndpointResolver {

    public static final String SETTING_NAME = "api_base_url";

    /**
     * 主接口地址，以 / 结尾，如 http://127.0.0.1:18080/
     */
    public static String getPrimaryUrlValue() {
        String url = System.getProperty(SETTING_NAME);
        if (TextUtils.isEmpty(url)) {
            url = AppContext.getContext().getString(R.string.api_base_url);
        }
        return withSlash(url);
    }

    /**
     * 备用接口地址
     */
    public static String getSecondaryUrlValue() {
        String url = System.getProperty(SETTING_NAME);
        if (TextUtils.isEmpty(url)) {
            url = AppContext.getContext().getString(R.string.api_backup_url);
        }
        return withSlash(url);
    }

    /**
     * 主接口的完整地址（带 ctl、act）
     */
    public static String getApiUrl(String ctl, String act) {
        return getPrimaryUrlValue() + "app.php?ctl=" + Uri.encode(ctl) + "&act=" + Uri.encode(act);
    }

    /**
     * 隐藏值（云盾 cgi key），不在本工程中
     */
    public static String getCgiKeyValue() {
        return "";
    }

    /**
     * 隐藏值的盐长度，不在本工程中
     */
    public static int getSaltLength() {
        return 0;
    }

    /**
     * 地址中的主机名，解析不出时为空串
     */
    public static String mapUrlToHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * 地址中的端口，未写端口时按协议取默认端口
     */
    public static String mapUrlToPort(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        int port = uri.getPort();
        if (port < 0) {
            port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        }
        return String.valueOf(port);
    }

    private static String withSlash(String url) {
        if (url == null) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
