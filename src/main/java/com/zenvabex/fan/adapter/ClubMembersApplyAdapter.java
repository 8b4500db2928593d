/*
 * Binds pending guild join requests, one SociatyDetailListModel per item_live_club_members_apply
 * row, showing avatar, name, live state, sex and rank. Each row has four tap targets: the row
 * itself, agree, refuse and watch-live. Each target goes to its own method of the
 * OnMemberApplyListener set with setListener. The adapter only reports the choice with the row's
 * position and model; nothing here removes or changes a row after agree or refuse.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.CircleImageView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.SociatyDetailListModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * 公会成员申请列表
 */

public class ClubMembersApplyAdapter extends BaseLayoutListAdapter {
    /**
     * Stays null until setListener is called; every handler checks it, so taps made before then do
     * nothing.
     */
    private OnMemberApplyListener listener;

    public ClubMembersApplyAdapter(List list, Activity activity) {
        super(list, activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_live_club_members_apply;
    }

    @Override
    public void onBindItem(int position, View itemView, ViewGroup parent, Object data) {
        bindApplyItem(position, itemView, parent, (SociatyDetailListModel) data);
    }

    /**
     * The position is final so the click handlers can capture it, and it stays the value from bind
     * time.
     */
    public void bindApplyItem(final int position, View itemView, ViewGroup parent, final SociatyDetailListModel model) {
        LinearLayout llRoot = (LinearLayout) findCachedView(R.id.ll_root, itemView);
        CircleImageView civAvatar = (CircleImageView) findCachedView(R.id.civ_head_image, itemView);
        TextView liveView = (TextView) findCachedView(R.id.tv_show_live, itemView);
        TextView nickNameView = (TextView) findCachedView(R.id.tv_nick_name, itemView);
        ImageView sexView = (ImageView) findCachedView(R.id.iv_global_male, itemView);
        ImageView rankView = (ImageView) findCachedView(R.id.iv_rank, itemView);
        TextView agreeView = (TextView) findCachedView(R.id.txv_agree, itemView);
        TextView refuseView = (TextView) findCachedView(R.id.txv_refuse, itemView);
        TextView watchLiveView = (TextView) findCachedView(R.id.tv_watch_live, itemView);

        ImageLoader.loadHeadImage(model.getUser_image()).into(civAvatar);
        // The watch-live button shares the live badge's visibility, so it can be tapped only for
        // applicants whose live_in is 1.
        if (model.getLive_in() == 1) {
            liveView.setVisibility(View.VISIBLE);
            watchLiveView.setVisibility(View.VISIBLE);
        } else {
            liveView.setVisibility(View.GONE);
            watchLiveView.setVisibility(View.GONE);
        }
        nickNameView.setText(model.getUser_name());
        // A sex code of zero or less hides the icon rather than showing a default one.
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
                if (listener != null) {
                    listener.onRowClick(position, model, v);
                }
            }
        });
        // Agree and refuse pass the same position and model, so the listener can find the request
        // in its own list.
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree(position, model, v);
                }
            }
        });
        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefuse(position, model, v);
                }
            }
        });
        watchLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWatchLive(position, model, v);
                }
            }
        });
    }


    public interface OnMemberApplyListener {
        void onRowClick(int position, SociatyDetailListModel item, View v);

        void onRefuse(int position, SociatyDetailListModel item, View v);

        void onAgree(int position, SociatyDetailListModel item, View v);

        void onWatchLive(int position, SociatyDetailListModel item, View v);
    }

    public void setListener(OnMemberApplyListener listener) {
        this.listener = listener;
    }
}
