package com.zenvabex.fan.appview;

/**
 * Shows one item at a time: offer hands one over, canAdd is false while it takes no more items.
 */
public interface ItemCollection<T> {

    public boolean contains(T item);

    public boolean isShowing();

    public boolean offer(T item);

    public boolean canAdd();

    public void clear();
}
