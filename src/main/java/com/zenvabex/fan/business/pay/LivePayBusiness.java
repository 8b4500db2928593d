/*
 * Drives the paid-room flow for rooms with live_pay_type 0, deciding from room info and periodic
 * deduct replies whether to show the pay UI, enable paying, prompt a recharge or run a countdown.
 * onVideoInfo or a pay-mode message starts a 30-second poll of the deduct request. Each reply goes
 * through onDeductResult, which updates the cached diamond balance and picks the listener calls
 * from is_live_pay, on_live_pay and payWaiting. Polling and the countdown alternate: a countdown
 * stops polling and its end restarts it, and a reply with is_live_pay other than 1 stops polling.
 * release stops both timers.
 */
package com.zenvabex.fan.business.pay;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.bean.LivePayDeductFailEvent;
import com.zenvabex.fan.business.BasePresenter;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_live_live_pay_deductActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.custommsg.CustomMsgStartPayMode;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.timer.LoopTimer;
import cn.galvator.lib.timer.impl.SimpleLoopTimer;
import com.sunday.eventbus.SDEventManager;

public class LivePayBusiness extends BasePayBusiness {

    private Listener listener;
    /**
     * Set from the room's preview URL in onVideoInfo or by setPreviewAvailable; when false, a
     * countdown reply also disables paying.
     */
    private boolean previewAvailable;
    /**
     * Starts true, so the first setPayUiVisible(false) notifies the listener and a first true does
     * not.
     */
    private boolean payUiVisible = true;
    /**
     * Sent with each deduct request and used to choose the branch in onDeductResult; startWaiting
     * sets it and stopWaiting clears it.
     */
    private boolean payWaiting;
    /**
     * Created by the first startPolling and reused after a stop.
     */
    private LoopTimer pollTimer;
    private CountDownTimer countDownTimer;

    private boolean rechargeShown = false;

    public LivePayBusiness(AppEnv host) {
        super(host);
    }

    public void setPreviewAvailable(boolean previewAvailable) {
        this.previewAvailable = previewAvailable;

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStartPayMode(CustomMsgStartPayMode msg) {
        // The room turned paid while watched: the stream stops until paid, as on entering one.
        setPayUiVisible(false);
        startPolling();
        super.onStartPayMode(msg);
    }

    public void startWaiting() {
        payWaiting = true;
        startPolling();
    }

    /**
     * Only clears the flag; polling continues until cancelPolling runs or a reply stops it.
     */
    public void stopWaiting() {
        payWaiting = false;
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

        // Only live_pay_type 0 is handled here; type 1 is handled by ScenePayDeductBusiness. A
        // room already paid (is_pay_over 1) starts polling in waiting mode. Otherwise the pay UI
        // is hidden, the preview starts and polling begins without waiting.
        if (result.getIs_live_pay() == 1 && result.getLive_pay_type() == 0) {
            // 收费直播间
            Logger.info("is_pay_over:" + result.getIs_pay_over());
            if (result.getIs_pay_over() == 1) {
                startWaiting();
            } else {
                setPayUiVisible(false);
                updatePreview(result);
                listener.onPreviewPlay(result.getPreview_play_url(), result.getCountdown(),
                        result.getIs_only_play_voice());

                startPolling();
            }
        }
    }

    private void updatePreview(App_get_videoActModel result) {
        if (!TextUtils.isEmpty(result.getPreview_play_url())) {
            previewAvailable = true;
        } else {
            previewAvailable = false;
        }
    }

    private void setPayUiVisible(boolean visible) {
        // Notifies only on a change, so repeated replies with the same outcome don't call the
        // listener again.
        if (payUiVisible != visible) {
            payUiVisible = visible;
            listener.setPayUiVisible(payUiVisible);
        }
    }

    private void onDeductResult(App_live_live_pay_deductActModel deduct) {

        if (deduct == null) {
            return;
        }
        UserModel userInfo = UserInfoCache.getUserInfo();
        // A negative diamond count leaves the cached balance unchanged; otherwise the cache is
        // overwritten and saved.
        if (deduct.getDiamonds() >= 0) {
            userInfo.setDiamonds(deduct.getDiamonds());
            UserInfoCache.saveUserInfo(userInfo);
        }

        // on_live_pay 1 while waiting enables paying and prompts a recharge if is_recharge is 1,
        // and otherwise disables paying, may warn of low diamonds and shows the pay UI.
        // on_live_pay 1 while not waiting enables paying and shows the fee. Any other on_live_pay
        // while waiting disables paying and shows the pay UI; while not waiting it starts the
        // countdown and asks for payment.
        if (deduct.getIs_live_pay() == 1) {
            // 是否收费直播
            // 先刷新ui
            listener.onDeductBegin(deduct);
            if (deduct.getOn_live_pay() == 1) {
                if (payWaiting) {
                    if (deduct.getIs_recharge() == 1) {
                        // 需要充值
                        listener.setPayEnabled(true);
                        if (!rechargeShown) {
                            listener.onRechargeRequired(deduct);
                        }
                    } else {
                        // 不需要充值
                        listener.setPayEnabled(false);
                        if (deduct.getIs_diamonds_low() == 1 && !rechargeShown) {
                            listener.onDiamondsLow(deduct);
                        }
                        setPayUiVisible(true);
                    }

                } else {
                    listener.setPayEnabled(true);
                    listener.onLiveFee(deduct.getLive_fee());
                }
            } else {
                if (payWaiting) {
                    listener.setPayEnabled(false);
                    setPayUiVisible(true);
                } else {
                    // count_down comes in seconds and startCountdown takes milliseconds, so 15
                    // becomes 15000; starting the countdown also stops polling.
                    startCountdown(deduct.getCount_down() * 1000);
                    if (!previewAvailable) {
                        listener.setPayEnabled(false);
                    }
                    listener.onPayRequired(deduct);
                }
            }
        } else {
            // Any is_live_pay other than 1 stops polling and makes no listener call from this
            // method.
            cancelPolling();
        }
    }

    private void startPolling() {
        if (pollTimer == null) {
            pollTimer = new SimpleLoopTimer();
        }
        // The period is 30000 ms, so the pay status is checked again about every 30 seconds.
        pollTimer.setPeriod(30 * 1000);
        pollTimer.start(new Runnable() {
            @Override
            public void run() {
                pollDeduct();
            }
        });
    }

    private void pollDeduct() {
        // payWaiting is read at each poll, so stopWaiting changes what later polls send.
        LiveApi.requestLivePayDeduct(getHost().getRoomId(), payWaiting, new BaseApiCallback<App_live_live_pay_deductActModel>() {

            @Override
            public String getRequestTag() {
                return LivePayBusiness.this.getTag();
            }

            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    // Replies for live_pay_type 1 are ignored here; only type 0 updates state and
                    // reaches onDeductUpdate, which runs after onDeductResult.
                    if (actModel.getLive_pay_type() == 0) {
                        onDeductResult(actModel);
                        listener.onDeductUpdate(actModel);
                    }
                } else {
                    // A non-OK reply is posted as LivePayDeductFailEvent through the event bus
                    // instead of going to the listener.
                    SDEventManager.post(new LivePayDeductFailEvent());
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
            }
        });
    }

    private void startCountdown(long time) {
        // Any running countdown is cancelled before the time check, so passing 0 stops the current
        // countdown without starting a new one.
        cancelCountdown();

        if (time <= 0) {
            return;
        }
        // Polling pauses for the countdown and is restarted from onFinish.
        cancelPolling();
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long time) {
                listener.onCountdownTick(time);
            }

            @Override
            public void onFinish() {
                listener.onCountdownTick(0);

                // 倒计时结束后开始轮询
                startPolling();
            }
        };
        countDownTimer.start();
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void cancelPolling() {
        if (pollTimer != null) {
            pollTimer.stop();
        }
    }

    @Override
    protected BasePresenter.BaseView getView() {
        return listener;
    }

    @Override
    public void release() {
        // Both timers are stopped before the base release runs.
        cancelCountdown();
        cancelPolling();
        super.release();
    }

    public interface Listener extends BasePresenter.BaseView {
        void onDeductUpdate(App_live_live_pay_deductActModel deduct);

        void onPreviewPlay(String previewUrl, int countDown, int onlyVoice);

        void onLiveFee(int fee);

        void onDiamondsLow(App_live_live_pay_deductActModel deduct);

        void onRechargeRequired(App_live_live_pay_deductActModel deduct);

        void onCountdownTick(long timeLeft);

        void onPayRequired(App_live_live_pay_deductActModel deduct);

        void onDeductBegin(App_live_live_pay_deductActModel deduct);

        void setPayEnabled(boolean enabled);

        void setPayUiVisible(boolean b);
    }
}
