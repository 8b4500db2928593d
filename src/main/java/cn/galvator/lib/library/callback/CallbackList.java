package cn.galvator.lib.library.callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.galvator.lib.library.listener.CallbackVisitor;

/**
 * 用列表保存的回调集合，遍历的是副本，遍历中可增删
 */
public class CallbackList<T> implements Callbacks<T> {

    private final List<T> list = new ArrayList<T>();

    @Override
    public synchronized boolean add(T callback) {
        if (callback == null || list.contains(callback)) {
            return false;
        }
        return list.add(callback);
    }

    @Override
    public synchronized boolean remove(T callback) {
        return list.remove(callback);
    }

    @Override
    public void visitAll(CallbackVisitor<T> visitor) {
        List<T> copy;
        synchronized (this) {
            copy = new ArrayList<T>(list);
        }
        Iterator<T> iterator = copy.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            T callback = iterator.next();
            int size = copy.size();
            boolean stop = visitor.visit(index++, callback, iterator);
            if (copy.size() < size) {
                // 访问者通过迭代器删掉了当前回调，注册的列表里也删掉
                remove(callback);
            }
            if (stop) {
                break;
            }
        }
    }
}
