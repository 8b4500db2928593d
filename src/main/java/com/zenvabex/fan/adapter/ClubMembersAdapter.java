/*
 * Fills item_live_club_members rows of a list view with guild members, showing live state, family
 * tag, sex and rank, and decides for each row whether the delete button appears. That decision
 * combines three inputs: the role given to setRole, the cached current user's chieftain flag and
 * the row's own user_position. Taps on the row, the watch-live label and the delete label each go
 * to a separate method of the OnMemberActionListener, and each call receives the position and
 * model captured at bind time.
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
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.SociatyDetailListModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * 公会成员列表
 */

public class ClubMembersAdapter extends BaseLayoutListAdapter {
    /**
     * Read once when the adapter is constructed; the delete rule in bindMemberItem reads its
     * chieftain flag.
     */
    private UserModel currentUser = UserInfoCache.getUserInfo();
    private OnMemberActionListener listener;
    /**
     * Role 2 hides the delete button on every row; the default 0 leaves the decision to the
     * chieftain check.
     */
    private int role = 0;

    public ClubMembersAdapter(List list, Activity activity) {
        super(list, activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_live_club_members;
    }

    @Override
    public void onBindItem(int position, View itemView, ViewGroup parent,
                         Object data) {
        bindMemberItem(position, itemView, parent, (SociatyDetailListModel) data);
    }

    public void setRole(int role) {
        this.role = role;
        // Makes the list rebind its rows so the delete buttons follow the new role at once.
        notifyDataSetInvalidated();
    }

    public void bindMemberItem(final int position, final View itemView, final ViewGroup parent, final SociatyDetailListModel model) {
        LinearLayout llRoot = (LinearLayout) findCachedView(R.id.ll_root, itemView);
        CircleImageView ivAvatar = (CircleImageView) findCachedView(R.id.civ_head_image, itemView);
        TextView liveView = (TextView) findCachedView(R.id.tv_show_live, itemView);
        TextView nickNameView = (TextView) findCachedView(R.id.tv_nick_name, itemView);
        ImageView ivFamily = (ImageView) findCachedView(R.id.iv_family, itemView);
        ImageView sexView = (ImageView) findCachedView(R.id.iv_global_male, itemView);
        ImageView rankView = (ImageView) findCachedView(R.id.iv_rank, itemView);
        TextView txvDeMember = (TextView) findCachedView(R.id.tv_del, itemView);
        TextView watchLiveView = (TextView) findCachedView(R.id.tv_watch_live, itemView);

        ImageLoader.loadHeadImage(model.getUser_image())
                .into(ivAvatar);
        // The watch-live button shares the live badge's visibility, so it can only be tapped for
        // members who are currently live.
        if (model.getLive_in() == 1) {
            liveView.setVisibility(View.VISIBLE);
            watchLiveView.setVisibility(View.VISIBLE);
        } else {
            liveView.setVisibility(View.GONE);
            watchLiveView.setVisibility(View.GONE);
        }
        nickNameView.setText(model.getUser_name());
        if (model.getUser_position()==1){
            ivFamily.setVisibility(View.VISIBLE);
        }else {
            ivFamily.setVisibility(View.GONE);
        }
        // Example: with role 0 and a current user whose chieftain flag is 1, a row with
        // user_position 0 shows delete, while a row with user_position 1 hides it, so the family
        // head's row offers no delete; with role 2 delete is hidden on every row.
        if (role == 2) {
            txvDeMember.setVisibility(View.GONE);
        } else {
            if (currentUser.getSociety_chieftain()==1) {
                if (model.getUser_position() == 1) {
                    txvDeMember.setVisibility(View.GONE);
                } else {
                    txvDeMember.setVisibility(View.VISIBLE);
                }
            } else {
                txvDeMember.setVisibility(View.GONE);
            }
        }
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
        watchLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWatchLive(position, model, v);
                }
            }
        });
        // The listener is attached even when the button is hidden, but a GONE view receives no
        // taps.
        txvDeMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position, model, v);
                }
            }
        });
    }


    public interface OnMemberActionListener {
        void onRowClick(int position, SociatyDetailListModel item, View v);

        void onDelete(int position, SociatyDetailListModel item, View v);

        void onWatchLive(int position, SociatyDetailListModel item, View v);
    }

    public void setListener(OnMemberActionListener listener) {
        this.listener = listener;
    }
}
