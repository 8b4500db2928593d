/*
 * Binds each row of a family-member list, one UserModel per row, into item_live_family_members.
 * The base adapter asks getLayoutId for the layout and onBindItem for each row; onBindItem casts
 * the item and hands it to bindMember. bindMember fills the avatar, level, nickname, signature and
 * sex views, and wires three click paths. A tap on the whole row goes through the base adapter's
 * dispatchClick, while the agree and refuse buttons call the two listeners stored on this adapter.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.ViewUtils;

public class FamilyMemberAdapter2 extends BaseLayoutListAdapter {


    /**
     * Called with the row position, its UserModel and the tapped view when the agree button is
     * pressed; it may stay null, in which case the tap does nothing.
     */
    private OnItemClickListener<UserModel> agreeListener;
    private OnItemClickListener<UserModel> refuseListener;

    public void setAgreeListener(OnItemClickListener<UserModel> agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setRefuseListener(OnItemClickListener<UserModel> refuseListener) {
        this.refuseListener = refuseListener;
    }

    public FamilyMemberAdapter2(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(int viewType, View convertView, ViewGroup parent) {
        return R.layout.item_live_family_members;
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        // The list is raw, so every element must be a UserModel or this cast throws
        // ClassCastException.
        bindMember(position, convertView, parent, (UserModel) item);
    }


    /**
     * position and model are final because the anonymous click listeners below capture them, so
     * each listener reports the row as it was when this view was last bound.
     */
    public void bindMember(final int position, View convertView, ViewGroup parent, final UserModel model) {
        LinearLayout linearAll = findCachedView(R.id.ll_all, convertView);

        ImageView headImage = findCachedView(R.id.civ_head_image, convertView);
        ImageView vIcon = findCachedView(R.id.civ_v_icon, convertView);
        TextView nickName = findCachedView(R.id.tv_nick_name, convertView);
        ImageView sexIcon = findCachedView(R.id.iv_global_male, convertView);
        ImageView rank = findCachedView(R.id.iv_rank, convertView);

        TextView signature = findCachedView(R.id.tv_signature, convertView);
        // Further down, agree and refuse are always shown and delete is always hidden, so every
        // row in this list offers only accept or reject actions.
        TextView txvAgree = findCachedView(R.id.txv_agree, convertView);
        TextView txvRefuse = findCachedView(R.id.txv_refuse, convertView);
        TextView txvDel = findCachedView(R.id.txv_del, convertView);

        ViewUtils.makeGone(vIcon);
        //头像
        ImageLoader.loadHeadImage(model.getHead_image()).into(headImage);
        //认证
        ImageLoader.load(model.getV_icon()).into(vIcon);
        //性别
        if (model.getSex() > 0) {
            // Only a positive sex value shows the icon; zero or negative hides it. Both branches
            // set visibility because a reused row view may still show the icon from an earlier
            // member.
            ViewUtils.show(sexIcon);
            sexIcon.setImageResource(model.getSexResId());
        } else {
            ViewUtils.makeGone(sexIcon);
        }
        //等级
        rank.setImageResource(model.getLevelImageResId());
        //昵称
        nickName.setText(model.getNick_name());
        //签名
        signature.setText(model.getSignature());
        //同意
        txvAgree.setVisibility(View.VISIBLE);
        //拒绝
        txvRefuse.setVisibility(View.VISIBLE);
        //删除
        txvDel.setVisibility(View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispatchClick(position, model, v);

            }
        });

        txvAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check runs at click time, not bind time, so a listener set after the
                // row was bound is still used.
                if (agreeListener != null) {
                    agreeListener.onItemClick(position, model, v);
                }
            }
        });


        txvRefuse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same click-time check as agree, so refuse and agree can be set independently and
                // in any order.
                if (refuseListener != null) {
                    refuseListener.onItemClick(position, model, v);
                }
            }
        });

    }


}
