/*
 * Feeds a home recommendation list of LiveRoomModel items into two holder types. getItemViewType
 * maps model types 0 and 1 to the same view types and anything else to -1. newHolder builds a
 * player grid holder for 0 and a banner holder for 1, and returns null for any other type.
 * bindItem leaves the views untouched.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.LiveRoomBannerHolder;
import com.zenvabex.fan.live.adapter.LiveRoomPlayerHolder;
import com.zenvabex.fan.model.LiveRoomModel;

import cn.galvator.lib.library.adapter.BaseRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

public class HomeRecommendAdapter extends BaseRecyclerAdapter<LiveRoomModel> {
    public HomeRecommendAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        LiveRoomModel item = getItemAt(position);
        // Example: type 1 gives view type 1 and the banner layout; type 7 gives -1, for which
        // newHolder creates no holder.
        switch (item.getType()) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public ItemViewHolder<LiveRoomModel> newHolder(ViewGroup parent, int viewType) {
        ItemViewHolder<LiveRoomModel> holder = null;
        switch (viewType) {
            case 0:
                holder = new LiveRoomPlayerHolder(R.layout.item_home_hot_recommend_grid, parent);
                break;
            case 1:
                holder = new LiveRoomBannerHolder(R.layout.item_home_hot_ad, parent);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void bindItem(ItemViewHolder<LiveRoomModel> holder, final int position, final LiveRoomModel item) {
    }
}
