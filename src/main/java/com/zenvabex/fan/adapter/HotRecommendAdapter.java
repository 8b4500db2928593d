/*
 * Lays out the hot recommendations list, where LiveRoomModel.getType picks one of three rows: 0 is
 * a live room player tile, 1 an advert banner and 2 a section title. getItemViewType passes that
 * type through as the view type, and newHolder builds the holder and layout for it. Adding a row
 * type means extending both switches together.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import cn.galvator.lib.library.adapter.BaseRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.LiveRoomBannerHolder;
import com.zenvabex.fan.live.adapter.LiveRoomPlayerHolder;
import com.zenvabex.fan.live.adapter.LiveTitleHolder;
import com.zenvabex.fan.model.LiveRoomModel;

/**
 *热门推荐
 */

public class HotRecommendAdapter extends BaseRecyclerAdapter<LiveRoomModel> {
    public HotRecommendAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a model of type 2 gives view type 2, which newHolder turns into a
        // LiveTitleHolder.
        int viewType = -1;
        LiveRoomModel model = getItemAt(position);
        switch (model.getType()) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
        }
        return viewType;
    }

    @Override
    public ItemViewHolder<LiveRoomModel> newHolder(ViewGroup parent, int viewType) {
        ItemViewHolder<LiveRoomModel> holder = null;
        switch (viewType) {
            case 0:// 直播间
                holder = new LiveRoomPlayerHolder(R.layout.item_home_hot_recommend_grid, parent);
                break;
            case 1:// 广告
                holder = new LiveRoomBannerHolder(R.layout.item_home_hot_ad, parent);
                break;
            // Title rows let headings sit among the player tiles in a single list.
            case 2:// 标题
                holder = new LiveTitleHolder(R.layout.item_home_hot_recommend_title,parent);
                break;
        }
        return holder;
    }

    /**
     * Adds no binding of its own to the holder chosen in newHolder.
     */
    @Override
    public void bindItem(ItemViewHolder<LiveRoomModel> holder, int position, LiveRoomModel model) {
    }
}
