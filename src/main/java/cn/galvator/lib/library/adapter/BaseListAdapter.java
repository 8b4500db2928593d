/*
 * Abstract ListView adapter that keeps a data list, a single-selection manager and a weak map from
 * each view it has handed out to that view's position. getView records the position of every view
 * it returns. onClick and refreshViewsAt use that map to go from a view back to its item, or from
 * an item to its on-screen views. Selection changes arrive through onItemSelected and
 * onItemDeselected, which set the Selectable flag and rebind only the views showing that position.
 * notifyDataSetChanged empties the map so stale positions are not used before the list redraws.
 */
package cn.galvator.lib.library.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.listener.OnItemLongClickListener;

/**
 * 列表适配器实现类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements View.OnClickListener,
        SelectionManager.OnTabSelectListener<T>, OnItemClickListener<T> {
    private List<T> dataList = new ArrayList<T>();//列表数据
    private Activity activity;
    private SelectionManager<T> selectionManager;

    /**
     * Weak keys let views the list has dropped be collected without being removed here. A recycled
     * view has its entry overwritten with its new position on its next getView.
     */
    private Map<View, Integer> viewPositions = new WeakHashMap<View, Integer>();

    private OnItemClickListener<T> itemClickListener;
    private OnItemLongClickListener<T> itemLongClickListener;

    public BaseListAdapter(List<T> items, Activity activity) {
        this.activity = activity;
        replaceItems(items);
    }

    /**
     * 设置选项点击监听
     * @param itemClickListener 点击监听
     */
    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置选项长点击监听
     * @param itemLongClickListener 长点击监听
     */
    public void setItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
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
     * @return 管理器
     */
    public SelectionManager<T> getSelectionManager() {
        // Created on first use, so the replaceItems call in the constructor already gets a manager
        // in single mode with this adapter as its listener.
        if (selectionManager == null) {
            selectionManager = new SelectionManager<T>();
            selectionManager.setMode(SelectionManager.SelectionMode.SINGLE);
            selectionManager.setListener(this);
        }

        return selectionManager;
    }

    @Override
    public void onItemDeselected(int position, T object) {
        //刷新
        if (object instanceof SelectionManager.Selectable) {
            ((SelectionManager.Selectable) object).setSelected(false);
        }
        refreshViewsAt(position);
    }

    @Override
    public void onItemSelected(int position, T object) {
        //刷新
        if (object instanceof SelectionManager.Selectable) {
            ((SelectionManager.Selectable) object).setSelected(true);
        }
        refreshViewsAt(position);
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public T getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first means that, until views are rebound, onClick ignores them and
        // refreshViewsAt finds nothing, rather than acting on old positions.
        this.clearViewPositions();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View result = createView(position, convertView, parent);
        viewPositions.put(result, position);
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only views returned by getView are in the map; clicks on any other view are ignored.
        if (viewPositions.containsKey(v)) {
            final int position = viewPositions.get(v);
            onItemClick(position, getItem(position), v);
        }
    }

    @Override
    public void onItemClick(int position, T data, View view) {
        dispatchClick(position, data, view);
    }

    private void clearViewPositions() {
        viewPositions.clear();
    }

    protected abstract View createView(final int position, final View convertView, final ViewGroup parent);

    public List<View> findViewsByPosition(int position) {
        // Returns null rather than an empty list when nothing is recorded, so callers must check
        // for both.
        if (viewPositions.size() <= 0) {
            return null;
        }

        List<View> result = new ArrayList<View>();
        Iterator<Entry<View, Integer>> iterator = viewPositions.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<View, Integer> entry = iterator.next();
            if (Integer.valueOf(position).equals(entry.getValue())) {
                View view = entry.getKey();
                // Views no longer attached to a parent are skipped, since they are not on screen.
                if (view != null && view.getParent() != null) {
                    result.add(view);
                }
            }
        }

        return result;
    }

    /**
     * The default refresh reruns getView on the existing view, which also re-records its position;
     * subclasses override this to bind in place.
     */
    protected void bindView(int position, View view, ViewGroup parent, T item) {
        getView(position, view, parent);
    }

    public Activity getActivity() {
        return activity;
    }

    public View inflateView(int layoutId, ViewGroup container) {
        return getActivity().getLayoutInflater().inflate(layoutId, container, false);
    }

    /**
     * 判断指定位置是否合法
     * @param position 指定位置
     * @return true:合法
     */
    public boolean isValidPosition(int position) {
        return position >= 0 && position < dataList.size();
    }

    /**
     * 获取指定位置的选项数据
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
     * @return 数量
     */
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * 检索指定item在列表中的位置
     * @param object item
     * @return 位置
     */
    public int indexOf(T object) {
        // A null item yields -1, which removeItem turns into a no-op through the position check.
        return object != null ? dataList.indexOf(object) : -1;
    }

    /**
     * 更新item列表并通知生效
     * @param items 新item列表
     */
    public void updateItems(List<T> items) {
        replaceItems(items);
        notifyDataSetChanged();
    }

    /**
     * 替换item列表,不触发notify
     * @param items 新item列表
     */
    public void replaceItems(List<T> items) {
        // A null argument empties the list currently held, in place, instead of replacing it. The
        // selection manager is then pointed at the held list and its selection is reset. No redraw
        // is triggered.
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
     * @param items item列表
     */
    public void addItems(List<T> items) {
        // Nothing happens for a null or empty list, so no redraw is triggered.
        if (items != null && items.size() > 0) {
            dataList.addAll(items);
            getSelectionManager().initItems(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除指定item
     * @param t
     */
    public void removeItem(T t) {
        int position = indexOf(t);
        removeItemAt(position);
    }

    /**
     * 移除指定位置的item
     * @param position
     */
    public T removeItemAt(int position) {
        T data = null;
        if (isValidPosition(position)) {
            // Example: removing position 2 of 5 items leaves 4 items, then clears the selection
            // flag at index 2, then redraws the whole list.
            data = dataList.remove(position);
            getSelectionManager().setSelected(position, false);
            notifyDataSetChanged();
        }
        return data;
    }

    /**
     * 更新指定item
     * @param position
     * @param item
     */
    public void updateItemAt(int position, T item) {
        if (isValidPosition(position)) {
            dataList.set(position, item);
            // Only the affected row is rebound, through refreshViewsAt, not the whole list.
            getSelectionManager().initItem(item);
            refreshViewsAt(position);
        }
    }

    /**
     * 刷新指定位置item视图,让其调用bindView刷新
     * @param position item位置
     */
    public void refreshViewsAt(int position) {
        List<View> views = findViewsByPosition(position);
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                // Each attached view showing this position is rebound with the current item, using
                // its actual parent as the container.
                bindView(position, view, (ViewGroup) view.getParent(), getItem(position));
            }
        }
    }

    /**
     * 获取装载在view的tag中的子view缓存.
     * @param id 子view的resourceId
     * @param convertView 父view
     * @return 子view
     */
    public static <V extends View> V findCachedView(int id, View convertView) {

        // The view's tag is used as a per-view cache keyed by child id. The tag must therefore be
        // unset or already hold such a SparseArray, otherwise the cast fails.
        SparseArray<View> cacheView = (SparseArray<View>) convertView.getTag();

        if (cacheView == null) {
            cacheView = new SparseArray<View>();
            convertView.setTag(cacheView);
        }

        View theView = cacheView.get(id);
        // The first lookup of an id searches the view hierarchy and stores the result; later
        // lookups on the same view return the stored child. A child that is not found is stored as
        // null, so it is searched for again next time.
        if (theView == null) {
            theView = convertView.findViewById(id);
            cacheView.put(id, theView);
        }

        return (V) theView;
    }
}
