/*
 * Lets the user type a whole amount, shows the converted diamond count as they type, and reports
 * the amount through ChargeListener when the charge button is pressed. One shared TextWatcher
 * cleans the input (no leading zero, at most six digits), stores it in amount and displays amount
 * × rate. The button handler re-reads the text and checks it again before calling onCharge. rate
 * starts at 1 until setRate changes it.
 */
package com.zenvabex.fan.live.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.ParseUtils;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.pricing.PricingInfo;
import com.zenvabex.fan.util.DisplayFormatter;
import com.zenvabex.fan.util.NumberUtil;

import java.math.BigDecimal;

public class ChargeInputHolder<T extends PricingInfo> extends ItemViewHolder<T> {

    private EditText priceInput;
    private TextView diamondView;
    private Button chargeButton;
    private long amount;
    private int rate = 1;

    public ChargeInputHolder(int viewType, ViewGroup parent) {
        super(viewType, parent);
        diamondView = findView(R.id.tv_diamond_number);
        priceInput = findView(R.id.et_diamond_price);
        chargeButton = findView(R.id.btn_charge_diamond);
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    @Override
    public void onBindData(final int position, T item) {
        amount = 0;
        diamondView.setText("0");
        priceInput.setText("");
        // With no listener set, the click does nothing at all, not even the toasts.
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String priceStr = priceInput.getText().toString();
                    if (TextUtils.isEmpty(priceStr)) {
                        ToastUtils.show("请先输入金额");
                        return;
                    }
                    if (priceStr.startsWith("0")) {
                        ToastUtils.show("请输入大于零的金额");
                        return;
                    }
                    // The watcher caps the text at six digits, which always fits in an int; e.g.
                    // "120" is passed on as 120.
                    int price = Integer.parseInt(priceInput.getText().toString());
                    listener.onCharge(price);
                }
            }
        });
        // Removing before adding keeps exactly one copy of the shared watcher on the field across
        // rebinds.
        priceInput.removeTextChangedListener(amountWatcher);
        priceInput.addTextChangedListener(amountWatcher);
    }

    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Deleting inside afterTextChanged fires the watcher again, so "007" loses one zero
            // per pass until "7" remains; the nested pass does the parsing and this one returns.
            if (s.length() > 0 && '0' == s.charAt(0)) {
                s.delete(0, 1);
                return;
            }
            // A seventh digit is cut off and a toast says the single-exchange limit was passed;
            // the re-fired pass then parses the six digits.
            if (s.length() > 6) {
                s.delete(6, s.length());
                ToastUtils.show("单次兑换超过上限");
                return;
            }
            amount = ParseUtils.parseLong(s.toString());
            long local_number;

            // E.g. typing 120 with rate 10 gives 1200, which is then formatted for display.
            local_number = amount * rate;

            String local_number_str = new BigDecimal(local_number).toPlainString();
            if (!TextUtils.isEmpty(local_number_str) && NumberUtil.isNumeric(local_number_str)) {
                local_number_str = DisplayFormatter.formatCountWan(Long.parseLong(local_number_str));
            }
            diamondView.setText(local_number_str);
        }
    };

    public ChargeListener listener;

    public void setListener(ChargeListener b) {
        this.listener = b;
    }

    public interface ChargeListener {
        void onCharge(int count);
    }
}
