package cn.galvator.lib.library.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galvator.lib.library.adapter.BaseRecyclerAdapter;

/**
 * RecyclerView的ViewHolder：缓存子view，持有适配器和当前数据
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private BaseRecyclerAdapter<T> adapter;
    private T item;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 加载布局（不添加到parent）
     */
    public ItemViewHolder(ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public ItemViewHolder(int layoutId, ViewGroup parent) {
        this(parent, layoutId);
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

    public void setAdapter(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public abstract void onBindData(int position, T item);

    /**
     * 局部刷新，默认和完整绑定相同
     */
    public void onBindPayloads(int position, T item) {
        onBindData(position, item);
    }
}
