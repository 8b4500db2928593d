/*
 * Shows a screen of gain records with a summary header holding the total amount, plus the current
 * month. onCreate binds the views and gives the adapter an empty list. Each onResume sends a
 * LiveApi request. On an ok response the header is shown with the total and the adapter gets the
 * returned list; otherwise the header is hidden.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.GainRecordAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_GainRecordActModel;
import com.zenvabex.fan.model.GainRecordModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveUserProfitRecordActivity extends BaseTitleActivity {

    private TextView summaryView;
    private ListView recordListView;
    private GainRecordAdapter recordAdapter;
    private List<GainRecordModel> records;
    private TextView currentMonthView;
    private RelativeLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_profit_record1);

        summaryView = (TextView) findViewById(R.id.tv_summary);
        recordListView = (ListView) findViewById(R.id.lv_record);
        currentMonthView = (TextView) findViewById(R.id.tv_current_month);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top_layout);
        // initViews must run after the findViewById calls, because it uses recordListView and
        // currentMonthView.
        initViews();
    }

    private void initViews() {
        initTitleBar();
        records = new ArrayList<>();
        // The adapter starts on the empty list, so the list view shows no rows until the first ok
        // response arrives.
        recordAdapter = new GainRecordAdapter(records, this);
        recordListView.setAdapter(recordAdapter);
        currentMonthView.setText(getCurrentMonth());
    }

    private void initTitleBar() {
        titleView.setTitleText("提现记录");
        titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the records each time the screen comes
        // back to the foreground.
        loadRecords();
    }

    private void loadRecords() {
        LiveApi.requestGainRecords(new BaseApiCallback<App_GainRecordActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    topLayout.setVisibility(View.VISIBLE);
                    summaryView.setText("共计提现:" + actModel.getTotal_money() + "元");
                    // The field is pointed at the returned list before updateItems passes that
                    // same list to the adapter.
                    records = actModel.getList();
                    recordAdapter.updateItems(records);
                } else {
                    // Hide the summary header when the request was not successful
                    ViewUtils.makeGone(topLayout);
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                // This only delegates to the base handling, so the header keeps whatever
                // visibility it had.
                super.onError(response);
            }
        });
    }

    private String getCurrentMonth() {
        Date date = new Date();
        // The pattern gives a four-digit year, a dash and a two-digit month, using the default
        // time zone for the current moment.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String nowMonth = sdf.format(date);
        return nowMonth;
    }
}
