package cn.galvator.lib.viewpager.indicator.impl;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.galvator.lib.viewpager.indicator.IPagerIndicatorItem;
import cn.galvator.lib.viewpager.indicator.adapter.PagerIndicatorAdapter;

/**
 * Row of items, one per page of a ViewPager, made by a {@link PagerIndicatorAdapter}; the item of
 * the current page is selected. It follows the pager's adapter and its page count.
 */
public class PagerIndicator extends LinearLayout {

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private PagerIndicatorAdapter adapter;

    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelected(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            watchPagerAdapter(newAdapter);
        }
    };

    public PagerIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdapter(PagerIndicatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterChangeListener);
            watchPagerAdapter(pager.getAdapter());
        } else {
            watchPagerAdapter(null);
        }
    }

    private void watchPagerAdapter(PagerAdapter newAdapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
        }
        pagerAdapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(pagerObserver);
        }
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null || pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerIndicatorItem item = adapter.createItem(i, this);
            if (item instanceof View) {
                View view = (View) item;
                if (view.getParent() == null) {
                    addView(view);
                }
            }
        }
        updateSelected(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void updateSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IPagerIndicatorItem) {
                ((IPagerIndicatorItem) child).onSelectedChanged(i == position);
            }
        }
    }
}
