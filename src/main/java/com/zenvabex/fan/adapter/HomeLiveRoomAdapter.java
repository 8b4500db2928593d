/*
 * Builds the home live list from LiveRoomModel items, where each model's type chooses the row: 0
 * is a live room card and 1 an advertising banner card. getItemViewType turns the type into the
 * view type, and newHolder creates the matching holder with its layout, so the two switches must
 * list the same values.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import cn.galvator.lib.library.adapter.BaseRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.LiveRoomBannerCardHolder;
import com.zenvabex.fan.live.adapter.LiveRoomCardHolder;
import com.zenvabex.fan.model.LiveRoomModel;

/**
 * 首页直播适配器
 */
public class HomeLiveRoomAdapter extends BaseRecyclerAdapter<LiveRoomModel> {
    public HomeLiveRoomAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Model types 0 and 1 map straight to view types 0 and 1.
        int viewType = -1;
        LiveRoomModel model = getItemAt(position);
        switch (model.getType()) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
        }
        return viewType;
    }

    @Override
    public ItemViewHolder<LiveRoomModel> newHolder(ViewGroup parent, int viewType) {
        ItemViewHolder<LiveRoomModel> holder = null;
        switch (viewType) {
            case 0:// 直播间
                // The layout id comes first and the parent second for this holder, the reverse of
                // DailyTaskHolder.
                holder = new LiveRoomCardHolder(R.layout.item_home_nearby_live_grid,parent);
                break;
            case 1:// 广告
                holder = new LiveRoomBannerCardHolder(R.layout.item_home_hot_ad,parent);
                break;
        }
        return holder;
    }

    /**
     * Adds no binding of its own to the holder.
     */
    @Override
    public void bindItem(ItemViewHolder<LiveRoomModel> holder, int position, LiveRoomModel model) {
    }
}
