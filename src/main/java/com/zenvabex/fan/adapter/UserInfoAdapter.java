/*
 * Shows a user's profile as key-value rows, each with a label from getKey and a value from
 * getValue.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.ItemUserModel;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewFinder;

public class UserInfoAdapter extends BaseLayoutListAdapter {

    public UserInfoAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        // Items must be ItemUserModel; anything else throws ClassCastException.
        bindUserInfo(position, convertView, parent, (ItemUserModel) item);
    }

    public void bindUserInfo(int position, View convertView, ViewGroup parent, final ItemUserModel item) {

        // Views are found through ViewFinder on every bind, and both texts are written each time,
        // so a recycled row shows only the current pair.
        TextView user_info = (TextView) ViewFinder.findView(R.id.tv_user_info, convertView);
        TextView user_info_sub = (TextView) ViewFinder.findView(R.id.tv_user_info_sub, convertView);

        TextViewUtils.setTextOrEmpty(user_info,item.getKey());
        TextViewUtils.setTextOrEmpty(user_info_sub,item.getValue());

    }


    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_frag_user_home;
    }
}
