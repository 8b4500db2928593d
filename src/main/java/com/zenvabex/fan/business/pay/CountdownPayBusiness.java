/*
 * Requests a live-pay switch or a recharge for the current room and tracks what monitor results
 * allow. refreshLive and requestRecharge both call requestPay with can_live_pay 0. A successful
 * reply notifies the listener and, unless it came from a recharge, starts a one-second countdown
 * from the server's count_down. onMonitor updates the flag that isPayAllowed returns and the
 * mention setting. release must be called to stop a running countdown.
 */
package com.zenvabex.fan.business.pay;

import android.os.CountDownTimer;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.business.BasePresenter;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_live_live_payActModel;
import com.zenvabex.fan.model.App_monitorActModel;
import com.zenvabex.fan.model.App_monitorLiveModel;
import cn.galvator.lib.http.core.response.ApiResponse;

public class CountdownPayBusiness extends BasePayBusiness {

    private Listener listener;
    private CountDownTimer countDownTimer;

    /**
     * Starts false and changes only in onMonitor.
     */
    private boolean livePayAllowed = false;

    public CountdownPayBusiness(AppEnv host) {
        super(host);
    }

    // 是否允许付费直播
    public boolean isPayAllowed() {
        return livePayAllowed;
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * time is in seconds: 60 runs a 60000 ms timer that ticks every 1000 ms. Zero or a negative
     * value leaves any running countdown untouched.
     */
    private void startCountdown(long time) {
        if (time <= 0) {
            return;
        }

        // The previous timer is cancelled first, so two countdowns never tick into the listener at
        // once.
        cancelCountdown();

        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long time) {
                // This time is CountDownTimer's milliseconds remaining, not seconds.
                listener.onCountdownTick(time);
            }

            @Override
            public void onFinish() {
                // Reports 0 as the final value when the countdown ends.
                listener.onCountdownTick(0);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // 切换直播
    public void refreshLive(int payType) {
        requestPay(payType, 0, 0);
    }

    // 以充值方式请求
    public void requestRecharge() {
        requestPay(0, 1, 0);
    }

    private void requestPay(int pay_source_type, int recharge, final int can_live_pay) {
        // Without room info there is no room id to send, so the request is skipped and no message
        // is shown.
        if (getHost().getRoomInfo() == null) {
            return;
        }
        LiveApi.requestLivePay(pay_source_type, can_live_pay, getHost().getRoomInfo().getRoom_id(), recharge,
                new BaseApiCallback<App_live_live_payActModel>(){
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showMessage("正在切换");
                    }

                    @Override
                    protected void onFinish(ApiResponse response) {
                        super.onFinish(response);
                        hideLoading();
                    }

                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // Both callers pass can_live_pay 0, so only isOk decides here; a failed
                        // reply notifies nothing.
                        if (actModel.isOk() && can_live_pay == 0) {
                            // 刷新ui
                            listener.onSwitchPrepared();
                            // A recharge reply turns mentions off and starts no countdown; a
                            // switch reply starts the countdown and makes it visible.
                            if (recharge == 1) {
                                // 充值过来的
                                listener.setMentionEnabled(false);
                            } else {
                                startCountdown(actModel.getCount_down());
                                listener.setCountdownVisible(true);
                            }
                            listener.onPayResult(actModel);
                        }
                    }
                });
    }

    public void onMonitor(App_monitorActModel result) {
        App_monitorLiveModel live = result.getLive();
        if (live != null) {
            // A result with no live section leaves livePayAllowed and the mention setting as they
            // were.
            if (live.getAllow_live_pay() == 1) {
                livePayAllowed = true;
            } else {
                livePayAllowed = false;
            }
            if (live.getAllow_mention() == 1) {
                listener.setMentionEnabled(true);
            } else {
                listener.setMentionEnabled(false);
            }
            listener.onMonitorLive(live);
        }
    }

    @Override
    protected BasePresenter.BaseView getView() {
        return listener;
    }

    @Override
    public void release() {
        // The timer is cancelled before the base release runs.
        cancelCountdown();
        super.release();
    }

    public interface Listener extends BasePresenter.BaseView {
        void onPayResult(App_live_live_payActModel model);
        void onMonitorLive(App_monitorLiveModel live);
        void onSwitchPrepared();
        void onCountdownTick(long time);
        void setMentionEnabled(boolean allow_mention);
        void setCountdownVisible(boolean b);
    }
}
