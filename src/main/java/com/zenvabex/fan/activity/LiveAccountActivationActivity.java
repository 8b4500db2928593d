package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.utils.ClickThrottle;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.task.BackgroundTask;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.title.SDTitleItem;
import cn.galvator.lib.library.view.SDFullRecyclerView;
import cn.galvator.lib.pulltorefresh.FPullToRefreshView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.ChargeDiamondAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.api.PaymentLauncher;
import com.zenvabex.fan.bean.ActivateChangedEvent;
import com.zenvabex.fan.dialog.PaymentMethodDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.pay.PayCallback;
import com.zenvabex.fan.model.AppActivatePayPayActModel;
import com.zenvabex.fan.model.AppActivatePayPurchaseActModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.RuleItemModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;
import com.sunday.eventbus.SDEventManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that shows the account activation state, a grid of activation rules and a payment method
 * dialog filtered by the chosen rule's amount.
 */
public class LiveAccountActivationActivity extends BaseTitleActivity {

    private TextView authTimeView;
    private TextView authStateView;
    private List<PayItemModel> payItems;
    /**
     * Rule clicks within 500 ms of an earlier one are dropped, so a double tap does not start two
     * loads or open the dialog twice.
     */
    private ClickThrottle clickGuard = new ClickThrottle(500);
    private ChargeDiamondAdapter ruleAdapter;
    private SDFullRecyclerView diamondRecyclerView;
    private PaymentMethodDialog payDialog;
    private int ruleId;
    private int payId;

    /**
     * Only a successful payment closes this screen; every other outcome leaves it open so the user
     * can try again.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            finish();
        }

        @Override
        public void onDealing() {
            // no-op
        }

        @Override
        public void onFail() {
            // no-op
        }

        @Override
        public void onCancel() {
            // no-op
        }

        @Override
        public void onNetworkError() {
            // no-op
        }

        @Override
        public void onOther() {
            // no-op
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_account_activation);

        FPullToRefreshView pullToRefreshView = (FPullToRefreshView) findViewById(R.id.view_pull_to_refresh);
        getPullToRefreshViewWrapper().setPullToRefreshView(pullToRefreshView);
        authStateView = (TextView) findViewById(R.id.tv_account_auth_state);
        authTimeView = (TextView) findViewById(R.id.tv_account_auth_time);
        diamondRecyclerView = (SDFullRecyclerView) findViewById(R.id.rv_diamond_recharge);

        titleView.setTitleText("账户激活");

        setupRefresh();
        setupRecycler();
        payItems = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the state and rule list are reloaded after returning from the
        // payment flow.
        loadPayInfo(null);
        super.onResume();
    }

    private void setupRecycler() {
        ruleAdapter = new ChargeDiamondAdapter<RuleItemModel>(getActivity(), 1);
        diamondRecyclerView.setGridVertical(3);
        diamondRecyclerView.setAdapter(ruleAdapter);
        ruleAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item, View view) {
                if (clickGuard.isThrottled()) {
                    Logger.info("block >> -----------");
                    return;
                }
                // A rule click fetches the pay list again instead of reusing the cached one, and
                // passing the rule makes the response open the dialog rather than redraw the
                // state.
                loadPayInfo((RuleItemModel) item);
            }
        });
    }

    private void setupRefresh() {
        getPullToRefreshViewWrapper().setModePullFromHeader();
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                loadPayInfo(null);
            }

            @Override
            public void onLoadMore() {
                // no-op
            }
        });
    }

    private void loadPayInfo(final RuleItemModel selectedRule) {
        LiveApi.requestActivatePurchase(new BaseApiCallback<AppActivatePayPurchaseActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    // The cached pay list is replaced on every successful response, in both
                    // branches.
                    payItems = actModel.getPay_list();
                    if (selectedRule != null) {
                        filterPayItems(selectedRule);
                    } else {
                        String endTime = actModel.getActivate_end_time();
                        // An empty end time means not activated; the literal "未激活" also hides the
                        // time row, and only other values set the state to "已激活".
                        if (!TextUtils.isEmpty(endTime)) {
                            TextViewUtils.setTextOrEmpty(authTimeView, "到期时间:" + endTime);
                            if (!endTime.equals("未激活")) {
                                TextViewUtils.setTextOrEmpty(authStateView, "已激活");
                                ViewUtils.show(authTimeView);
                            } else {
                                ViewUtils.makeGone(authTimeView);
                            }
                            ViewUtils.show(authStateView);
                        } else {
                            ViewUtils.makeGone(authTimeView);
                            TextViewUtils.setTextOrEmpty(authStateView, "未激活");
                        }
                        // The rule grid is refilled only on the plain reload path, not after a
                        // rule click.
                        ruleAdapter.setItems(actModel.getRule_list());
                    }
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });
    }

    /**
     * Keeps the pay methods whose risk range contains the rule's money, bounds included: money 30
     * matches min 10 and max 30 but not min 31.
     */
    private void filterPayItems(final RuleItemModel selectedRule) {
        final List<PayItemModel> filtered = new ArrayList<>();
        if (!CollectionUtils.isEmpty(filtered)) {
            filtered.clear();
        }
        MainThreadHandler.getInstance().post(new BackgroundTask<PayItemModel>() {
            @Override
            public PayItemModel compute() {
                // The filter fills "filtered" as a side effect; the returned value is always null
                // and is not used.
                return filterItems();
            }

            @Override
            public void onResult(PayItemModel result) {
                // An empty pay list also ends here, so the user sees the "no method for this
                // amount" toast.
                if (CollectionUtils.isEmpty(filtered)) {
                    ToastUtils.show("暂无支持该金额支付方式");
                    return;
                }
                showPayDialog(selectedRule, filtered);
            }

            private PayItemModel filterItems() {
                // Locks on the activity instance while reading the shared pay list.
                synchronized (LiveAccountActivationActivity.this) {
                    if (CollectionUtils.isEmpty(payItems)) {
                        return null;
                    }
                    for (PayItemModel item : payItems) {
                        if (selectedRule.getMoney() >= item.getRisk_money_min()
                                && selectedRule.getMoney() <= item.getRisk_money_max()) {
                            filtered.add(item);
                        }
                    }
                    return null;
                }
            }
        });
    }

    private void showPayDialog(final RuleItemModel selectedRule, List<PayItemModel> filtered) {
        if (CollectionUtils.isEmpty(payItems)) {
            return;
        }
        // The dialog is created once and reused; its data and listeners are reset on each show.
        if (payDialog == null) {
            payDialog = new PaymentMethodDialog(getActivity());
        }
        payDialog.getAdapter().setItems(filtered);
        // Preselects the first method so confirming without a tap has a selection.
        payDialog.getAdapter().getSelectionManager().selectIndex(0);
        payDialog.getAdapter().setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item, View view) {
                selectPayItem(position, (PayItemModel) item, view);
            }

            private void selectPayItem(int position, PayItemModel item, View view) {
                int newPos = position;
                // A position of -1 for an item with a name is treated as the first entry.
                if (newPos == -1 && !TextUtils.isEmpty(item.getName())) {
                    newPos = 0;
                }
                payDialog.getAdapter().getSelectionManager().selectIndex(newPos);
            }
        });
        payDialog.setPaymentCallback(new PaymentMethodDialog.PaymentCallback() {
            @Override
            public void onPaymentConfirmed() {
                if (!TextUtils.isEmpty(((PayItemModel) payDialog.getAdapter().getSelectionManager().getSelectedItem()).getName())) {
                    // ruleId and payId are fields that startPayment reads, so both must be set
                    // before it runs.
                    ruleId = selectedRule.getId();
                    if (!checkPaySelected()) {
                        return;
                    }
                    startPayment();
                    // Dismissed only after the check, because checkPaySelected reads the selection
                    // only while the dialog is showing.
                    payDialog.dismiss();
                }
            }
        });
        payDialog.show();
    }

    /**
     * Returns false with a toast if the dialog is not showing or nothing is selected; otherwise
     * stores the method id in payId.
     */
    private boolean checkPaySelected() {
        PayItemModel selectedItem = null;
        if (payDialog != null && payDialog.isShowing()) {
            selectedItem = (PayItemModel) payDialog.getAdapter().getSelectionManager().getSelectedItem();
        }
        if (selectedItem == null) {
            ToastUtils.show("请选择支付方式");
            return false;
        }
        payId = selectedItem.getId();
        return true;
    }

    private void startPayment() {
        LiveApi.requestActivatePay(payId, ruleId, new BaseApiCallback<AppActivatePayPayActModel>() {
            @Override
            protected void onStart() {
                super.onStart();
                // The progress dialog is dismissed whatever the answer.
                showProgressDialog("正在启动插件");
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                dismissProgressDialog();
            }

            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    PaymentLauncher.startPay(actModel.getPay(), LiveAccountActivationActivity.this.getActivity(), payCallback);
                }
            }
        });
    }

    @Override
    public void onClickLeft(SDTitleItem item) {
        super.onClickLeft(item);
        // Back and title clicks post ActivateChangedEvent so listeners can refresh after this
        // screen closes.
        postRefreshEvent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        postRefreshEvent();
    }

    private void postRefreshEvent() {
        ActivateChangedEvent event = new ActivateChangedEvent();
        SDEventManager.post(event);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so its window is not left attached to a destroyed activity;
        // cleared so it is not reused.
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
        super.onDestroy();
    }
}
