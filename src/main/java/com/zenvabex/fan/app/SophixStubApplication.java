/*
 * Starts the process as a Sophix hotfix stub that loads patches before handing over to the real
 * application. attachBaseContext installs MultiDex and then configures SophixManager with the app
 * version, keys and a load-status listener; onCreate later asks for a new patch. The nested
 * RealApplicationStub, marked with SophixEntry(App.class), names App as the application Sophix
 * delegates to.
 */
package com.zenvabex.fan.app;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;

import cn.galvator.lib.library.util.Logger;

import com.taobao.sophix.PatchStatus;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String tag = "SophixStubApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex must be installed before initSophix touches classes from secondary dex files.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // Falls back to "0.0.0" when the package lookup fails, since the exception is swallowed.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("YOUR_APP_ID",
                        "YOUR_APP_SECRET",
                        "YOUR_RSA_SECRET")
                .setAesKey("YOUR_AES_KEY_16B")
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlerCode) {
                        // Only success and relaunch-needed codes are logged; every other status
                        // code is ignored.
                        if (code == PatchStatus.CODE_LOAD_SUCCESS) {
                            Logger.info("SophixStubApplicationsophix load patch success!");
                        } else if (code == PatchStatus.CODE_LOAD_RELAUNCH) {
                            Logger.info("SophixStubApplicationsophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }

    /**
     * Keep stops shrinking from removing this otherwise unreferenced class.
     */
    @Keep
    @SophixEntry(App.class)
    static class RealApplicationStub {
    }
}
