/*
 * List adapter whose rows come from a layout id chosen per position. A new view is inflated only
 * when there is no recycled view, and every row, fresh or recycled, is filled by onBindItem.
 */
package cn.galvator.lib.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 基于类型列表适配器实现类
 */
public abstract class BaseLayoutListAdapter<T> extends BaseListAdapter<T> {

    public BaseLayoutListAdapter(List<T> items, Activity activity) {
        super(items, activity);
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final int layout = getLayoutId(position, convertView, parent);
            // A layout of 0 skips inflation and leaves convertView null, so onBindItem gets a null
            // view and getView returns null.
            if (layout != 0) {

                convertView = this.inflateView(layout, parent);
                onItemViewCreated(position, convertView, parent);
            }
        }
        onBindItem(position, convertView, parent, getItem(position));
        return convertView;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, T item) {
        // A refresh rebinds the existing view directly instead of going back through getView.
        onBindItem(position, view, parent, item);
    }

    public void onItemViewCreated(int position, View container, ViewGroup parent) {

    }

    public abstract int getLayoutId(int position, View convertView, ViewGroup parent);

    public abstract void onBindItem(int position, View view, ViewGroup parent, T item);

}
