/*
 * Shows the live room's admins in item_live_user_admin rows, each bound from an
 * App_user_adminModel with avatar, nickname, sex icon and rank icon. The rank icon comes from
 * DisplayFormatter.getRankIconRes applied to the user level. No click handling is set in this
 * adapter.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.App_user_adminModel;
import com.zenvabex.fan.util.DisplayFormatter;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * 管理员列表
 */
public class LiveUserAdminAdapter extends BaseLayoutListAdapter {
    public LiveUserAdminAdapter(List list, Activity activity) {
        super(list, activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_live_user_admin;
    }

    @Override
    public void onBindItem(int position, View itemView, ViewGroup parent,
                         Object data) {
        bindAdminItem(position, itemView, parent, (App_user_adminModel) data);
    }

    public void bindAdminItem(int position, View itemView, ViewGroup parent,
                              final App_user_adminModel item) {
        ImageView ivHeadImage = (ImageView) findCachedView(R.id.iv_head_image,
                itemView);
        TextView txvUserName = (TextView) findCachedView(R.id.tv_nick_name,
                itemView);
        ImageView ivSex = (ImageView) findCachedView(R.id.iv_sex, itemView);
        ImageView ivLevel = (ImageView) findCachedView(R.id.iv_rank, itemView);

        ImageLoader.loadHeadImage(item.getHead_image())
                .into(ivHeadImage);
        TextViewUtils.setTextOrEmpty(txvUserName, item.getNick_name());
        // Made visible first because a recycled row may have been hidden by the else branch for an
        // earlier item.
        ivSex.setVisibility(View.VISIBLE);
        // Sex 2 shows the female icon and 1 the male icon; any other value, such as 0, hides the
        // icon.
        if (item.getSex() == 2) {
            ivSex.setImageResource(R.drawable.ic_global_female);
        } else if (item.getSex() == 1) {
            ivSex.setImageResource(R.drawable.ic_global_male);
        } else {
            ViewUtils.makeGone(ivSex);
        }
        // The icon resource is chosen from the numeric user level by DisplayFormatter.
        ivLevel.setImageResource(DisplayFormatter.getRankIconRes(item.getUser_level()));
    }
}
