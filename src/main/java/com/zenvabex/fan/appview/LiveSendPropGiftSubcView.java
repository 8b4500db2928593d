/*
 * Shows a paged grid of gifts with a page indicator and reports which gift the user has picked.
 * Gifts go into a LiveGiftAdapter laid out eight per page in four columns, so each page has two
 * rows. A tap passes the position to the adapter's selection manager and then reports either the
 * selected gift or null to OnGiftSelectedListener, depending on the tapped model's selected flag.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.galvator.lib.library.drawable.DividerDrawable;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.viewpager.SDGridViewPager;
import cn.galvator.lib.viewpager.indicator.IPagerIndicatorItem;
import cn.galvator.lib.viewpager.indicator.adapter.PagerIndicatorAdapter;
import cn.galvator.lib.viewpager.indicator.impl.ImagePagerIndicatorItem;
import cn.galvator.lib.viewpager.indicator.impl.PagerIndicator;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LiveGiftAdapter;
import com.zenvabex.fan.model.LiveGiftModel;

import java.util.List;

public class LiveSendPropGiftSubcView extends BaseAppView {

    private SDGridViewPager gridPager;
    private PagerIndicator pagerIndicator;

    private LiveGiftAdapter giftAdapter;

    private OnGiftSelectedListener callback;

    /**
     * Every constructor calls initView, so the grid, indicator and adapter exist whatever way the
     * view is inflated or created.
     */
    public LiveSendPropGiftSubcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveSendPropGiftSubcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveSendPropGiftSubcView(Context context) {
        super(context);
        initView();
    }

    public void setSubcCallback(OnGiftSelectedListener callback) {
        this.callback = callback;
    }

    public void setPropGiftListModel(List<LiveGiftModel> listModel) {
        setDataGift(listModel);
    }

    private void initView() {
        setContentView(R.layout.view_live_send_prop_gift_subc);
        gridPager = (SDGridViewPager) findViewById(R.id.vpg_content);
        pagerIndicator = (PagerIndicator) findViewById(R.id.view_pager_indicator);

        setupIndicator();
    }

    private void setupIndicator() {
        pagerIndicator.setViewPager(gridPager);
        pagerIndicator.setAdapter(new PagerIndicatorAdapter() {

            // One config object is built on first use and shared by every indicator item; a
            // selected item is 15 dp wide against 5 dp for the others, all 5 dp high with a 5 dp
            // margin.
            ImagePagerIndicatorItem.IndicatorConfig indicatorConfig;

            // lazily built, shared by all indicator items
            public ImagePagerIndicatorItem.IndicatorConfig getIndicatorConfig() {
                if (indicatorConfig == null) {
                    indicatorConfig = new ImagePagerIndicatorItem.IndicatorConfig(LiveSendPropGiftSubcView.this.getContext());
                    indicatorConfig.imageResIdNormal = R.drawable.ic_pager_indicator_gray_circle;
                    indicatorConfig.imageResIdSelected = R.drawable.ic_pager_indicator_white_rect;
                    indicatorConfig.widthNormal = ViewUtils.dpToPx(5f);
                    indicatorConfig.widthSelected = ViewUtils.dpToPx(15f);
                    indicatorConfig.heightNormal = ViewUtils.dpToPx(5f);
                    indicatorConfig.heightSelected = ViewUtils.dpToPx(5f);
                    indicatorConfig.margin = ViewUtils.dpToPx(5f);
                }
                return indicatorConfig;
            }

            @Override
            protected IPagerIndicatorItem onCreateIndicatorItem(int position, ViewGroup parent) {
                ImagePagerIndicatorItem indicatorItem = new ImagePagerIndicatorItem(LiveSendPropGiftSubcView.this.getContext());
                indicatorItem.setIndicatorConfig(getIndicatorConfig());
                // Each item starts unselected.
                indicatorItem.onSelectedChanged(false);
                return indicatorItem;
            }
        });

        // Eight items in four columns gives two rows per page; for example 20 gifts fill three
        // pages of 8, 8 and 4.
        gridPager.setGridItemCountPerPage(8);
        gridPager.setGridColumnCountPerPage(4);

        // One translucent divider drawable with stroke width 1 is used for both grid directions.
        DividerDrawable verticalDivider = new DividerDrawable().color(Color.parseColor("#8FFFFFFF")).strokeWidth(1);
        gridPager.setGridVerticalDivider(verticalDivider);
        gridPager.setGridHorizontalDivider(verticalDivider);

        giftAdapter = new LiveGiftAdapter(null, getActivity());
        giftAdapter.setItemClickListener(new OnItemClickListener<LiveGiftModel>() {
            @Override
            public void onItemClick(int position, LiveGiftModel model, View v) {
                onGiftClicked(position, model, v);
            }

            // The selected flag is read after selectIndex, so whatever state the selection manager
            // leaves the tapped gift in is what gets reported: the selected gift, or null when the
            // tapped model is not selected.
            public void onGiftClicked(int position, LiveGiftModel giftModel, View v) {
                giftAdapter.getSelectionManager().selectIndex(position);
                if (callback != null) {
                    if (giftModel.isSelected()) {
                        callback.onGiftSelected(getSelectedGiftModel());
                    } else {
                        callback.onGiftSelected(null);
                    }
                }
            }
        });
        gridPager.setGridAdapter(giftAdapter);
    }

    /**
     * Casts the selection manager's current item; this is null-safe only if that manager returns
     * null when nothing is selected.
     */
    private LiveGiftModel getSelectedGiftModel() {
        return (LiveGiftModel) giftAdapter.getSelectionManager().getSelectedItem();
    }

    /**
     * The list is used only while the adapter is empty; after that the argument is ignored and
     * only a redraw is requested. For example, passing 10 gifts after 12 were loaded still shows
     * the original 12, while an empty first list leaves the count at 0 so the next call replaces
     * the items.
     */
    public void setDataGift(List<LiveGiftModel> list) {
        if (giftAdapter.getCount() <= 0) {
            giftAdapter.updateItems(list);
        } else {
            giftAdapter.notifyDataSetChanged();
        }
    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(LiveGiftModel gift);
    }
}
