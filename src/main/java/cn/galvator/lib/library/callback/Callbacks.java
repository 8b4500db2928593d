package cn.galvator.lib.library.callback;

import cn.galvator.lib.library.listener.CallbackVisitor;

/**
 * 回调集合
 */
public interface Callbacks<T> {
    boolean add(T callback);

    boolean remove(T callback);

    /**
     * 依次访问，访问者返回true时停止
     */
    void visitAll(CallbackVisitor<T> visitor);
}
