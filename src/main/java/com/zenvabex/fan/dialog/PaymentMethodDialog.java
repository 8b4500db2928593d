/*
 * Shows a list of payment methods with a pay button and reports confirmation to a PaymentCallback.
 * show() limits the list height to the space left on screen before the dialog appears. The pay
 * button is throttled and reads the cached init data and user. It then either confirms directly
 * or, when pay verification is on, first opens a VerifyCodeDialog. After a pay-button click the
 * dialog hides itself; a successful verification shows it again and then confirms.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.PaymentMethodAdapter;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.UserModel;

public class PaymentMethodDialog extends LibDialog {



    private PaymentMethodAdapter adapter;
    private Button paymentButton;
    private Activity activity;
    private SDRecyclerView paymentList;
    private TextView titleView;
    private PaymentCallback paymentCallback;
    /**
     * Throttles the pay button with a 500 ms window so a quick double tap is not handled twice.
     */
    private cn.galvator.lib.utils.ClickThrottle fastClickGuard = new cn.galvator.lib.utils.ClickThrottle(500L);



    public PaymentMethodDialog(Activity context)
    {
        super(context);
        setContentView(R.layout.dialog_payment_method);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.tv_title);
        activity = context;
        paymentButton = (Button) findViewById(R.id.btn_to_payment);
        paymentList = (SDRecyclerView) findViewById(R.id.rv_payment_method);

        // 关闭按钮
        findViewById(R.id.iv_close).setOnClickListener(this);

        // 设置列表适配器
        adapter = new PaymentMethodAdapter(getOwnerActivity());
        // The list items are filled in from outside through getAdapter(); this class does not load
        // them.
        paymentList.setAdapter(adapter);

        // 前往支付按钮
        paymentButton.setOnClickListener(this);

    }



    // 列表高度超出可用空间时限制其高度
    @Override
    public void show()
    {
        // Room left for the list after subtracting the other terms, twice getPaddingTop(), the title and
        // button heights and a fixed 97 margin. It is computed before super.show().
        float maxHeight = cn.galvator.lib.library.util.ViewUtils.getScreenHeight()-cn.galvator.lib.library.util.ViewUtils.getTopInset(getOwnerActivity())-cn.galvator.lib.library.util.ViewUtils.getNavigationBarHeight((Context) getOwnerActivity())-getPaddingTop()*2-titleView.getHeight()-paymentButton.getHeight()-cn.galvator.lib.library.util.ViewUtils.dpToPx(97.0F);

        // Each item counts as 38 dp. For example, 5 methods give 190 dp, which is converted to
        // pixels and compared with maxHeight. Shorter lists keep their layout height.
        int listHeight = 0;
        for(int i=0;i<adapter.getDataCount();i++)
        {
            listHeight+=38;
        }
        if(cn.galvator.lib.library.util.ViewUtils.dpToPx(listHeight)>maxHeight)
        {


            ViewGroup.LayoutParams layoutParams = paymentList.getLayoutParams();
            // The cap is cast from float to whole pixels.
            layoutParams.height = (int) maxHeight;
            paymentList.setLayoutParams(layoutParams);
        }

        // Sizing happens before super.show(), so the list opens at its capped height.
        super.show();
    }



    @Override
    public void onClick(View v )
    {
        super.onClick(v);
        if (v.getId() == R.id.iv_close)
        {
            dismiss();
            return;
        } else if (v.getId() == R.id.btn_to_payment) {
            if (paymentCallback != null) {
                // The throttle is checked only when a callback is set, so taps without a callback
                // do not use up the window.
                if (fastClickGuard.isThrottled())
                    return;
                InitActModel initData = InitDataCache.getInitData();

                UserModel UserModel = com.zenvabex.fan.manager.UserInfoCache.getUserInfo();

                // If either cache is empty, nothing is confirmed, but the dialog still hides
                // below.
                if (initData != null && UserModel != null) {
                    if(initData.getPay_verify_open() == 1){
                        showVerifyDialog(activity, paymentCallback);

                    }else {
                        paymentCallback.onPaymentConfirmed();
                    }
                }
            }
        }
        // Only the pay button reaches this line, because the close branch returns after dismiss().
        // So every pay tap hides the dialog, whether or not anything was confirmed.
        super.hide();
    }

    public void showVerifyDialog(Context context, PaymentCallback callback){
        VerifyCodeDialog verifyDialog = new VerifyCodeDialog(getOwnerActivity());
        verifyDialog.setListener(new VerifyCodeDialog.OnCodeVerifiedListener(){
            @Override
            public void onVerified(){
                // Showing the dialog again reruns the height cap in show() before the callback is
                // told to go on.
                show();
                callback.onPaymentConfirmed();

            }
        });
        verifyDialog.show();
    }




    public PaymentMethodAdapter getAdapter() {
        return adapter;
    }

    public void setPaymentCallback(PaymentCallback callback) {
        this.paymentCallback = callback;
    }

    public interface PaymentCallback{
        void onPaymentConfirmed();
    }

}
