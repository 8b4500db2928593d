/*
 * Binds each SociatyDetailListModel into an item_live_club_anchor row of a RecyclerView, showing
 * avatar, name and rank icon, while three flags read from the model decide which badges show. A
 * tap anywhere on the row root goes to the one OnAnchorClickListener set through setListener,
 * together with the bound position and model. Each visibility is set in both branches, so a reused
 * row never keeps a badge from its previous item.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.SociatyDetailListModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * 公会主播列表
 */

public class ClubAnchorAdapter extends SimpleRecyclerAdapter<SociatyDetailListModel> {

    /**
     * Null until setListener is called; clicks made while it is unset are dropped.
     */
    private OnAnchorClickListener listener;

    public ClubAnchorAdapter(List<SociatyDetailListModel> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_live_club_anchor;
    }

    @Override
    public void bindItem(ItemViewHolder<SociatyDetailListModel> holder, final int position, final SociatyDetailListModel model) {
        LinearLayout llRoot = (LinearLayout) holder.findView(R.id.ll_club_root);
        ImageView ivHeadImage = (ImageView) holder.findView(R.id.iv_club_image);
        TextView showLiveView = (TextView) holder.findView(R.id.tv_watch_live);
        TextView nickNameView = (TextView) holder.findView(R.id.tv_nick_name);
        TextView familyView = (TextView) holder.findView(R.id.tv_family);
        ImageView sexView = (ImageView) holder.findView(R.id.iv_global_male);
        ImageView rankView = (ImageView) holder.findView(R.id.iv_rank);

        ImageLoader.load(model.getUser_image())
                .into(ivHeadImage);
        // A live_in of 1 shows the watch-live label; any other value hides it.
        if (model.getLive_in() == 1) {
            showLiveView.setVisibility(View.VISIBLE);
        }else {
            showLiveView.setVisibility(View.GONE);
        }
        nickNameView.setText(model.getUser_name());
        // A user_position of 1 shows the family tag; other values hide it.
        if (model.getUser_position()==1) {
            familyView.setVisibility(View.VISIBLE);
        }else {
            familyView.setVisibility(View.GONE);
        }
        // Sex codes above zero pick their icon through getSexResId; zero or below hides the icon.
        if (model.getUser_sex()>0) {
            ViewUtils.show(sexView);
            sexView.setImageResource(model.getSexResId());
        } else {
            ViewUtils.makeGone(sexView);
        }
        rankView.setImageResource(model.getLevelImageResId());


        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after the row was bound still receives
                // the tap.
                if (listener != null) {
                    listener.onAnchorClick(position, model,v);
                }
            }
        });
    }

    public interface OnAnchorClickListener {
        void onAnchorClick(int position, SociatyDetailListModel item, View v);
    }

    public void setListener(OnAnchorClickListener listener) {
        this.listener = listener;
    }
}
