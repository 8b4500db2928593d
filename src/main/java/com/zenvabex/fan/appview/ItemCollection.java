package com.zenvabex.fan.appview;

/**
 * Set-like item holder with a capacity limit reported by isFull.
 */
public interface ItemCollection<T> {

    public boolean contains(T item);

    public boolean isEmpty();

    public boolean remove(T item);

    public boolean isFull();

    public void clear();
}
