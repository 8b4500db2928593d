/*
 * Shows live rooms as grid cells with a name and a background image, and forwards taps. The image
 * comes from a bundled drawable when the model's image string starts with a fixed marker.
 * Otherwise it is loaded from that string through ImageLoader with default options.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.util.ImageLoader;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

public class LiveRoomGridAdapter extends SimpleRecyclerAdapter<LiveRoomModel> {
    public LiveRoomGridAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_home_light_recommend_grid;
    }

    @Override
    public void bindItem(ItemViewHolder<LiveRoomModel> holder, int position, final LiveRoomModel model) {
        TextView tv_name = holder.findView(R.id.tv_name);
        tv_name.setText(model.getNick_name());
        ImageView iv_bg = holder.findView(R.id.iv_bg);
        String live_image = model.getLive_image();
        // Only a prefix match is tested, so any text after the marker still selects the bundled
        // drawable.
        if (live_image.startsWith("R.drawable.xuweiyidai")) {
            iv_bg.setImageResource(R.drawable.xuweiyidai);
        } else {
            ImageLoader.load(live_image, ImageLoader.defaultOptions()).into(iv_bg);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cells whose model has no nick name ignore taps; indexOf finds the model's index
                // at tap time, not at bind time.
                if (model.getNick_name() != null) {
                    dispatchClick(indexOf(model), model, v);
                }
            }
        });
    }
}
