/*
 * Shows a live-room entry's banners in an auto-scrolling banner whose pages are ImageBannerItem
 * instances, with the view sized from the first banner's height. A tap opens the banner at the
 * same index in the locally copied list through LiveBannerRouter, using the adapter's activity.
 */
package com.zenvabex.fan.live.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.ms.banner.Banner;

import java.util.ArrayList;

public class LiveRoomBannerHolder extends ItemViewHolder<LiveRoomModel> {
    private ArrayList<LiveBannerModel> banners = new ArrayList<>();
    private Banner bannerView;

    public LiveRoomBannerHolder(int viewType, ViewGroup parent) {
        super(viewType, parent);

        bannerView = itemView.findViewById(R.id.banner_content);
    }

    @Override
    public void onBindData(int position, LiveRoomModel item) {
        // The list is refilled on every bind that has banners so click positions match what the banner shows.
        // getBanner() must not return null, or addAll throws.
        // With no banners, the banner view and the list are left as they were.
        if (!CollectionUtils.isEmpty(item.getBanner())) {
            banners.clear();
            banners.addAll(item.getBanner());
            String image_height = banners.get(0).getImage_height();
            if (!TextUtils.isEmpty(image_height)) {
                // image_height is a dp string and the view gets half its pixel value; e.g. a value
                // that converts to 600 px gives 300 px. Text that is not a number makes
                // Float.valueOf throw.
                int height = ViewUtils.dpToPx(Float.valueOf(image_height)) / 2;
                ViewUtils.setHeight(bannerView, height);
            }
            bannerView.a(true)
                    .b(3)
                    .a(banners, new com.ms.banner.a.b_2<com.ms.banner.a.a_2>() {
                        @Override
                        public com.ms.banner.a.a_2 a() {
                            // Each request gets a new ImageBannerItem, since an instance keeps
                            // only one image view.
                            return new ImageBannerItem();
                        }
                    })
                    .a(bannerListener)
                    .a(com.ms.banner.b_2.n)
                    .c(0)
                    .a(2000)
                    .a();
        }
    }

    private com.ms.banner.b.a_2 bannerListener = new com.ms.banner.b.a_2() {
        @Override
        public void a(int position) {
            // position indexes banners, which matches the pages because both come from the same
            // refill.
            LiveBannerRouter.openBanner(banners.get(position), getAdapter().getActivity());
        }
    };
}
