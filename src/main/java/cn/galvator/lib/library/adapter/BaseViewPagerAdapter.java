/*
 * Abstract ViewPager adapter whose pages are plain views built by createView. Each page is
 * identified by the view itself, which instantiateItem returns and isViewFromObject compares
 * against. Pages are removed from the container when destroyed. Every page reports POSITION_NONE,
 * so notifyDataSetChanged rebuilds all visible pages. An optional per-position view cache is kept,
 * but it only fills when cacheViews is true.
 */
package cn.galvator.lib.library.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器实现类
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {
    private List<T> items = new ArrayList<T>();
    private Activity activity;
    /**
     * Keyed by page position, so a cached view is reused for that position even after the items
     * change.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();
    private boolean cacheViews = false;

    public BaseViewPagerAdapter(List<T> items, Activity activity) {
        this.replaceItems(items);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = this.createView(container, position);
            cacheView(position, view);
        }
        // A cached view is added back each time, so it must have been removed by destroyItem
        // first, since a view cannot have two parents.
        container.addView(view);
        return view;
    }

    /**
     * 创建页
     * @param container 容器
     * @param position 位置
     * @return 创建的视图
     */
    public abstract View createView(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity comparison is enough.
        return view == object;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < items.size();
    }

    public T getItemAt(int position) {
        if (isValidPosition(position)) return items.get(position);
        else return null;
    }

    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    public void setItems(List<T> items) {
        this.replaceItems(items);

        this.notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        if (items != null) {
            this.items = items;
        } else {
            // A null argument empties the list currently held, in place; no notification is sent.
            this.items.clear();
        }
    }

    public void addItems(List<T> object) {
        if (object != null && !object.isEmpty()) {
            items.addAll(object);

            this.notifyDataSetChanged();
        }
    }

    public void clearItems() {
        this.setItems(null);
    }

    /**
     * 缓存视图.
     * @param position 待缓存的视图所在的位置
     * @param view 待缓存视图
     */
    private void cacheView(int position, View view) {
        // With cacheViews at its false initial value nothing is stored, so each page is created
        // anew.
        if (view == null || !cacheViews) {
            return;
        }

        viewCache.put(position, view);
    }
}
