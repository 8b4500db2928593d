package cn.galvator.lib.library.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选中管理：单选、必选一项的单选、多选
 */
public class SelectionManager<T> {

    public enum SelectionMode {
        /**
         * 单选，点击已选中项取消选中
         */
        SINGLE,
        /**
         * 单选，点击已选中项不取消
         */
        SINGLE_MUST_ONE_SELECTED,
        /**
         * 多选
         */
        MULTI
    }

    public interface OnTabSelectListener<T> {
        void onItemSelected(int index, T item);

        void onItemDeselected(int index, T item);
    }

    /**
     * 自带选中状态的选项
     */
    public interface Selectable {
        boolean isSelected();

        void setSelected(boolean selected);
    }

    private SelectionMode mode = SelectionMode.SINGLE;
    private List<T> items = new ArrayList<T>();
    private final List<T> selectedItems = new ArrayList<T>();
    private OnTabSelectListener<T> listener;

    public void setMode(SelectionMode mode) {
        if (mode == null) {
            return;
        }
        this.mode = mode;
        if (mode != SelectionMode.MULTI) {
            // 只保留最后选中的一项
            while (selectedItems.size() > 1) {
                setSelected(selectedItems.get(0), false);
            }
        }
    }

    public void setListener(OnTabSelectListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 设置选项列表（持有同一个列表对象），不在列表中的选中项被丢弃
     */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        selectedItems.retainAll(this.items);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 把选项自带的选中状态同步到管理器
     */
    public void initItems(List<T> list) {
        if (list == null) {
            return;
        }
        for (T item : new ArrayList<T>(list)) {
            initItem(item);
        }
    }

    public void initItem(T item) {
        if (item instanceof Selectable) {
            setSelected(item, ((Selectable) item).isSelected());
        }
    }

    /**
     * 清空选中记录，再按选项自带的状态重新同步
     */
    public void resetSelection() {
        selectedItems.clear();
        initItems(items);
    }

    public void setSelected(int index, boolean selected) {
        if (index >= 0 && index < items.size()) {
            setSelected(items.get(index), selected);
        }
    }

    public void setSelected(T item, boolean selected) {
        if (item == null || !items.contains(item)) {
            return;
        }
        if (selected) {
            if (selectedItems.contains(item)) {
                return;
            }
            if (mode != SelectionMode.MULTI) {
                for (T old : new ArrayList<T>(selectedItems)) {
                    selectedItems.remove(old);
                    notifyDeselected(old);
                }
            }
            selectedItems.add(item);
            notifySelected(item);
        } else {
            if (selectedItems.remove(item)) {
                notifyDeselected(item);
            }
        }
    }

    public void selectIndex(int index) {
        setSelected(index, true);
    }

    public void selectItem(T item) {
        setSelected(item, true);
    }

    /**
     * 模拟点击：单选和多选切换选中状态；必选一项时点击已选中项不变
     */
    public void performClick(int index) {
        if (index >= 0 && index < items.size()) {
            performClick(items.get(index));
        }
    }

    public void performClick(T item) {
        if (item == null) {
            return;
        }
        boolean selected = isSelected(item);
        if (selected && mode == SelectionMode.SINGLE_MUST_ONE_SELECTED) {
            return;
        }
        setSelected(item, !selected);
    }

    public boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    /**
     * 最后选中的一项，没有时为null
     */
    public T getSelectedItem() {
        return selectedItems.isEmpty() ? null : selectedItems.get(selectedItems.size() - 1);
    }

    /**
     * 最后选中一项的位置，没有时为-1
     */
    public int getSelectedIndex() {
        T item = getSelectedItem();
        return item == null ? -1 : items.indexOf(item);
    }

    public List<T> getSelectedItems() {
        return new ArrayList<T>(selectedItems);
    }

    protected void notifySelected(T item) {
        if (listener != null) {
            listener.onItemSelected(items.indexOf(item), item);
        }
    }

    protected void notifyDeselected(T item) {
        if (listener != null) {
            listener.onItemDeselected(items.indexOf(item), item);
        }
    }
}
