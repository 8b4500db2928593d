/*
 * List adapter for family members that shows avatar, nickname, gender, level and signature in each
 * row. The current user is read once from UserInfoCache in the constructor. That user's
 * society_chieftain value decides whether the kick-out button can appear: it shows only when the
 * viewer's value is 1 and the member's is not. Whole-row clicks go through dispatchClick. The
 * kick-out button reports to a separately set OnItemClickListener instead.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * 家族成员的Adapter
 */

public class FamilyMemberAdapter extends BaseLayoutListAdapter {
    /**
     * Captured once in the constructor; bindItem never refreshes it.
     */
    private UserModel currentUser;
    /**
     * Receives only kick-out button clicks. It may stay null, in which case those clicks do
     * nothing.
     */
    private OnItemClickListener<UserModel> listener;

    @Override
    public void onBindItem(int position, View view, ViewGroup parent, Object item) {
        bindItem(position, view, parent, (UserModel) item);
    }

    public FamilyMemberAdapter(List list, Activity activity) {
        super(list, activity);
        currentUser = UserInfoCache.getUserInfo();
    }

    @Override
    public int getLayoutId(int position, View view, ViewGroup parent) {
        return R.layout.item_live_family_members;
    }

    public void setListener(OnItemClickListener<UserModel> listener) {
        this.listener = listener;
    }

    public void bindItem(final int position, View view, ViewGroup parent, final UserModel user) {
        ImageView ivHeadImage = (ImageView) findCachedView(R.id.civ_head_image, view);
        ImageView ivVIcon = (ImageView) findCachedView(R.id.civ_v_icon, view);
        ImageView ivFamily = (ImageView) findCachedView(R.id.iv_family, view);
        TextView tvNickName = (TextView) findCachedView(R.id.tv_nick_name, view);
        ImageView ivGlobalMale = (ImageView) findCachedView(R.id.iv_global_male, view);
        ImageView ivRank = (ImageView) findCachedView(R.id.iv_rank, view);
        TextView tvSignature = (TextView) findCachedView(R.id.tv_signature, view);
        TextView txv_del = (TextView) findCachedView(R.id.txv_del, view);

        // Hidden on every bind, so the icon loaded into it below stays out of view.
        ViewUtils.makeGone(ivVIcon);
        TextViewUtils.setTextOrEmpty(txv_del, "踢出公会");

        ImageLoader.loadHeadImage(user.getHead_image()).into(ivHeadImage);
        ImageLoader.load(user.getV_icon()).into(ivVIcon);

        // 设置性别
        if (user.getSex() > 0) {
            // A sex value of 0 or below hides the gender icon; positive values take their icon
            // from getSexResId().
            ViewUtils.show(ivGlobalMale);
            ivGlobalMale.setImageResource(user.getSexResId());
        } else {
            ViewUtils.makeGone(ivGlobalMale);
        }

        ivRank.setImageResource(user.getLevelImageResId());
        tvNickName.setText(user.getNick_name());
        tvSignature.setText(user.getSignature());

        // There are three cases. If both the viewer and the member have chieftain 1, the badge
        // shows without the kick button. If the viewer is chieftain and the member is not, only
        // the kick button shows. If the viewer is not chieftain, the kick button is never shown
        // and the badge follows the member's flag.
        if (currentUser.getSociety_chieftain() == 1) {
            if(user.getSociety_chieftain()==1){
                txv_del.setVisibility(View.GONE);
                ivFamily.setVisibility(View.VISIBLE);
            }else{
                txv_del.setVisibility(View.VISIBLE);
                ivFamily.setVisibility(View.GONE);
            }
        }else{
            txv_del.setVisibility(View.GONE);
            if(user.getSociety_chieftain()==1){
                ivFamily.setVisibility(View.VISIBLE);
            }else{
                ivFamily.setVisibility(View.GONE);
            }
        }

        // position and user are captured as final for this bind, and both listeners are replaced
        // whenever the row is rebound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchClick(position, user, view);
            }
        });
        txv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kick clicks are dropped until setListener has been called.
                if (listener != null) {
                    listener.onItemClick(position, user, v);
                }
            }
        });
    }
}
