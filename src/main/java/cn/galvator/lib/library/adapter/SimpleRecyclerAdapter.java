/*
 * Recycler adapter for rows that need one layout per view type. The subclass names the layout,
 * which is inflated into a generic holder, and all row binding is left to bindItem.
 */
package cn.galvator.lib.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

/**
 * 单个布局的ItemView ListAdapter实现
 */
public abstract class SimpleRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    public SimpleRecyclerAdapter(Activity activity) {
        super(activity);
    }

    public SimpleRecyclerAdapter(List<T> items, Activity activity) {
        super(items, activity);
    }

    @Override
    public ItemViewHolder<T> newHolder(ViewGroup container, int viewType) {
        int layout = this.getLayoutId(container, viewType);
        View view = this.inflateView(layout, container);

        // The holder's own onBindData does nothing, so bindItem does all the binding.
        return new ItemViewHolder<T>(view) {
            @Override
            public void onBindData(int position, T data) { }
        };
    }

    public abstract int getLayoutId(ViewGroup container, int viewType);
}
