/*
 * Lists a user's past broadcasts as rows of title, start time and watch count, using the
 * pre-formatted strings from ItemApp_user_reviewModel.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.ItemApp_user_reviewModel;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewFinder;

public class ReviewAdapter extends BaseLayoutListAdapter{
    public ReviewAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        // Items must be ItemApp_user_reviewModel; anything else throws ClassCastException.
        bindReview(position, convertView, parent, (ItemApp_user_reviewModel) item);
    }


    public void bindReview(int position, View convertView, ViewGroup parent, final ItemApp_user_reviewModel item) {

        // Views are looked up on every bind through ViewFinder rather than kept in a holder.
        TextView tv_title = (TextView) ViewFinder.findView(R.id.tv_title, convertView);
        TextView tv_time = (TextView) ViewFinder.findView(R.id.tv_begin_time_format, convertView);
        TextView tv_watch_number = (TextView) ViewFinder.findView(R.id.tv_watch_number_format, convertView);

        // All three fields are written on each bind, so a recycled row is refilled from the
        // current item.
        TextViewUtils.setTextOrEmpty(tv_title,item.getTitle());
        TextViewUtils.setTextOrEmpty(tv_time,item.getBegin_time_format());
        TextViewUtils.setTextOrEmpty(tv_watch_number,item.getWatch_number_format());

    }


    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_frag_user_home_right_ios;
    }
}
