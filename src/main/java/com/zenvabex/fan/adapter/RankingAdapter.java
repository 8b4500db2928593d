/*
 * Shows ranking entries whose rank starts at four, each from an App_ContModel with a rank number,
 * avatar, badges, ticket count, follow button and living animation. List indexes are shifted up by
 * three before binding and shifted back on click, so rows show true ranks while listeners get
 * plain list indexes. One living GIF is loaded once and shared by every living row, and
 * AllLiveinCache decides for each user whether it shows.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.AllLiveinCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_ContModel;
import com.zenvabex.fan.util.DisplayFormatter;
import com.zenvabex.fan.util.ImageLoader;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 排行榜 前三名以外的成员
 */

public class RankingAdapter extends BaseLayoutListAdapter {
    /**
     * Empty by default, which leaves the layout's own tip text untouched.
     */
    private String tipText = "";
    /**
     * Created for the first living row and then reused for every later living row.
     */
    private GifDrawable livingDrawable;

    public RankingAdapter(List list, Activity activity) {
        super(list, activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_cont;
    }

    @Override
    public void onBindItem(int position, View itemView, ViewGroup parent,
                         Object data) {
        bindItem(position, itemView, parent, (App_ContModel) data);
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void bindItem(int position, View itemView, ViewGroup parent, App_ContModel item) {
        // Adds 3 so rank numbers continue after the top three: list index 0 becomes position 3.
        bindRankItem(position + 3, itemView, parent, item);
    }

    private void bindRankItem(final int position, final View itemView, ViewGroup parent, final App_ContModel model) {
        LinearLayout ll_item = (LinearLayout) findCachedView(R.id.ll_item, itemView);
        TextView tv_pos = (TextView) findCachedView(R.id.tv_position_other, itemView);
        ImageView iv_head_other = (ImageView) findCachedView(R.id.civ_head_other, itemView);
        ImageView iv_level_other = (ImageView) findCachedView(R.id.civ_level_other, itemView);
        TextView txt_userName = (TextView) findCachedView(R.id.tv_nick_name, itemView);
        ImageView iv_vip = (ImageView) findCachedView(R.id.iv_vip, itemView);
        ImageView iv_rank = (ImageView) findCachedView(R.id.iv_rank, itemView);
        ImageView iv_liang = (ImageView) findCachedView(R.id.iv_liang, itemView);
        TextView tv_tip = (TextView) findCachedView(R.id.tv_tip_ticket, itemView);
        TextView num_other = (TextView) findCachedView(R.id.tv_num_other, itemView);
        final ImageView follow = (ImageView) findCachedView(R.id.tv_is_follow, itemView);
        ImageView ivLiving = (ImageView) findCachedView(R.id.iv_living, itemView);

        follow.setClickable(true);
        // Example: list index 0 becomes position 3 and rank 4, shown as "04"; index 9 becomes rank
        // 13, shown as "13".
        int rank = position + 1;
        String rs = rank + "";
        TextViewUtils.setTextOrEmpty(tv_pos, rank < 10 ? "0" + rank : rs);
        ImageLoader.loadHeadImage(model.getHead_image()).into(iv_head_other);
        if (!TextUtils.isEmpty(tipText)) {
            tv_tip.setText(tipText);
        }
        if (TextUtils.isEmpty(model.getV_icon())) {
            ViewUtils.makeGone(iv_level_other);
        } else {
            ViewUtils.show(iv_level_other);
            ImageLoader.load(model.getV_icon()).into(iv_level_other);
        }
        TextViewUtils.setTextOrDefault(txt_userName, model.getNick_name(), "你未设置昵称");
        if (model.getIs_vip() == 1) {
            ViewUtils.show(iv_vip);
        } else {
            ViewUtils.makeGone(iv_vip);
        }
        // Example: "" or "0" hides the luck-number badge, while "88" shows it.
        if (model.getLuck_num().equals("")) {
            ViewUtils.makeGone(iv_liang);
        } else if (Integer.parseInt(model.getLuck_num()) <= 0) {
            ViewUtils.makeGone(iv_liang);
        } else {
            ViewUtils.show(iv_liang);
        }
        iv_rank.setImageResource(DisplayFormatter.getRankIconRes(model.getUser_level()));
        TextViewUtils.setTextOrEmpty(num_other, model.getUse_ticket() + "");

        // The user id is turned into a string to compare with the cached id, so the viewer's own
        // row hides its follow button.
        if (UserInfoCache.getUserId().equals(model.getUser_id() + "")) {
            follow.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.VISIBLE);
        }
        // An is_focus of 1 shows the followed image; any other value shows the unfollowed one.
        if (model.getIs_focus() == 1) {
            TextViewUtils.setImageOrHide(follow, R.drawable.ic_follow);
        } else {
            TextViewUtils.setImageOrHide(follow, R.drawable.ic_unfollow);
        }
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts the 3 added in bindItem so the listener gets the plain list index, and
                // passes the whole row view rather than the follow button.
                dispatchClick(position - 3, model, itemView);
            }
        });
        showLivingIcon(ivLiving, model.getUser_id());
    }

    private void showLivingIcon(ImageView view, int userId) {
        // Checked on every bind, so a recycled row shows or clears the icon for its new user.
        boolean isLiving = AllLiveinCache.containsLivein(userId);
        if (isLiving) {
            if (livingDrawable == null) {
                try {
                    livingDrawable = new GifDrawable(getActivity().getResources(), R.drawable.ic_main_color_living2);
                } catch (IOException e) {
                }
            }
            view.setImageDrawable(livingDrawable);
        }
        // Visibility is set after the drawable, so rows that are not living hide any icon left
        // from earlier.
        ViewUtils.setVisible(view, isLiving);
    }
}
