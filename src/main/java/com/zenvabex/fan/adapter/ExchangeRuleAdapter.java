/*
 * Shows exchange rules in a list, one row per ExchangeModel, each with its diamond count and the
 * ticket amount it converts to; tapping a row hands its position and rule to dispatchClick.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.model.ExchangeModel;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;

public class ExchangeRuleAdapter extends BaseLayoutListAdapter {
    public ExchangeRuleAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        // Every item must be an ExchangeModel; any other type throws ClassCastException here.
        bindExchangeRule(position, convertView, parent, (ExchangeModel) item);
    }

    public void bindExchangeRule(final int position, View convertView, ViewGroup parent, final ExchangeModel rule) {

        TextView tv_diamonds = findCachedView(R.id.tv_diamonds, convertView);
        TextView tv_currency = findCachedView(R.id.tv_currency, convertView);

        tv_diamonds.setText(String.valueOf(rule.getDiamonds()));
        // The ticket count is followed directly by the configured ticket name with no separator,
        // so a ticket count of 50 shows as "50" with that name appended.
        tv_currency.setText(String.valueOf(rule.getTicket()) + AppConfig.getTicketName());
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispatchClick(position, rule, v);
            }
        });
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_live_exchange_rule;
    }
}
