package cn.galvator.lib.library.adapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.galvator.lib.library.adapter.BaseListAdapter;

/**
 * ListView的ViewHolder，保存在行视图的tag中
 */
public abstract class TaggedViewHolder<T> {

    private final SparseArray<View> views = new SparseArray<>();
    public View itemView;
    private BaseListAdapter<T> adapter;
    private T item;

    public void setAdapter(BaseListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public BaseListAdapter<T> getAdapter() {
        return adapter;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
        views.clear();
    }

    public void setItem(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    /**
     * 行布局
     */
    public abstract int getLayoutId(int position, View convertView, ViewGroup parent);

    /**
     * 行视图创建后
     */
    public abstract void onViewCreated(int position, View convertView, ViewGroup parent);

    public abstract void onBindData(int position, View convertView, ViewGroup parent, T item);

    /**
     * 刷新单行，默认重新绑定
     */
    public void onUpdateData(int position, View convertView, ViewGroup parent, T item) {
        setItem(item);
        onBindData(position, convertView, parent, item);
    }
}
