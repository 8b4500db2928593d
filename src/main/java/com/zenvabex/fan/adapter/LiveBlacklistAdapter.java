/*
 * Lists blacklisted users in item_live_blacklist rows, each bound from a UserModel with nickname,
 * signature, avatar, sex icon and level icon. A tap and a long press on a row are both handed to
 * the base adapter, through dispatchClick and dispatchLongClick, with the row's position and user.
 * The screen using the adapter decides what each gesture does.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewFinder;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * 黑名单列表
 */
public class LiveBlacklistAdapter extends BaseLayoutListAdapter {
    public LiveBlacklistAdapter(List list, Activity activity) {
        super(list, activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_live_blacklist;
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent,
                         Object data) {
        bindBlacklistItem(position, convertView, parent, (UserModel) data);
    }

    /**
     * Views are found through ViewFinder on each bind, not through findCachedView as in the other
     * list adapters here.
     */
    public void bindBlacklistItem(final int position, final View view, ViewGroup parent,
                                  final UserModel item) {
        TextView txvUserName = (TextView) ViewFinder.findView(R.id.tv_nick_name, view);
        TextView txvSignature = (TextView) ViewFinder.findView(R.id.tv_signature, view);
        ImageView ivHeadImage = (ImageView) ViewFinder.findView(R.id.iv_head_image, view);
        ImageView ivSex = (ImageView) ViewFinder.findView(R.id.iv_sex, view);
        ImageView ivLevel = (ImageView) ViewFinder.findView(R.id.iv_rank, view);

        TextViewUtils.setTextOrEmpty(txvUserName, item.getNick_name());
        TextViewUtils.setTextOrEmpty(txvSignature, item.getSignature());
        ImageLoader.loadHeadImage(item.getHead_image())
                .into(ivHeadImage);
        // Unlike the admin and member lists, the sex icon here is always set from getSexResId and
        // never hidden.
        ivSex.setImageResource(item.getSexResId());
        ivLevel.setImageResource(item.getLevelImageResId());

        // The whole row view takes the taps rather than any child view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(position, item, v);
            }
        });
        // Passes the same position and user as the plain click, so both gestures can act on one
        // entry.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchLongClick(position, item, v);
                // Returning true consumes the long press, so the plain click listener
                // does not also fire when the finger lifts.
                return true;
            }
        });
    }
}
