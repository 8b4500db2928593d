/*
 * List adapter that keeps a TaggedViewHolder in each row view's tag. For a new row it asks the
 * subclass for a holder, takes the layout from that holder, inflates it and stores the holder on
 * the view; a recycled row reads its holder back from the tag. Each getView then gives the holder
 * the item, calls its onBindData and finally calls the adapter's onBindHolder.
 */
package cn.galvator.lib.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.galvator.lib.library.adapter.holder.TaggedViewHolder;

/**
 * 基于ViewHolder列表适配器实现类
 */
public abstract class TaggedListAdapter<T> extends BaseListAdapter<T> {
    public TaggedListAdapter(List<T> items, Activity activity) {
        super(items, activity);
    }

    @Override
    protected final void bindView(int position, View view, ViewGroup parent, T item) {
        // Refreshes triggered by selection changes reach here. The holder gets onUpdateData
        // instead of onBindData before onBindHolder runs.
        TaggedViewHolder<T> holder = (TaggedViewHolder<T>) view.getTag();
        holder.onUpdateData(position, view, parent, item);
        this.bindViewHolder(position, view, parent, item, holder);
    }

    protected void bindViewHolder(int position, View convertView, ViewGroup parent, T item, TaggedViewHolder<T> viewHolder) {
        this.onBindHolder(position, convertView, parent, item, viewHolder);
    }

    @Override
    public final View createView(int position, View convertView, ViewGroup parent) {
        TaggedViewHolder<T> holder = null;

        if (convertView == null) {
            holder = this.createViewHolder(position, convertView, parent);
            holder.setAdapter(this);

            final int layout = holder.getLayoutId(position, convertView, parent);
            convertView = this.inflateView(layout, parent);
            holder.setItemView(convertView);
            holder.onViewCreated(position, convertView, parent);

            // The tag must keep holding this holder; anything else stored there makes the cast
            // fail when the view is reused.
            convertView.setTag(holder);
        } else {
            holder = (TaggedViewHolder<T>) convertView.getTag();
        }

        final T item = this.getItemAt(position);
        holder.setItem(item);
        holder.onBindData(position, convertView, parent, item);

        this.onBindHolder(position, convertView, parent, item, holder);

        return convertView;
    }

    public abstract TaggedViewHolder<T> createViewHolder(int position, View convertView, ViewGroup parent);

    public abstract void onBindHolder(int position, View convertView, ViewGroup parent, T item, TaggedViewHolder<T> holder);
}
