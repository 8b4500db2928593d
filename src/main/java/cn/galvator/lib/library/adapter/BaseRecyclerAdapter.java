/*
 * Abstract RecyclerView adapter that holds a data list and a single-selection manager, with
 * subclasses supplying holders and row binding. createHolder wraps the subclass's newHolder and
 * attaches this adapter to the holder. Binding looks up the item and stores it on the holder. It
 * then runs either the full path (onBindData, then bindItem) or the partial path (onBindPayloads,
 * then onItemBound). List edits go through the methods below so each change sends the matching
 * fine-grained RecyclerView notification, and selection changes refresh only the affected row.
 */
package cn.galvator.lib.library.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.listener.OnItemLongClickListener;

/**
 * 列表适配器实现类
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener,
        SelectionManager.OnTabSelectListener<T> {
    private List<T> dataList = new ArrayList<T>();//列表数据
    /**
     * Sent as the payload of every refreshItem change. Its contents are never read or filled here;
     * it only needs to be non-null to mark the change as a payload update.
     */
    private List<Object> changePayloads = new ArrayList<>();
    private Activity activity;
    private SelectionManager<T> selectionManager;

    private OnItemClickListener<T> itemClickListener;
    private OnItemLongClickListener<T> itemLongClickListener;

    public BaseRecyclerAdapter(List<T> items, Activity activity) {
        this.activity = activity;
        replaceItems(items);
    }

    public BaseRecyclerAdapter(Activity activity) {
        this(null, activity);
    }

    /**
     * 设置选项点击监听
     *
     * @param itemClickListener 点击监听
     */
    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 派发点击事件
     */
    public void dispatchClick(int position, T data, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, data, view);
        }
    }

    /**
     * 派发长点击事件
     */
    public void dispatchLongClick(int position, T data, View view) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(position, data, view);
        }
    }

    /**
     * 获取选项管理器
     *
     * @return 管理器
     */
    public SelectionManager<T> getSelectionManager() {
        // Created on first use, so the constructor's replaceItems call already finds it in single
        // mode, reporting to this adapter.
        if (selectionManager == null) {
            selectionManager = new SelectionManager<T>();
            selectionManager.setMode(SelectionManager.SelectionMode.SINGLE);
            selectionManager.setListener(this);
        }

        return selectionManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder<T> itemViewHolder = (ItemViewHolder<T>) viewHolder;
        bindHolder(itemViewHolder, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position, List list) {
        // RecyclerView binds through this three-argument overload, so every bind reaches
        // bindHolderWithPayloads and the partial path, even with an empty payload list. The
        // two-argument version runs only when called directly.
        ItemViewHolder<T> holder = (ItemViewHolder<T>) itemViewHolder;
        bindHolderWithPayloads(holder, position, list);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Declared final so every holder gets its adapter reference, whatever newHolder returns.
     */
    public final ItemViewHolder<T> createHolder(ViewGroup parent, int viewType) {
        ItemViewHolder<T> holder = newHolder(parent, viewType);
        holder.setAdapter(this);
        return holder;
    }

    public abstract ItemViewHolder<T> newHolder(ViewGroup container, int viewType);

    public final void bindHolderWithPayloads(ItemViewHolder<T> holder, int position, List<Object> payloads) {
        // The payload contents are not inspected; this call only chooses which bind path runs.
        bindHolderInternal(holder, position, true);
    }

    public final void bindHolder(ItemViewHolder<T> holder, int position) {
        bindHolderInternal(holder, position, false);
    }

    private void bindHolderInternal(ItemViewHolder<T> holder, int position, boolean usePayloads) {
        T data = getItemAt(position);
        // The item is stored on the holder before the holder's bind callbacks run on either path.
        holder.setItem(data);
        if (usePayloads) {
            holder.onBindPayloads(position, data);
            onItemBound(holder, position, data);
        } else {
            holder.onBindData(position, data);
            bindItem(holder, position, data);
        }
    }

    /**
     * By default the partial path uses the same bindItem as a full bind; override this to update
     * less.
     */
    public void onItemBound(ItemViewHolder<T> holder, int position, T data) {
        this.bindItem(holder, position, data);
    }

    public abstract void bindItem(ItemViewHolder<T> holder, int position, T data);

    @Override
    public void onItemDeselected(int i, T t) {
        //刷新
        if (t instanceof SelectionManager.Selectable) {
            ((SelectionManager.Selectable) t).setSelected(false);
        }
        // Refreshes the row through a payload change, so only that holder is rebound.
        this.refreshItem(i);
    }

    @Override
    public void onItemSelected(int i, T t) {
        //刷新
        if (t instanceof SelectionManager.Selectable) {
            ((SelectionManager.Selectable) t).setSelected(true);
        }
        this.refreshItem(i);
    }

    public Activity getActivity() {
        return activity;
    }

    public View inflateView(int layoutId, ViewGroup container) {
        return getActivity().getLayoutInflater().inflate(layoutId, container, false);
    }

    /**
     * 判断指定位置是否合法
     *
     * @param position 指定位置
     * @return true:合法
     */
    public boolean isValidPosition(int position) {
        return position >= 0 && position < dataList.size();
    }

    /**
     * 获取指定位置的选项数据
     *
     * @param position 指定位置
     * @return 选项数据
     */
    public T getItemAt(int position) {
        if (isValidPosition(position)) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    /**
     * 获取选项数量
     *
     * @return 数量
     */
    public int getDataCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * 检索指定item在列表中的位置
     *
     * @param object item
     * @return 位置
     */
    public int indexOf(T object) {
        // Returns -1 when the item is absent, as List.indexOf does.
        return dataList.indexOf(object);
    }

    /**
     * 更新item列表
     *
     * @param items 新item列表
     */
    public void setItems(List<T> items) {
        replaceItems(items);
        notifyDataSetChanged();
    }

    /**
     * 替换item列表,不触发notify
     *
     * @param items 新item列表
     */
    public void replaceItems(List<T> items) {
        // A null argument empties the list currently held, in place. The selection manager is then
        // given that list and its selection is reset. No notification is sent here; setItems adds
        // one.
        if (items != null) {
            dataList = items;
        } else {
            dataList.clear();
        }

        getSelectionManager().setItems(dataList);
        getSelectionManager().resetSelection();
    }

    public List<T> getItems() {
        return dataList;
    }

    /**
     * 添加item列表
     *
     * @param items item列表
     */
    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            // Read before addAll so the range points at the appended block. Example: 3 existing
            // and 2 new items notify an insert of 2 items at position 3.
            int startPos = dataList.size();
            int count = items.size();

            dataList.addAll(items);
            getSelectionManager().initItems(items);

            this.notifyItemRangeInserted(startPos, count);
        }
    }

    /**
     * 移除item
     *
     * @param t
     */
    public void removeItem(T t) {
        if (t != null) {
            int position = dataList.indexOf(t);
            removeItemAt(position);
        }
    }

    /**
     * 移除指定位置的item
     *
     * @param position
     */
    public T removeItemAt(int position) {
        T data = null;
        if (isValidPosition(position)) {
            // Deselection happens first, while position still refers to the item being removed;
            // only then is the item removed and the removal notified.
            getSelectionManager().setSelected(position, false);
            data = dataList.remove(position);
            this.notifyItemRemoved(position);
        }
        return data;
    }

    /**
     * 在指定位置新增item
     *
     * @param index
     * @param t
     */
    public void addItemAt(int index, T t) {
        // Null items are ignored. index must lie between 0 and the current size, because List.add
        // throws otherwise.
        if (t != null) {
            dataList.add(index, t);
            getSelectionManager().initItem(t);
            this.notifyItemInserted(index);
        }
    }

    /**
     * 更新指定item
     *
     * @param position
     * @param item
     */
    public void updateItemAt(int position, T item) {
        // A null replacement or an out-of-range position leaves the list untouched.
        if (item != null && isValidPosition(position)) {
            dataList.set(position, item);
            getSelectionManager().initItem(item);
            this.refreshItem(position);
        }
    }

    /**
     * 刷新指定位置item视图
     *
     * @param position item位置
     */
    public void refreshItem(int position) {
        // Out-of-range positions are ignored, so a selection callback for a stale position sends
        // no notification.
        if (isValidPosition(position)) {
            this.notifyItemChanged(position, changePayloads);
        }
    }

    /**
     * 清除Items
     */
    public void clearItems() {
        // Empties the held list in place and redraws everything.
        this.setItems(null);
    }
}
