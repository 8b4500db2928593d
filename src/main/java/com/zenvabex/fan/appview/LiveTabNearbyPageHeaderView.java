/*
 * Shows a banner carousel with a row of page indicators below it. setBannerModel stores the list,
 * sizes and configures the carousel, and for two or more banners rebuilds the indicators through
 * buildIndicators and installs a page listener that recolours them. The listener and
 * buildIndicators share indicatorViews and currentPage: buildIndicators resets both, and each page
 * change moves the highlight from currentPage to the new position. A null or empty list hides the
 * whole banner container.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.ImageBannerItem;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;

import java.util.ArrayList;
import java.util.List;

public class LiveTabNearbyPageHeaderView extends BaseAppView {

    private ConstraintLayout bannerContainer;
    private com.ms.banner.Banner banner;
    /**
     * Assigned at the start of setBannerModel, before buildIndicators runs, since buildIndicators
     * takes its loop count from this list.
     */
    private List<LiveBannerModel> bannerModels;
    /**
     * Holds one indicator per banner in banner order, cleared and refilled by buildIndicators.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();
    private LinearLayout indicatorContainer;
    /**
     * Last page reported by the listener. It is reset to 0 when indicators are rebuilt, which
     * matches the first indicator being drawn white.
     */
    private int currentPage = 0;
    /**
     * Drawable for the selected indicator; indicatorMainColorRes marks all the others.
     */
    private int indicatorWhiteRes = R.drawable.ic_ad_pager_indicator_white_rect;
    private int indicatorMainColorRes = R.drawable.ic_ad_pager_indicator_main_color_rect;

    public LiveTabNearbyPageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveTabNearbyPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTabNearbyPageHeaderView(Context context) {
        super(context);
        initView();
    }

    /**
     * Only looks up the views here; the carousel is configured on each setBannerModel call.
     */
    private void initView() {
        setContentView(R.layout.view_live_nearby_page_header);

        bannerContainer = (ConstraintLayout) findViewById(R.id.cl_banner);
        banner = (com.ms.banner.Banner) findViewById(R.id.banner_content);
        indicatorContainer = (LinearLayout) findViewById(R.id.ll_indicator);
    }

    /**
     * Every non-empty call reruns the full configuration chain. The click handler captures this
     * call's banners parameter, so a tap at position p opens banners.get(p) from that call's list.
     * The height is the first banner's image_height converted from dp to pixels and halved.
     */
    public void setBannerModel(final List<LiveBannerModel> banners) {
        bannerModels = banners;
        if (!CollectionUtils.isEmpty(banners)) {
            ViewUtils.show(bannerContainer);
            final int size = banners.size();
            String imageHeight = banners.get(0).getImage_height();
            if (!TextUtils.isEmpty(imageHeight)) {
                int height = ViewUtils.dpToPx(Float.valueOf(imageHeight));
                height /= 2;
                ViewUtils.setHeight(banner, height);
            }
            banner.a(true)
                    .b(3)
                    .a(banners, new com.ms.banner.a.b_2<com.ms.banner.a.a_2>() {
                        @Override
                        public com.ms.banner.a.a_2 a() {
                            return new ImageBannerItem();
                        }
                    })
                    .a(new com.ms.banner.b.a_2() {
                        @Override
                        public void a(int position) {
                            LiveBannerModel bannerModel = banners.get(position);
                            LiveBannerRouter.openBanner(bannerModel, getActivity());
                        }
                    })
                    .a(com.ms.banner.b_2.n)
                    .c(0)
                    .a(5000)
                    .a();
            // A single banner gets no indicators or page listener. With two or more banners, the
            // indicators are rebuilt and a new listener is set.
            if (size > 1) {
                buildIndicators();
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Positions are wrapped into 0..size-1 with (x + size) % size; with 3
                        // banners, position 4 maps to 1 and -1 maps to 2. The old highlight is
                        // cleared before the new one is set, so when both indices are the same the
                        // indicator still ends up white.
                        ImageView oldIndicatorView = indicatorViews.get(
                                (currentPage + size) % size
                        );
                        oldIndicatorView.setImageResource(indicatorMainColorRes);
                        ImageView indicatorView = indicatorViews.get(
                                (position + size) % size
                        );
                        indicatorView.setImageResource(indicatorWhiteRes);
                        currentPage = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        } else {
            ViewUtils.makeGone(bannerContainer);
        }
    }

    /**
     * Existing indicators are cleared before new ones are added, so repeated calls do not stack
     * rows. Each indicator gets a 4dp left margin and only index 0 starts white. This must run
     * after bannerModels is set.
     */
    private void buildIndicators() {
        indicatorViews.clear();
        indicatorContainer.removeAllViews();
        currentPage = 0;
        for (int i = 0; i < bannerModels.size(); i++) {
            ImageView indicatorView = new ImageView(getActivity());
            indicatorView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ViewUtils.dpToPx(4F);
            if (i == 0) {
                indicatorView.setImageResource(indicatorWhiteRes);
            } else {
                indicatorView.setImageResource(indicatorMainColorRes);
            }
            indicatorViews.add(indicatorView);
            indicatorContainer.addView(indicatorView, params);
        }
    }
}
