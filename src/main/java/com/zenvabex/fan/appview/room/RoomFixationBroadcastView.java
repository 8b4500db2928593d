package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.CollectionUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.live.adapter.CardBannerItem;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.ms.banner.Banner;
import com.ms.banner.b.a_2;
import com.ms.banner.b_2;

import java.util.List;

/**
 * Shows a carousel of live banners, or hides it when the list is null or empty. The first
 * non-empty list configures the `Banner` through its builder chain; later lists only swap the
 * data. Clicks look up the tapped index in `currentBanners` and open that banner through
 * `LiveBannerRouter`.
 */
public class RoomFixationBroadcastView extends BaseAppView {

    private Banner banner;
    /**
     * Once true it stays true, so the builder chain below runs at most once per view.
     */
    private boolean bannerStarted;
    /**
     * Replaced on every non-empty update so the click listener always reads the latest list.
     */
    private List<LiveBannerModel> currentBanners;

    public RoomFixationBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoomFixationBroadcastView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_room_fixation_broadcast_info);
        banner = findViewById(R.id.view_banner);
    }

    public void setBannerData(List<LiveBannerModel> bannerModel) {
        if (!CollectionUtils.isEmpty(bannerModel)) {
            ViewUtils.show(banner);
            String width = bannerModel.get(0).getImage_width();
            String height = bannerModel.get(0).getImage_height();
            currentBanners = bannerModel;
            if (bannerStarted) {
                // Later updates only hand the new list to the existing banner and skip the setup
                // chain.
                banner.a(bannerModel);
                return;
            }
            bannerStarted = true;
            // The item factory returns a new `CardBannerItem` each time it is called, and the
            // listener receives the tapped position.
            banner.a(true)
                    .b(3)
                    .a(bannerModel,
                            new com.ms.banner.a.b_2<com.ms.banner.a.a_2>() {
                                @Override
                                public com.ms.banner.a.a_2 a() {
                                    return new CardBannerItem();
                                }
                            }
                    )
                    .a(new a_2() {
                        @Override
                        public void a(int i) {
                            // The position is read from `currentBanners`, not the first list, so
                            // after an update a tap opens the item from the new list.
                            LiveBannerModel item = currentBanners.get(i);
                            LiveBannerRouter.openBanner(item, getActivity());
                        }
                    })
                    .a(b_2.n)
                    .c(0)
                    .a(5000).a();
        } else {
            // The banner is removed from layout, but `bannerStarted` stays true, so a later
            // non-empty list only swaps the data.
            ViewUtils.makeGone(banner);
        }
    }
}
