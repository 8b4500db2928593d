/*
 * Fills item_video_category_grid cells with live categories, each showing a title and an image
 * from a LiveBannerModel. An entry whose id is "-1" is drawn as a local "more" cell instead of a
 * loaded one. Every cell's tap goes through the base adapter's dispatchClick.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.util.ImageLoader;

/**
 * 直播滚动图和分类
 */
public class LiveBannerAdapter extends SimpleRecyclerAdapter<LiveBannerModel> {

    public LiveBannerAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_video_category_grid;
    }

    @Override
    public void bindItem(ItemViewHolder<LiveBannerModel> holder, int position, final LiveBannerModel model) {
        TextView tvText = (TextView) holder.findView(R.id.tv_text);
        ImageView ivImage = (ImageView) holder.findView(R.id.iv_image);
        // Example: an id of "-1" shows the more string and the ic_game_more drawable, while any
        // other id shows its own title and image URL; calling equals on the literal also copes
        // with a null id.
        if ("-1".equals(model.getId())) {
            tvText.setText(getActivity().getString(R.string.more));
            ImageLoader.load(R.drawable.ic_game_more, ImageLoader.resourceOptions()).into(ivImage);
        } else {
            tvText.setText(model.getTitle());
            ImageLoader.load(model.getImage(), ImageLoader.defaultOptions()).into(ivImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from indexOf(model) at tap time rather than from the bind-time
                // position.
                LiveBannerAdapter.this.dispatchClick(indexOf(model), model, v);
            }
        });
    }
}
