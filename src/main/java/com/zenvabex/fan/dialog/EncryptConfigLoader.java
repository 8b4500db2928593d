/*
 * Requests encryption settings from the server and copies the returned type and key into the
 * static CommonConstants fields DEFAULT_INDEX and DEFAULT_FLAG.
 */
package com.zenvabex.fan.dialog;

import cn.galvator.lib.http.core.response.ApiResponse;

import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.AppEncryptActModel;

public class EncryptConfigLoader {

    public static void loadEncryptConfig() {
        LiveApi.requestEncryptConfig(new BaseApiCallback<AppEncryptActModel>() {
            @Override
            protected void onSuccess(ApiResponse apiResponse) {
                applyEncryptConfig(actModel);
            }
        });

    }

    public static void applyEncryptConfig(AppEncryptActModel config) {
        // The copy happens only while DEFAULT_INDEX differs from DEFAULT_INVALID. Once they are
        // equal, later calls change nothing.
        if (CommonConstants.DEFAULT_INDEX != CommonConstants.DEFAULT_INVALID) {
            CommonConstants.DEFAULT_INDEX = config.getType();
            CommonConstants.DEFAULT_FLAG = config.getKey();

        }
    }
}
