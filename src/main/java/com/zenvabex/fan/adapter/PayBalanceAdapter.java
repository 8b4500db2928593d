/*
 * Shows one LivePayContDataModel per row: avatar, an optional v_icon image, sex icon, level image,
 * nickname, accumulated diamonds, a start time and, when positive, a formatted total time. Every
 * row carries the same type label, which is held in one adapter-wide field that setPayTypeLabel
 * replaces. Row taps go to the base adapter's dispatchClick with the position and the model.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.model.LivePayContDataModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

public class PayBalanceAdapter extends BaseLayoutListAdapter {


    /**
     * Built once per adapter from a fixed prefix plus AppConfig.getDiamondName(). A later change
     * to the diamond name is not picked up unless setPayTypeLabel is called.
     */
    private String payTypeLabel = "消费" + AppConfig.getDiamondName();

    public PayBalanceAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(int viewType, View convertView, ViewGroup parent) {
        return R.layout.item_live_pay_balance;
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        // Each element of the raw list must be a LivePayContDataModel, or this cast throws.
        bindBalance(position, convertView, parent, (LivePayContDataModel) item);
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep the old label until they
     * are bound again.
     */
    public void setPayTypeLabel(String label) {
        payTypeLabel = label;
    }

    /**
     * position and model are final so the row click listener below can capture them.
     */
    public void bindBalance(final int position, View convertView, ViewGroup parent, final LivePayContDataModel model) {
        TextView typeText = findCachedView(R.id.tv_type_text, convertView);

        ImageView headImage = findCachedView(R.id.civ_head_image, convertView);
        ImageView vIcon = findCachedView(R.id.civ_v_icon, convertView);
        TextView nickName = findCachedView(R.id.tv_nick_name, convertView);
        ImageView sexIcon = findCachedView(R.id.iv_global_male, convertView);
        ImageView rank = findCachedView(R.id.iv_rank, convertView);

        TextView totalDiamonds = findCachedView(R.id.tv_total_diamonds, convertView);

        LinearLayout llTotalTime = findCachedView(R.id.ll_total_time, convertView);
        TextView totalTimeFormat = findCachedView(R.id.tv_total_time_format, convertView);

        TextView startTime = findCachedView(R.id.tv_start_time, convertView);

        ViewUtils.makeGone(vIcon);
        //头像
        ImageLoader.loadHeadImage(model.getHead_image()).into(headImage);
        //认证
        if (TextUtils.isEmpty(model.getV_icon())) {
            ViewUtils.makeGone(vIcon);
        } else {
            ViewUtils.show(vIcon);
            ImageLoader.loadHeadImage(model.getV_icon()).into(vIcon);
        }
        //性别
        if (model.getSex() > 0) {
            // Shown only for a positive sex value; zero or negative hides it, which also resets a
            // recycled row.
            ViewUtils.show(sexIcon);
            sexIcon.setImageResource(model.getSexResId());
        } else {
            ViewUtils.makeGone(sexIcon);
        }
        // A total time of zero or less hides the whole ll_total_time block. For example, 0 hides
        // it, while 90 shows it with the getTotal_time_format() text.
        if (model.getTotal_time() <= 0) {
            ViewUtils.makeGone(llTotalTime);
        } else {
            ViewUtils.show(llTotalTime);
            TextViewUtils.setTextOrEmpty(totalTimeFormat, model.getTotal_time_format());
        }

        //等级
        rank.setImageResource(model.getLevelImageResId());
        //昵称
        TextViewUtils.setTextOrEmpty(nickName, model.getNick_name());
        //累计钻石
        TextViewUtils.setTextOrEmpty(totalDiamonds, model.getTotal_diamonds());
        //打赏时间
        TextViewUtils.setTextOrEmpty(startTime, model.getStart_time());

        // Set on every bind so recycled rows pick up a label changed through setPayTypeLabel.
        typeText.setText(payTypeLabel);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispatchClick(position, model, v);

            }
        });

    }


}
