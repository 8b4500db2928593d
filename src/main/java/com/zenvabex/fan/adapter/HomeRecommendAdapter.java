package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.LiveRoomBannerHolder;
import com.zenvabex.fan.live.adapter.LiveRoomPlayerHolder;
import com.zenvabex.fan.model.LiveRoomModel;

import cn.galvator.lib.adapter.MultiTypeRecyclerAdapter;
import cn.galvator.lib.adapter.holder.RecyclerItemHolder;

public class HomeRecommendAdapter extends MultiTypeRecyclerAdapter<LiveRoomModel> {
    public HomeRecommendAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        LiveRoomModel item = getDataHolder().get(position);
        // Types 0 and 1 pass through unchanged, and any other value maps to -1.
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
    public RecyclerItemHolder<LiveRoomModel> createItemHolder(ViewGroup parent, int viewType) {
        RecyclerItemHolder<LiveRoomModel> holder = null;
        // Type 0 builds a live room tile and type 1 a banner. For -1 no holder is built, and null
        // is returned.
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
    public void bindViewHolder(RecyclerItemHolder<LiveRoomModel> holder, final int position, final LiveRoomModel item) {
    }
}
