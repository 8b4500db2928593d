/*
 * Lists users with avatar, name, sex, level and signature plus a check mark, with the selection
 * manager in MULTI mode. Binding casts each item to UserModel, fills the row, then calls
 * bindCheckState, which sets the check icon from the model's own selected flag. The adapter itself
 * is the row click listener. onItemClick narrows the item to onUserClick, which runs the base
 * click handling before passing the tapped user to the selection manager.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.manager.SelectionManager;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

public class RoomSelectFriendsAdapter extends BaseLayoutListAdapter {

    public RoomSelectFriendsAdapter(List data, Activity activity) {
        super(data, activity);
        getSelectionManager().setMode(SelectionManager.SelectionMode.MULTI);
    }


    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_room_select_friends;
    }

    @Override
    public void onBindItem(int position, View view, ViewGroup parent, Object item) {
        bindUserItem(position, view, parent, (UserModel) item);
    }

    /**
     * Overload for callers holding an untyped item; it casts and delegates to the UserModel
     * version, so an item that is not a UserModel throws ClassCastException.
     */
    protected void bindCheckState(int position, View view, ViewGroup parent, Object item) {
        bindCheckState(position, view, parent, ((UserModel) item));
    }

    protected void bindCheckState(int position, View view, ViewGroup parent, UserModel item) {
        ImageView iv_check = findCachedView(R.id.iv_check, view);
        iv_check.setSelected(item.isSelected());
    }

    public void bindUserItem(int position, View view, ViewGroup parent, final UserModel item) {
        ImageView iv_head = findCachedView(R.id.civ_head_img, view);
        TextView tv_nick_name = findCachedView(R.id.tv_nick_name, view);
        ImageView iv_sex = findCachedView(R.id.iv_sex, view);
        ImageView iv_rank = findCachedView(R.id.iv_rank, view);
        TextView tv_user_sign = findCachedView(R.id.tv_user_sign, view);

        ImageLoader.loadHeadImage(item.getHead_image()).into(iv_head);
        tv_nick_name.setText(item.getNick_name());
        iv_sex.setImageResource(item.getSexResId());
        iv_rank.setImageResource(item.getLevelImageResId());
        tv_user_sign.setText(item.getSignature());

        bindCheckState(position, view, parent, item);
        // The adapter instance is registered as the listener for every row, rather than a new
        // listener per bind.
        view.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position, Object item, View itemView) {
        onUserClick(position, (UserModel) item, itemView);
    }

    public void onUserClick(int position, UserModel item, View itemView) {
        // The base handler runs before performClick, so anything it notifies sees the selection as
        // it was before this tap.
        super.onItemClick(position, item, itemView);
        getSelectionManager().performClick(item);
    }
}
