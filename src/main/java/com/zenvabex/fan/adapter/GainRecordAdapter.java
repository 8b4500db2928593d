/*
 * Shows withdrawal records: each row gets the amount with a minus sign, a status from is_pay, the
 * target account, and a time only for finished withdrawals. An is_pay of 3 means the withdrawal
 * succeeded; every other value is shown as still in progress.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.GainRecordModel;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;

public class GainRecordAdapter extends BaseLayoutListAdapter {
    public GainRecordAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        bindGainRecord(position, convertView, parent, (GainRecordModel) item);
    }

    public void bindGainRecord(int position, View convertView, ViewGroup parent, final GainRecordModel record) {

        TextView tv_content = findCachedView(R.id.tv_content, convertView);
        TextView tv_money = findCachedView(R.id.tv_money, convertView);
        TextView tv_time = findCachedView(R.id.tv_time, convertView);
        TextView tv_state = findCachedView(R.id.tv_state, convertView);
        int isPay = record.getIs_pay();
        // The money string is prefixed as it is, so "100" shows as "-100".
        tv_money.setText("-" + record.getMoney());
        tv_state.setText(getStatusText(isPay));
        tv_content.setText(withdrawTarget(record));
        // The time row appears only for is_pay 3, and in that case it holds pay_time.
        if (isPay == 3) {
            tv_time.setText(getRecordTime(isPay, record));
            tv_time.setVisibility(View.VISIBLE);
        } else {
            tv_time.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string unless money, account name and account are all non-empty. Only the
     * account appears in the text; for example, account 12345 gives "提现至(12345)".
     */
    private String withdrawTarget(GainRecordModel recordItem) {
        if (TextUtils.isEmpty(recordItem.getMoney())) {
            return "";
        }
        if(TextUtils.isEmpty(recordItem.getAlipay_name())) {
            return "";
        }
        if (TextUtils.isEmpty(recordItem.getAlipay_account())) {
            return "";
        }
        return "提现至(" + recordItem.getAlipay_account() + ")";
    }

    /**
     * Picks pay_time for a finished withdrawal and create_time for any other status.
     */
    private String getRecordTime(int isPay, GainRecordModel recordItem) {
        String strTime;
        if (isPay == 3) {
            strTime = recordItem.getPay_time();
        } else {
            strTime = recordItem.getCreate_time();
        }

        return strTime;
    }


    /**
     * Only 3 maps to the success label; 0, negative or unknown codes all read as pending.
     */
    private String getStatusText(int isPay) {
        String strPayResult;
        if (isPay == 3) {
            strPayResult = "提现成功";
        } else {
            strPayResult = "提现中";
        }
        return strPayResult;
    }


    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_live_profit_record1;
    }
}
