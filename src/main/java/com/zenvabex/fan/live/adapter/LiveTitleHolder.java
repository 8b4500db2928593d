/*
 * Binds a section header row. room_type 0 shows the title with a "推荐" suffix over its background
 * image; any other type shows only the "more" link. A tap on the row, in either layout, opens the
 * category named by the raw title in the home view.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveMainActivity;
import com.zenvabex.fan.model.LiveRoomModel;

public class LiveTitleHolder extends ItemViewHolder<LiveRoomModel> {

    private TextView titleView,moreView;
    private ImageView titleBackground;

    public LiveTitleHolder(int viewType, ViewGroup parent) {
        super(viewType, parent);
        titleBackground = itemView.findViewById(R.id.iv_titlebg);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
    }

    @Override
    public void onBindData(final int position, final LiveRoomModel item) {
        String title = item.getTitle();
        if (item.getRoom_type()==0) {
            // E.g. a title "热门" shows as "热门推荐".
            titleView.setText(title+ "推荐");
            titleBackground.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        } else {
            titleBackground.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
        }
        // The adapter's activity must be a LiveMainActivity, or the cast in the handler throws
        // ClassCastException; the category is given the title without the suffix.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveMainActivity)getAdapter().getActivity()).getHomeView().showCategory(item.getTitle());
            }
        });
    }

}
