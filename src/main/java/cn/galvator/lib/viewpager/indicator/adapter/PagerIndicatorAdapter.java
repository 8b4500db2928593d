package cn.galvator.lib.viewpager.indicator.adapter;

import android.view.ViewGroup;

import cn.galvator.lib.viewpager.indicator.IPagerIndicatorItem;

/**
 * Makes the indicator item of each page.
 */
public abstract class PagerIndicatorAdapter {

    /**
     * The item for the page at position; it must be a View.
     */
    protected abstract IPagerIndicatorItem onCreateIndicatorItem(int position, ViewGroup parent);

    public IPagerIndicatorItem createItem(int position, ViewGroup parent) {
        return onCreateIndicatorItem(position, parent);
    }
}
