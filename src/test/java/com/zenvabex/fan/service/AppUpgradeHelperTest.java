package com.zenvabex.fan.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvabex.fan.model.App_check_upgradeActModel;

import org.junit.Test;

/**
 * An upgrade is offered only for a higher version code with a download address.
 */
public class AppUpgradeHelperTest {

    private static App_check_upgradeActModel version(int code, String url) {
        App_check_upgradeActModel model = new App_check_upgradeActModel();
        model.setVersion_code(code);
        model.setDownload_url(url);
        return model;
    }

    @Test
    public void onlyHigherVersionWithDownloadIsNewer() {
        assertTrue(AppUpgradeHelper.isNewer(version(3, "http://127.0.0.1/app.apk"), 2));
        assertFalse(AppUpgradeHelper.isNewer(version(2, "http://127.0.0.1/app.apk"), 2));
        assertFalse(AppUpgradeHelper.isNewer(version(1, "http://127.0.0.1/app.apk"), 2));
        assertFalse(AppUpgradeHelper.isNewer(version(3, ""), 2));
    }
}
