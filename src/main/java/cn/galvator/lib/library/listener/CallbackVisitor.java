package cn.galvator.lib.library.listener;

import java.util.Iterator;

/**
 * 遍历回调
 */
public interface CallbackVisitor<T> {
    /**
     * @param iterator 当前的迭代器，可能为null
     * @return true 停止遍历
     */
    boolean visit(int index, T item, Iterator<T> iterator);
}
