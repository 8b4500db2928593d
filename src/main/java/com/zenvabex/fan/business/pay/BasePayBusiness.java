/*
 * Routes pay-mode messages to two hooks by custom type: code 32 goes to onStartPayMode and 40 to
 * onStartScenePayMode, each with its parsed payload, and any other code is ignored. Both hooks do
 * nothing here; LivePayBusiness overrides the first and ScenePayDeductBusiness the second.
 */
package com.zenvabex.fan.business.pay;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.business.HostedPresenter;
import com.zenvabex.fan.model.custommsg.CustomMsgStartPayMode;
import com.zenvabex.fan.model.custommsg.CustomMsgStartScenePayMode;
import com.zenvabex.fan.model.custommsg.LiveMessage;

public abstract class BasePayBusiness extends HostedPresenter {

    public BasePayBusiness(AppEnv host) {
        super(host);
    }

    public void dispatchPayMessage(LiveMessage message) {
        if (message.getCustomMsgType() == 32) {
            onStartPayMode(message.getCustomMsgStartPayMode());
        } else if (message.getCustomMsgType() == 40) {
            onStartScenePayMode(message.getCustomMsgStartScenePayMode());
        }
    }

    protected void onStartPayMode(CustomMsgStartPayMode msg) {

    }

    protected void onStartScenePayMode(CustomMsgStartScenePayMode msg) {

    }
}
