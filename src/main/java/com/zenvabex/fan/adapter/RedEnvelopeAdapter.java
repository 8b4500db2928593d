/*
 * List adapter for red envelope records, one App_user_red_envelopeModel per row. Each row shows
 * avatar, nickname, diamond amount and gender. The level icon is hidden in every row. Only the
 * first row shows the ll_best block.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.App_user_red_envelopeModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

public class RedEnvelopeAdapter extends BaseLayoutListAdapter {

    @Override
    public void onBindItem(int position, View view, ViewGroup parent, Object item) {
        bindItem(position, view, parent, (App_user_red_envelopeModel) item);
    }

    public RedEnvelopeAdapter(List list, Activity activity) {
        super(list, activity);
    }

    public void bindItem(int position, View view, ViewGroup parent, final App_user_red_envelopeModel member) {
      ImageView ivHead = (ImageView) findCachedView(R.id.iv_head, view);
        TextView  tvNickName = (TextView) findCachedView(R.id.tv_nick_name, view);
        // Caps the nickname width at 135 dp, converted to pixels for the screen density.
        tvNickName.setMaxWidth(ViewUtils.dpToPx(135.0F));
        TextView tvGlobal = (TextView) findCachedView(R.id.tv_diamonds, view);
        ImageView iv_global_male = (ImageView) findCachedView(R.id.iv_global_male, view);
        LinearLayout ll_best = (LinearLayout) findCachedView(R.id.ll_best, view);
        ImageView iv_rank = (ImageView) findCachedView(R.id.iv_rank, view);

        iv_rank.setVisibility(View.GONE);
        ImageLoader.loadHeadImage(member.getHead_image()).into(ivHead);
        TextViewUtils.setTextOrEmpty(tvNickName, member.getNick_name());
        TextViewUtils.setTextOrEmpty(tvGlobal, member.getDiamonds() + "");
        // The icon is shown first and hidden again for any sex value other than 1 or 2. A value of
        // 2 gives the female icon and 1 the male icon.
        ViewUtils.show(iv_global_male);
        if(member.getSex()==2){
            iv_global_male.setImageResource(R.drawable.ic_global_female);
        }else if(member.getSex()==1){
            iv_global_male.setImageResource(R.drawable.ic_global_male);
        }else{
            ViewUtils.makeGone(iv_global_male);
        }

        // Only position 0 shows ll_best, so which entry gets it depends solely on list order.
        if(position>0){
            ViewUtils.makeGone(ll_best);
        }else{
            ViewUtils.show(ll_best);
        }
    }

    @Override
    public int getLayoutId(int position, View view, ViewGroup parent) {
        return R.layout.item_live_red_envelope;
    }




}
