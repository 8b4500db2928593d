package com.zenvabex.fan.model;

/**
 * 安卓客户端最新版本信息
 */
public class App_check_upgradeActModel extends BaseActModel {

    private static final long serialVersionUID = 1L;

    /** 最新版本号（versionCode） */
    private int version_code;
    /** 最新版本名 */
    private String version_name;
    /** 安装包下载地址 */
    private String download_url;
    /** 更新说明 */
    private String upgrade_desc;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getUpgrade_desc() {
        return upgrade_desc;
    }

    public void setUpgrade_desc(String upgrade_desc) {
        this.upgrade_desc = upgrade_desc;
    }
}
