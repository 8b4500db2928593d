/*
 * Builds the discover page header: a banner carousel of LiveBannerModel items with its own row of
 * page dots, plus a hot-games title row. Callers push data through setBannerModel and
 * setGameTitle. Each setter hides its section for an empty list and shows it otherwise. The
 * page-change listener and initIndicators share indicatorViews and currentPosition, which keeps
 * the dot row in step with the page shown.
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
import android.widget.TextView;

import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.ImageBannerItem;
import com.zenvabex.fan.model.HomeRecommendGameListModel;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页顶部控制器
 */

public class LiveDiscoverHeaderView extends BaseAppView {

    private ConstraintLayout bannerContainer;

    /**
     * Kept from the last setBannerModel call, because initIndicators sizes the dot row from it and
     * so must run after it is set.
     */
    private List<LiveBannerModel> bannerModels;
    private Banner banner;
    private LinearLayout indicatorLayout;
    private LinearLayout hotGameTitleLayout;

    private List<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Index of the page whose dot carries the current-page drawable. The listener reads it to
     * restore that dot before moving the mark.
     */
    private int currentPosition = 0;
    private TextView hotGamesText;

    /**
     * This drawable is the one that marks the current page: initIndicators gives it to dot 0 and
     * onPageSelected moves it to the new page, while every other dot shows selectedIndicatorRes.
     */
    private int unselectedIndicatorRes = R.drawable.ic_ad_pager_indicator_white_rect;
    private int selectedIndicatorRes = R.drawable.ic_ad_pager_indicator_main_color_rect;

    public LiveDiscoverHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveDiscoverHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveDiscoverHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_discover_header);
        bannerContainer = (ConstraintLayout) findViewById(R.id.cl_banner);
        banner = (Banner) findViewById(R.id.banner_content);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        hotGameTitleLayout = (LinearLayout) findViewById(R.id.cl_hot_game_title);
        hotGamesText = (TextView) findViewById(R.id.tv_hot_games);
    }

    public void setBannerModel(final List<LiveBannerModel> models) {
        bannerModels = models;
        if (!CollectionUtils.isEmpty(models)) {
            ViewUtils.show(bannerContainer);
            final int size = models.size();
            // Only the first model's image_height sizes the banner, and only when it is non-empty.
            // The value is read as dp, converted by dpToPx and halved, so if dpToPx turns "300"
            // into 600 px the banner becomes 300 px high. A non-numeric value makes Float.valueOf
            // throw NumberFormatException.
            String image_height = models.get(0).getImage_height();
            if (!TextUtils.isEmpty(image_height)) {
                int height = ViewUtils.dpToPx(Float.valueOf(image_height)) / 2;
                ViewUtils.setHeight(banner, height);
            }
            banner.a(true).b(3)
                    .a(models, new com.ms.banner.a.b_2<com.ms.banner.a.a_2>() {
                        @Override
                        public com.ms.banner.a.a_2 a() {
                            return new ImageBannerItem();
                        }
                    })
                    .a(new com.ms.banner.b.a_2() {
                        @Override
                        public void a(int position) {
                            // The click position indexes the list passed to this call.
                            LiveBannerRouter.openBanner(models.get(position), getActivity());
                        }
                    })
                    .a(com.ms.banner.b_2.n)
                    .c(0)
                    .a(5000)
                    .a();
            if (size > 1) {
                initIndicators();
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Both indices are wrapped into 0..size-1. Example with size 3, moving
                        // from page 2 to page 4: dot (2+3)%3 = 2 goes back to selectedIndicatorRes
                        // and dot (3+4)%3 = 1 gets unselectedIndicatorRes. A position of -1 maps
                        // to dot 2.
                        indicatorViews.get((currentPosition + size) % size).setImageResource(selectedIndicatorRes);
                        indicatorViews.get((size + position) % size).setImageResource(unselectedIndicatorRes);
                        currentPosition = position;
                    }
                });
            } else {
                // A single banner gets no dots, so dots left from an earlier, longer list are
                // removed.
                indicatorLayout.removeAllViews();
            }
        } else {
            ViewUtils.makeGone(bannerContainer);
        }
    }

    /**
     * Drops the old dots, creates one per model with a 4 dp left margin and resets currentPosition
     * to 0 to match dot 0.
     */
    private void initIndicators() {
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        currentPosition = 0;
        for (int i = 0; i < bannerModels.size(); i++) {
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ViewUtils.dpToPx(4.0f);
            if (i == 0) {
                image.setImageResource(unselectedIndicatorRes);
            } else {
                image.setImageResource(selectedIndicatorRes);
            }
            indicatorViews.add(image);
            indicatorLayout.addView(image, layoutParams);
        }
    }

    /**
     * Shows the title row with the hot_game string only when the game list has entries. The
     * entries themselves are not read.
     */
    public void setGameTitle(List<HomeRecommendGameListModel> list) {
        if (!CollectionUtils.isEmpty(list)) {
            ViewUtils.show(hotGameTitleLayout);
            TextViewUtils.setTextOrEmpty(hotGamesText, getResources().getString(R.string.hot_game));
        } else {
            ViewUtils.makeGone(hotGameTitleLayout);
        }
    }
}
