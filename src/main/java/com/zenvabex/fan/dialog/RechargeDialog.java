/*
 * Loads recharge options with LiveApi.requestRechargeInfo and shows a progress bar meanwhile. It
 * then shows either a LiveRechargeDiamondsView in the container or a tappable empty text that
 * retries the load. The diamonds view reports choices through OnChosePayRuleListener: a rule
 * choice passes through a confirmation AppDialog, while an amount choice pays at once. Both reach
 * requestPay, which on status 1 hands the order to PaymentLauncher with payCallback. A successful
 * payment, through payCallback or a PayResultEvent with code 0, refreshes user info and dismisses.
 * The close control steps back inside the diamonds view while it can go back, and only then
 * cancels the request and closes.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.api.PaymentLauncher;
import com.zenvabex.fan.appview.LiveRechargeDiamondsView;
import com.zenvabex.fan.bean.PayResultEvent;
import com.zenvabex.fan.bean.RechargeCloseEvent;
import com.zenvabex.fan.bean.RechargeRefreshEvent;
import com.zenvabex.fan.dialog.option.AppDialog;
import com.zenvabex.fan.dialog.option.LoadingDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.pay.PayCallback;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.UserModel;
import com.sunday.eventbus.SDEventManager;

import cn.galvator.lib.dialog.IConfirmDialog;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.http.core.request.RequestHandler;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

public class RechargeDialog extends BaseDialog implements LiveRechargeDiamondsView.OnChosePayRuleListener {

    private LinearLayout ll_close;
    private FrameLayout fl_recharge_container;
    private TextView tv_empty;
    private ProgressBar progress;
    private LiveRechargeDiamondsView view_recharge_diamonds;
    /**
     * Kept so the close control can cancel a pending load. Each loadRecharge overwrites it, so
     * only the latest request is cancelled.
     */
    private RequestHandler mGetRechargeRequest;

    /**
     * Set true when a load starts or fails, and false only after a successful response.
     */
    private boolean mIsDataLoading = true;

    /**
     * The last successful response. It stays set across later failed reloads and is what
     * showDiamonds binds.
     */
    private App_rechargeActModel mRechargeModel;

    private AppDialog confirmDialog;

    public interface RechargeCloseListener {
        void onClosed();
    }

    private RechargeCloseListener closeListener;

    public RechargeDialog(Activity owner) {
        super(owner);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_live_recharge);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv_empty = (TextView) findViewById(R.id.tv_empty_text);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        fl_recharge_container = (FrameLayout) findViewById(R.id.fl_recharge_container);

        setCanceledOnTouchOutside(true);
        setPaddingLeft(0);
        setPaddingRight(0);

        ll_close.setOnClickListener(this);
        tv_empty.setOnClickListener(this);
    }

    /**
     * Must be called by the owner, since the constructor does not load, and it also runs on
     * RechargeRefreshEvent. It empties the container first, so a failure leaves only the retry
     * text. onFinish hides the progress bar after success and failure alike.
     */
    public void loadRecharge() {
        mIsDataLoading = true;
        fl_recharge_container.removeAllViews();
        ViewUtils.show(progress);
        ViewUtils.makeInvisible(tv_empty);
        mGetRechargeRequest = LiveApi.requestRechargeInfo(new BaseApiCallback<App_rechargeActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // A response that is not ok shows the retry text instead of the options.
                if (actModel.isOk()) {
                    mIsDataLoading = false;
                    mRechargeModel = actModel;
                    showDiamonds();
                    // The user cache gets the diamonds and coin values from the same response that
                    // was just displayed.
                    UserInfoCache.setDiamondsAndCoin(mRechargeModel.getDiamonds(), mRechargeModel.getCoin());
                } else {
                    showEmpty();
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
                showEmpty();
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                ViewUtils.makeGone(progress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_close) {
            onCloseClicked();
        } else if (id == R.id.tv_empty_text) {
            loadRecharge();
        }
    }

    private void onCloseClicked() {
        // Posted on every close tap, including taps that only step back inside the diamonds view.
        SDEventManager.post(new RechargeCloseEvent());
        // A null view means no load has succeeded yet, so close dismisses at once.
        if (view_recharge_diamonds == null || !view_recharge_diamonds.canGoBack()) {
            if (mGetRechargeRequest != null) {
                mGetRechargeRequest.cancel();
            }
            if (closeListener != null) {
                closeListener.onClosed();
            }
            dismiss();
        } else {
            view_recharge_diamonds.goBack();
        }
    }

    /**
     * The int amount from onChoseAmount is widened to double, and the rule id is 0. For example,
     * onChoseAmount(2, 30) calls requestPay(30.0, 2, 0). payWithRule passes 0 for the amount
     * instead.
     */
    private void payWithAmount(double amount, int payID) {
        requestPay(amount, payID, 0);
    }

    /**
     * @param ruleID：充值规则id
     */
    private void payWithRule(int payID, int ruleID) {
        requestPay(0, payID, ruleID);
    }

    private void requestPay(double amount, int payId, int ruleId) {
        // Expects a cached user. A null here would throw at getUser_id.
        UserModel user = UserInfoCache.getUserInfo();
        Logger.info("pay >> requestPay user_id= " + user.getUser_id() + " payId = " + payId + " ruleId = " + ruleId);
        LiveApi.requestPay(user.getUser_id(), payId, ruleId, amount, new BaseApiCallback<App_payActModel>() {

            // A new loading dialog is created for each pay request, shown in onStart and dismissed
            // in onFinish.
            private LoadingDialog loadingDialog = new LoadingDialog(getOwnerActivity());

            @Override
            protected void onStart() {
                super.onStart();
                loadingDialog.setMessage("正在启动插件");
                loadingDialog.show();
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                loadingDialog.dismiss();
            }

            @Override
            protected void onSuccess(ApiResponse response) {
                // Any status other than 1 leaves the dialog open, and the only visible change is
                // the loading dialog closing.
                if (actModel.getStatus() == 1) {
                    PaymentLauncher.startPay(actModel, getOwnerActivity(), payCallback);
                }
            }
        });
    }

    /**
     * Only onSuccess acts. Every other outcome leaves the recharge dialog open for another try.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            ToastUtils.show("支付成功");
            // User info is requested again after payment before this dialog closes.
            LiveApi.requestUserInfo(null);
            dismiss();
        }

        @Override
        public void onDealing() {

        }

        @Override
        public void onFail() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onNetworkError() {

        }

        @Override
        public void onOther() {

        }
    };

    private void showEmpty() {
        // loadRecharge has already emptied the container, so only the retry text is visible.
        mIsDataLoading = true;
        ViewUtils.show(tv_empty);
    }


    /**
     * The view is built once with the first model and rebound with later ones. It is removed
     * before being added, because adding a view that already has a parent throws
     * IllegalStateException.
     */
    private void showDiamonds() {
        fl_recharge_container.removeAllViews();
        if (view_recharge_diamonds == null) {
            view_recharge_diamonds = new LiveRechargeDiamondsView(getOwnerActivity(), mRechargeModel);
            view_recharge_diamonds.setOnChosePayRuleListener(this);
        }
        view_recharge_diamonds.bindData(mRechargeModel);
        fl_recharge_container.addView(view_recharge_diamonds);
    }

    public void onEventMainThread(PayResultEvent chargeSuccess) {
        // Only code 0 counts as success. Other codes are ignored.
        if (chargeSuccess.code == 0) {
            LiveApi.requestUserInfo(null);
            dismiss();
        }
    }

    public void onEventMainThread(RechargeRefreshEvent bean) {
        loadRecharge();
    }

    @Override
    public void onChosePayRule(int payID, int ruleID) {
        Logger.info("pay >> onChosePayRule payId = " + payID + " ruleId = " + ruleID);
        confirmRecharge(payID, ruleID);
    }

    @Override
    public void onChoseAmount(int payID, int amount) {
        payWithAmount(amount, payID);
    }

    /**
     * The confirm dialog is created once, but its callback is replaced on every call, so
     * confirming uses the latest payId and rule_id.
     */
    private void confirmRecharge(int payId, int rule_id) {
        //确认dialog
        if (confirmDialog == null) {
            confirmDialog = new AppDialog(getOwnerActivity());
            confirmDialog.setTextTitle("充值确认");
            confirmDialog.setTextContent("确认前往支付？");
        }
        confirmDialog.setCallback(new IConfirmDialog.Callback() {
            @Override
            public void onClickCancel(View v, LibDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClickConfirm(View v, LibDialog dialog) {
                payWithRule(payId, rule_id);
            }
        });
        confirmDialog.showDialog();
    }

    @Override
    public void onDetachedFromWindow() {
        // The confirm dialog is dismissed before super runs, so it does not outlive the recharge
        // dialog.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
