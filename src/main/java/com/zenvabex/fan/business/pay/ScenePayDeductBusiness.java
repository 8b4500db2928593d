/*
 * Handles paid rooms with live_pay_type 1, the counterpart of LivePayBusiness's type 0. Room info
 * or a scene pay-mode message triggers a single deduct request, with no polling. The reply goes
 * through onDeductResult, which updates the cached diamond balance and tells the listener whether
 * the pay dialog can pay, whether to recharge and what the fee is. payOverFlag is set by
 * retryDeduct and cleared only by clearPayOver; it is sent with each request and decides which
 * branch runs.
 */
package com.zenvabex.fan.business.pay;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.business.BasePresenter;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_live_live_pay_deductActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.custommsg.CustomMsgStartScenePayMode;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.Logger;

// 情景支付业务逻辑
public class ScenePayDeductBusiness extends BasePayBusiness {

    private Listener listener;
    /**
     * Starts true, so setPayLocked(true) makes no listener call until a false has been reported.
     */
    private boolean paying = true;
    /**
     * Stays true after retryDeduct until clearPayOver is called.
     */
    private boolean payOverFlag;

    public ScenePayDeductBusiness(AppEnv host) {
        super(host);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStartScenePayMode(CustomMsgStartScenePayMode msg) {
        super.onStartScenePayMode(msg);
        requestDeduct();
    }

    private void requestDeduct() {
        LiveApi.requestLivePayDeduct(getHost().getRoomId(), payOverFlag, new BaseApiCallback<App_live_live_pay_deductActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // Replies for live_pay_type 0 are ignored, and an error calls nothing beyond the
                // base callback.
                if (actModel.isOk() && actModel.getLive_pay_type() == 1) {
                    onDeductResult(actModel);
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
            }
        });
    }

    public void onDeductResult(App_live_live_pay_deductActModel deduct) {

        if (deduct == null) {
            return;
        }
        UserModel userInfo = UserInfoCache.getUserInfo();
        // As in LivePayBusiness, a negative diamond count leaves the cache as it was.
        if (deduct.getDiamonds() >= 0) {
            userInfo.setDiamonds(deduct.getDiamonds());
            UserInfoCache.saveUserInfo(userInfo);
        }

        // Replies with is_live_pay other than 1 only update the balance.
        if (deduct.getIs_live_pay() == 1) {
            // 是否收费直播
            // 先刷新ui
            listener.onDeduct(deduct);
            // After retryDeduct, is_recharge 1 makes the dialog payable and prompts a recharge;
            // otherwise the pay lock is set and the dialog reports that it cannot pay.
            if (payOverFlag) {
                if (deduct.getIs_recharge() == 1) {
                    // 需要充值
                    listener.onPayDialogChanged(true);
                    listener.onRecharge(deduct);
                } else {
                    // 不需要充值
                    setPayLocked(true);
                    listener.onPayDialogChanged(false);
                }
            } else {
                // Without the flag, the dialog's payable state follows on_live_pay, and the fee is
                // shown in both cases.
                if (deduct.getOn_live_pay() == 1) {
                    listener.onPayDialogChanged(true);
                    listener.onLiveFee2(deduct.getLive_fee());
                } else {
                    listener.onPayDialogChanged(false);
                    listener.onLiveFee2(deduct.getLive_fee());
                }
            }
        }
    }

    public void retryDeduct() {
        payOverFlag = true;

        requestDeduct();
    }

    public void onVideoInfo(App_get_videoActModel result) {
        UserModel userInfo = UserInfoCache.getUserInfo();
        if (userInfo == null) {
            return;
        }
        String user_id = result.getUser_id();
        String my_id = userInfo.getUser_id();
        if (my_id.equals(user_id)) {
            // 自己的房间忽略
            return;
        }

        if (result.getIs_live_pay() == 1 && result.getLive_pay_type() == 1) {
            // 收费直播间
            Logger.info("is_pay_over:" + result.getIs_pay_over());
            // An already-paid room asks for the deduct again with the flag set; an unpaid room
            // clears the lock, starts the preview and shows the fee from the room info.
            if (result.getIs_pay_over() == 1) {
                retryDeduct();
            } else {
                setPayLocked(false);
                listener.onPreviewPlay2(result.getPreview_play_url(), result.getCountdown(), result.getIs_only_play_voice());
                listener.onLiveFee2(result.getLive_fee());
            }
        }
    }

    private void setPayLocked(boolean paying) {
        // Notifies only on a change, so repeated calls with the same value stay silent.
        if (this.paying != paying) {
            this.paying = paying;
            listener.onPayLockChanged(paying);
        }
    }

    public void clearPayOver() {
        payOverFlag = false;
    }

    @Override
    protected BasePresenter.BaseView getView() {
        return listener;
    }

    public interface Listener extends BasePresenter.BaseView {

        void onPreviewPlay2(String previewUrl, int countDown, int onlyVoice);

        void onLiveFee2(int fee);

        void onRecharge(App_live_live_pay_deductActModel deduct);

        void onDeduct(App_live_live_pay_deductActModel deduct);

        void onPayDialogChanged(boolean canPay);

        void onPayLockChanged(boolean payLocked);

    }
}
