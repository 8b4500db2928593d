package com.zenvabex.fan.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.dialog.option.AppDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_check_upgradeActModel;

import cn.galvator.lib.dialog.IConfirmDialog;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ToastUtils;

/**
 * 检查新版本：服务端版本号大于本机时提示更新，确认后用浏览器下载安装包
 */
public class AppUpgradeHelper {

    /** 进入主页时自动检查，没有新版本时不提示 */
    public static final int MODE_AUTO = 0;
    /** 在设置页手动检查 */
    public static final int MODE_MANUAL = 1;

    private Activity activity;
    private AppDialog upgradeDialog;
    private boolean destroyed;

    public AppUpgradeHelper(Activity activity) {
        this.activity = activity;
    }

    public void check(final int mode) {
        LiveApi.requestCheckUpgrade(new BaseApiCallback<App_check_upgradeActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (destroyed || activity.isFinishing()) {
                    return;
                }
                if (actModel == null || !actModel.isOk()) {
                    if (mode == MODE_MANUAL) {
                        ToastUtils.show("检查更新失败");
                    }
                    return;
                }
                if (isNewer(actModel, getVersionCode())) {
                    showUpgradeDialog(actModel);
                } else if (mode == MODE_MANUAL) {
                    ToastUtils.show("已是最新版本");
                }
            }
        });
    }

    /**
     * 有下载地址且版本号大于本机版本号时才算新版本
     */
    static boolean isNewer(App_check_upgradeActModel model, int currentVersionCode) {
        return !TextUtils.isEmpty(model.getDownload_url()) && model.getVersion_code() > currentVersionCode;
    }

    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpgradeDialog(final App_check_upgradeActModel model) {
        if (upgradeDialog == null) {
            upgradeDialog = new AppDialog(activity);
        }
        upgradeDialog.setTextTitle("发现新版本 " + (model.getVersion_name() == null ? "" : model.getVersion_name()));
        upgradeDialog.setTextContent(TextUtils.isEmpty(model.getUpgrade_desc()) ? "是否下载新版本？" : model.getUpgrade_desc());
        upgradeDialog.setCallback(new IConfirmDialog.Callback() {
            @Override
            public void onClickCancel(View v, LibDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClickConfirm(View v, LibDialog dialog) {
                dialog.dismiss();
                openDownload(model.getDownload_url());
            }
        });
        upgradeDialog.showDialog();
    }

    private void openDownload(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.show("无法打开下载地址");
        }
    }

    public void destroy() {
        destroyed = true;
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }
}
