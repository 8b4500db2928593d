/*
 * Keypad dialog for entering a custom gift count. Digit keys append to a NumberInputBuffer, delete
 * removes the last digit, and mTvCount is rewritten from the buffer after each change. Confirm
 * validates the value, stores it in SelectedCountStore, posts GiftCountSelectedEvent, clears the
 * buffer and dismisses. Cancel or an outside touch only dismisses, so typed digits stay for the
 * next showing of the same instance.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.bean.GiftCountSelectedEvent;
import com.zenvabex.fan.business.SelectedCountStore;
import com.zenvabex.fan.util.NumberInputBuffer;
import com.sunday.eventbus.SDEventManager;

import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

public class NumberInputDialog extends BaseDialog {

    private TextView mTvCount;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    private TextView mTv0;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTv5;
    private TextView mTv6;
    private TextView mTv7;
    private TextView mTv8;
    private TextView mTv9;
    private LinearLayout llDelete;

    /**
     * Lives as long as the dialog and is cleared only by a valid confirm.
     */
    private NumberInputBuffer mGiftInput;

    public NumberInputDialog(Activity owner) {
        super(owner);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_input_number);
        setPaddings(ViewUtils.dpToPx(0));
        setCanceledOnTouchOutside(true);
        mTvCount = (TextView) findViewById(R.id.tv_gift_count);
        mTvConfirm = (TextView) findViewById(R.id.tv_sure);
        mTv0 = (TextView) findViewById(R.id.tv_0);
        mTv1 = (TextView) findViewById(R.id.tv_1);
        mTv2 = (TextView) findViewById(R.id.tv_2);
        mTv3 = (TextView) findViewById(R.id.tv_3);
        mTv4 = (TextView) findViewById(R.id.tv_4);
        mTv5 = (TextView) findViewById(R.id.tv_5);
        mTv6 = (TextView) findViewById(R.id.tv_6);
        mTv7 = (TextView) findViewById(R.id.tv_7);
        mTv8 = (TextView) findViewById(R.id.tv_8);
        mTv9 = (TextView) findViewById(R.id.tv_9);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);

        mGiftInput = new NumberInputBuffer();

        mTvConfirm.setOnClickListener(this);
        mTv0.setOnClickListener(this);
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTv3.setOnClickListener(this);
        mTv4.setOnClickListener(this);
        mTv5.setOnClickListener(this);
        mTv6.setOnClickListener(this);
        mTv7.setOnClickListener(this);
        mTv8.setOnClickListener(this);
        mTv9.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        llDelete.setOnClickListener(this);
    }

    /**
     * All keys share this one listener and are told apart by view identity. Every branch that
     * changes the buffer also refreshes the display.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvConfirm) {
            onSureClicked();
        } else if (v == mTv0) {
            appendDigit(0);
        } else if (v == mTv1) {
            appendDigit(1);
        } else if (v == mTv2) {
            appendDigit(2);
        } else if (v == mTv3) {
            appendDigit(3);
        } else if (v == mTv4) {
            appendDigit(4);
        } else if (v == mTv5) {
            appendDigit(5);
        } else if (v == mTv6) {
            appendDigit(6);
        } else if (v == mTv7) {
            appendDigit(7);
        } else if (v == mTv8) {
            appendDigit(8);
        } else if (v == mTv9) {
            appendDigit(9);
        } else if (v == mTvCancel) {
            dismiss();
        } else if(v == llDelete){
            mGiftInput.deleteLastDigit();
            mTvCount.setText(mGiftInput.getValue());
        }
    }

    /**
     * number is the key's digit, 0 to 9, as mapped in onClick.
     */
    private void appendDigit(int number) {
        mGiftInput.appendDigit(number);
        mTvCount.setText(mGiftInput.getValue());
    }


    private void onSureClicked(){
        // The value is parsed as a double, so a long digit string beyond the int range still
        // compares above zero without overflow. For example, "99999999999" parses to
        // 9.9999999999E10. A non-numeric string would make parseDouble throw
        // NumberFormatException.
        String value = mGiftInput.getValue();
        // Only a non-empty value that parses above zero gets past here. An empty entry, "0" or "00" shows
        // the toast and keeps the dialog open.
        if(!TextUtils.isEmpty(value) && Double.parseDouble(value)>0){
            // The store is written before the event is posted because GiftCountSelectedEvent carries
            // no data. Subscribers must read the count from SelectedCountStore.
            SelectedCountStore.getInstance().setCount(value);
            SDEventManager.post(new GiftCountSelectedEvent());
            // The buffer and the display are both reset so the reused instance opens empty next
            // time.
            mGiftInput.clear();
            mTvCount.setText("");
            dismiss();
        }else{
            ToastUtils.show("请输入礼物数量");
        }
    }

}
