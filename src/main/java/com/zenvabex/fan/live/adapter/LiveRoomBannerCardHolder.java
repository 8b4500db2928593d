/*
 * Turns a live-room entry's banner list into an auto-scrolling banner. Each bind copies the
 * banners into a local list, sizes the view from the first banner's height and configures the
 * banner with one LiveBannerItem page per entry. A tap looks up the same index in the local list
 * and opens that banner through LiveBannerRouter in the adapter's activity.
 */
package com.zenvabex.fan.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.util.ImageLoader;
import com.ms.banner.Banner;

import java.util.ArrayList;

public class LiveRoomBannerCardHolder extends ItemViewHolder<LiveRoomModel> {
    private ArrayList<LiveBannerModel> banners = new ArrayList<>();
    private Banner bannerView;

    public LiveRoomBannerCardHolder(int viewType, ViewGroup parent) {
        super(viewType, parent);
        bannerView = itemView.findViewById(R.id.banner_content);
    }

    @Override
    public void onBindData(int position, LiveRoomModel item) {
        // The list is cleared before the empty check, so getBanner() must not be null, and an
        // entry with no banners empties the list while the banner view keeps its earlier setup.
        banners.clear();
        banners.addAll(item.getBanner());
        if (!CollectionUtils.isEmpty(banners)) {
            String image_height = banners.get(0).getImage_height();
            if (!TextUtils.isEmpty(image_height)) {
                // image_height is in dp and the view gets half its pixel value; e.g. if "300"
                // converts to 900 px, the height is 450 px. Text that is not a number makes
                // Float.valueOf throw.
                int height = ViewUtils.dpToPx(Float.valueOf(image_height)) / 2;
                ViewUtils.setHeight(bannerView, height);
            }
            bannerView.a(true)
                    .b(5)
                    .a(banners, new com.ms.banner.a.b_2<com.ms.banner.a.a_2>() {
                        @Override
                        public com.ms.banner.a.a_2 a() {
                            return new LiveBannerItem();
                        }
                    })
                    .a(bannerListener)
                    .a(com.ms.banner.b_2.n)
                    .c(0)
                    .a(5000)
                    .a();
        }
    }

    private com.ms.banner.b.a_2 bannerListener = new com.ms.banner.b.a_2() {
        @Override
        public void a(int position) {
            LiveBannerRouter.openBanner(banners.get(position), getAdapter().getActivity());
        }
    };

    /**
     * Page view that fills its slot with a stretched image; its view-building method must run
     * before binding on the same instance.
     */
    private class LiveBannerItem implements com.ms.banner.a.a_2<LiveBannerModel> {
        private ImageView imageView;

        @Override
        public View a(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            imageView.setLayoutParams(params);
            return imageView;
        }

        @Override
        public void a(Context context, int position, LiveBannerModel data) {
            ImageLoader.load(data.getImage()).into(imageView);
        }
    }
}
