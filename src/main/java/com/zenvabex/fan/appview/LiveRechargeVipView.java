/*
 * Shows the user's VIP expiry time, a three-column grid of VIP purchase rules and an optional
 * scrolling marquee, and runs the purchase flow for a tapped rule. Pulling to refresh, or the host
 * activity resuming, fetches the purchase data with no rule, which fills the expiry text and the
 * grid. Tapping a rule fetches the same data again with that rule, keeps the pay channels whose
 * money range covers the rule's amount, and offers them in a payment-method dialog. Confirming the
 * dialog stores the rule id and the chosen channel id in fields, requests a VIP payment order, and
 * hands a result that carries an SDK code to PaymentLauncher.
 */
package com.zenvabex.fan.appview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.utils.ClickThrottle;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.task.BackgroundTask;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDFullRecyclerView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveMobileBindActivity;
import com.zenvabex.fan.adapter.ChargeDiamondAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.api.PaymentLauncher;
import com.zenvabex.fan.dialog.PaymentMethodDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_UserVipPurchaseActModel;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.MarqueeControlListModel;
import com.zenvabex.fan.model.MarqueeControlModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.PayModel;
import com.zenvabex.fan.model.RuleItemModel;
import com.zenvabex.fan.pay.PayCallback;
import com.zenvabex.fan.view.MarqueeView;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveRechargeVipView extends BaseAppView {

    private TextView effectTimeView;
    private SDFullRecyclerView rechargeList;
    private ChargeDiamondAdapter<RuleItemModel> ruleAdapter;
    /**
     * Checked at the start of every rule tap; a tap the throttle rejects is only logged and does
     * nothing else.
     */
    private ClickThrottle clickGuard = new ClickThrottle(500L);
    private PaymentMethodDialog payDialog;
    /**
     * Replaced on every successful purchase-data response, including refreshes, and read by
     * buildPayItems while it holds the lock on this view.
     */
    private List<PayItemModel> payVipList;
    /**
     * Set by checkPaySelection from the selected dialog item and read by requestPayment.
     */
    private int payChannelId;
    /**
     * Set when payment is confirmed in the dialog and read by requestPayment, so it must be
     * assigned before submitPay runs.
     */
    private int ruleId;
    private ConstraintLayout marqueeLayout;
    private MarqueeView marqueeView;
    private MarqueeControlModel marqueeControl;
    private PayCallback payListener = new PayCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFail() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDealing() {

        }

        @Override
        public void onNetworkError() {

        }

        @Override
        public void onOther() {

        }
    };

    public LiveRechargeVipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public LiveRechargeVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveRechargeVipView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout has to be inflated before the findViewById lookups below, or they find
        // nothing.
        setContentView(R.layout.view_live_recharge_vip);
        effectTimeView = (TextView) findViewById(R.id.tv_vip_effect_time);
        rechargeList = (SDFullRecyclerView) findViewById(R.id.rv_vip_recharge);
        marqueeLayout = (ConstraintLayout) findViewById(R.id.cl_marquee);
        marqueeView = (MarqueeView) findViewById(R.id.tv_marquee_control);
        // The marquee is fetched only once, at construction; pull-to-refresh and resume do not
        // fetch it again.
        loadMarqueeControl();
        initRefresh();
        initRuleGrid();
    }

    private void initRefresh() {
        // Only pulling from the header is enabled, which matches the empty onLoadMore below.
        getPullToRefreshViewWrapper().setModePullFromHeader();
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                // A null rule makes loadVipRules refresh the expiry text and grid instead of
                // opening the payment dialog.
                loadVipRules(null);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void loadMarqueeControl() {

        LiveApi.requestMarqueeControl(new BaseApiCallback<MarqueeControlModel>() {

            @Override
            protected void onSuccess(ApiResponse responseBean) {
                // Forces the open flag to 1 whatever the server sent, so the marquee's visibility
                // then depends only on whether its list has items.
                actModel.setOpen_pms(1);
                marqueeControl = actModel;
                updateMarquee(marqueeControl, true);
            }

            @Override
            protected void onError(ApiResponse responseBean) {
                super.onError(responseBean);
            }
        });
    }

    /**
     * If b is false the call does nothing. A null model, an open flag other than 1, or an empty
     * list hides the marquee layout. Otherwise the layout is shown and each list item's title is
     * passed to marqueeView in list order.
     */
    public void updateMarquee(MarqueeControlModel marqueeControl, boolean b) {
        if (!b) {
            return;
        }
        if (marqueeControl != null) {
            if (marqueeControl.getOpen_pms() == 1 && !CollectionUtils.isEmpty(marqueeControl.getList())) {
                ViewUtils.show(marqueeLayout);
                //控制显示逻辑
                List<String> list = new ArrayList<>();
                for (int i = 0; i < marqueeControl.getList().size(); i++) {
                    // Each list element is cast to MarqueeControlListModel, so the list is
                    // expected to hold only that type.
                    list.add(((MarqueeControlListModel) marqueeControl.getList().get(i)).getTitle());
                }
                marqueeView.setContent(list);
            } else {
                ViewUtils.makeGone(marqueeLayout);
            }
        } else {
            ViewUtils.makeGone(marqueeLayout);
        }
    }

    private void initRuleGrid() {
        ruleAdapter = new ChargeDiamondAdapter<RuleItemModel>(getActivity(), 1);
        // Lays the rules out as a vertical grid with three columns.
        rechargeList.setGridVertical(3);
        ruleAdapter.setItemClickListener(new OnItemClickListener<RuleItemModel>() {
            @Override
            public void onItemClick(int position, final RuleItemModel item, View v) {
                if (clickGuard.isThrottled()) {
                    Logger.info("block >> -----------");
                    return;
                }

                // A null or empty mobile number brings up a bind prompt first. Confirm opens the
                // phone-binding screen without paying. Cancel ("continue recharging") goes on to
                // the payment flow with the same rule.
                String mobile = UserInfoCache.getUserInfo().getMobile();
                if (mobile == null || mobile.equals("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("提示")
                            .setContentText("为了您的账号安全，建议请先绑定手机号，以免账号丢失")
                            .setConfirmText("绑定手机")
                            .setCancelText("继续充值")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent intent = new Intent(getContext(), LiveMobileBindActivity.class);
                                    getActivity().startActivity(intent);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    loadVipRules(item);
                                    sDialog.dismissWithAnimation();
                                }
                            }).show();

                } else {
                    loadVipRules(item);
                }
            }
        });
        rechargeList.setAdapter(ruleAdapter);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Fetches the expiry time and the rule grid again every time the host activity resumes.
        loadVipRules(null);
    }

    /**
     * ruleModel picks the mode. With null it refreshes the expiry time and the rule grid. With a
     * rule it shows a progress dialog and then builds that rule's payment choices. In both modes a
     * successful response replaces payVipList.
     */
    public void loadVipRules(final RuleItemModel ruleModel) {
        if (ruleModel != null) {
            showProgressDialog("正在请求支付方式");
        }
        LiveApi.requestUserVipPurchase(new BaseApiCallback<App_UserVipPurchaseActModel>() {
            @Override
            protected void onSuccess(ApiResponse responseBean) {
                dismissProgressDialog();
                if (actModel.isOk()) {
                    payVipList = actModel.getPay_list();
                    if (ruleModel != null) {  // 支付弹出方式列表
                        buildPayItems(ruleModel);
                    } else {
                        TextViewUtils.setTextOrEmpty(effectTimeView, "到期时间：" + actModel.getVip_expire_time());
                        ruleAdapter.setItems(actModel.getRule_list());
                    }
                }
            }

            @Override
            protected void onError(ApiResponse responseBean) {
                super.onFinish(responseBean);
            }

            @Override
            protected void onFinish(ApiResponse responseBean) {
                dismissProgressDialog();
                super.onFinish(responseBean);
                // The pull-to-refresh spinner is stopped even when the request came from a rule
                // tap.
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });
    }

    /**
     * Keeps each channel whose range contains the rule's money, with both ends included. For
     * example, money 30 passes min 10 and max 50, but fails when max is 20. Each match is copied
     * field by field into a new PayItemModel. If nothing matches, a toast is shown instead of the
     * dialog.
     */
    private void buildPayItems(final RuleItemModel ruleModel) {
        final List<PayItemModel> payItems = new ArrayList<PayItemModel>();
        if (!CollectionUtils.isEmpty(payItems)) {
            payItems.clear();
        }

        MainThreadHandler.getInstance().post(new BackgroundTask() {
            @Override
            public Object compute() {
                // Holds the lock on this view while it walks payVipList.
                synchronized (LiveRechargeVipView.this) {
                    if (CollectionUtils.isEmpty(payVipList)) {
                        return null;
                    }
                    for (PayItemModel item : payVipList) {
                        if (ruleModel.getMoney() >= item.getRisk_money_min() &&
                                ruleModel.getMoney() <= item.getRisk_money_max()) { //可用的支付渠道
                            PayItemModel model = new PayItemModel();
                            model.setId(item.getId());
                            model.setName(item.getName());
                            model.setClass_name(item.getClass_name());
                            model.setLogo(item.getLogo());
                            model.setPay_type(item.getPay_type());
                            model.setRisk_money_max(item.getRisk_money_max());
                            model.setRisk_money_min(item.getRisk_money_min());
                            model.setIs_rand(item.getIs_rand());
                            model.setConfig_client(item.getConfig_client());
                            model.setDescription(item.getDescription());
                            payItems.add(model);
                        }
                    }

                }
                return null;
            }

            @Override
            public void onResult(Object o) {
                if (CollectionUtils.isEmpty(payItems)) {
                    ToastUtils.show("暂无支持该金额支付方式");
                    return;
                }

                showPayDialog(ruleModel, payItems);
            }
        });

    }

    /**
     * A single dialog is reused across taps. Each call replaces its items and selects index 0, so
     * a channel is selected even if the user never taps one.
     */
    private void showPayDialog(final RuleItemModel rule, List<PayItemModel> payItems) {
        if (payDialog == null) {
            payDialog = new PaymentMethodDialog(getActivity());
        }
        payDialog.getAdapter().setItems(payItems);
        payDialog.getAdapter().getSelectionManager().selectIndex(0);
        payDialog.getAdapter().setItemClickListener(new OnItemClickListener<PayItemModel>() {

            @Override
            public void onItemClick(int position, PayItemModel itemModel, View v) {
                payDialog.getAdapter().getSelectionManager().selectIndex(position);
            }
        });
        payDialog.setPaymentCallback(new PaymentMethodDialog.PaymentCallback() {
            @Override
            public void onPaymentConfirmed() {
                // ruleId is stored before submitPay because requestPayment reads it from the
                // field, not from a parameter.
                ruleId = rule.getId();
                // submitPay must run before dismiss, because checkPaySelection reads the selection
                // only while the dialog is showing. Dismissing first would make it show the
                // "choose a payment method" toast and stop.
                submitPay();
                payDialog.dismiss();
            }
        });
        payDialog.show();
    }

    private void submitPay() {
        if (!checkPaySelection()) {
            return;
        }
        requestPayment();
    }

    private void requestPayment() {
        // The request is built from the cached user's id and the two ids stored earlier in this
        // flow.
        LiveApi.requestVipPay(UserInfoCache.getUserInfo().getUser_id(), payChannelId, ruleId, new BaseApiCallback<App_payActModel>() {
            @Override
            protected void onStart() {
                super.onStart();
                showProgressDialog("正在启动插件");
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                dismissProgressDialog();
            }

            @Override
            protected void onSuccess(ApiResponse responseBean) {
                if (actModel.isOk()) {
                    PayModel pay = actModel.getPay();
                    // The payment SDK is started only when the response has a pay model with a
                    // non-null SDK code; otherwise the successful response has no visible effect.
                    if (pay != null && pay.getSdk_code() != null) {
                        PaymentLauncher.startPay(actModel, getActivity(), payListener);
                    }
                }
            }
        });
    }

    /**
     * Returns false with a toast when there is no dialog, it isn't showing, or nothing is
     * selected. Otherwise it stores the selected item's id as payChannelId and returns true.
     */
    private boolean checkPaySelection() {
        PayItemModel itemModel = null;
        if (payDialog != null && payDialog.isShowing()) {
            itemModel = (PayItemModel) payDialog.getAdapter().getSelectionManager().getSelectedItem();
        }
        if (itemModel == null) {
            ToastUtils.show("请选择支付方式");
            return false;
        }
        payChannelId = itemModel.getId();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissing and then clearing the dialog means the next rule tap builds a new one from
        // the current activity.
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
        super.onDetachedFromWindow();
    }
}
