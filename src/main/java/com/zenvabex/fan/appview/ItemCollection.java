package com.zenvabex.fan.appview;

/**
 * Set-like item holder with a capacity limit: canAdd is false while it takes no more items.
 */
public interface ItemCollection<T> {

    public boolean contains(T item);

    public boolean isEmpty();

    public boolean remove(T item);

    public boolean canAdd();

    public void clear();
}
