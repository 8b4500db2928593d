/*
 * Switches the current room to live pay on request and passes monitor results to the listener.
 * switchLive sends the live-pay request with can_live_pay 1 and no recharge, shows a switching
 * message while it runs and hides the loading state when it finishes. A successful reply calls
 * onSwitchSuccess and then onPayResult. onMonitor forwards the live section of a monitor result
 * when there is one.
 */
package com.zenvabex.fan.business.pay;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.business.BasePresenter;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_live_live_payActModel;
import com.zenvabex.fan.model.App_monitorActModel;
import com.zenvabex.fan.model.App_monitorLiveModel;
import cn.galvator.lib.http.core.response.ApiResponse;

public class MonitorPayBusiness extends BasePayBusiness {

    private Listener listener;

    public MonitorPayBusiness(AppEnv host) {
        super(host);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onMonitor(App_monitorActModel result) {
        App_monitorLiveModel live = result.getLive();
        if (live != null) {
            listener.onMonitorLive(live);
        }
    }

    public void switchLive(int pay_source_type) {
        requestSwitchLive(pay_source_type, 0, 1);
    }

    private void requestSwitchLive(int pay_source_type, int recharge, final int can_live_pay) {
        // Without room info nothing is sent and no message is shown.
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
                        // switchLive always passes 1, so only isOk decides here; a failed reply
                        // causes no listener call apart from hiding the loading state.
                        if (actModel.isOk() && can_live_pay == 1) {
                            // 切换成功
                            listener.onSwitchSuccess();

                            listener.onPayResult(actModel);
                        }
                    }
                });
    }

    @Override
    protected BasePresenter.BaseView getView() {
        // The listener serves as the view for the base presenter's message and loading calls.
        return listener;
    }

    public interface Listener extends BasePresenter.BaseView {

        void onSwitchSuccess();

        void onPayResult(App_live_live_payActModel model);

        void onMonitorLive(App_monitorLiveModel live);
    }
}
