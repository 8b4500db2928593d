/*
 * Null-tolerant helpers for collections: emptiness and index checks, a safe get, early-exit scans
 * that hand each element and its index to a CallbackVisitor, and in-place removal of an index
 * range.
 */
package cn.galvator.lib.library.util;

import cn.galvator.lib.library.listener.CallbackVisitor;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * @description: 集合类操作工具类
 **/

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return (collection == null || collection.isEmpty());
    }

    public static <T> boolean isValidIndex(List<T> list, int i) {
        return !isEmpty(list) && (i >= 0) && (i < list.size());
    }

    public static <T> boolean anyMatch(Iterable<T> iterable, CallbackVisitor<T> visitor) {
        if (iterable == null || visitor == null) return false;
        Iterator<T> it = iterable.iterator();
        int i = 0;
        while (it.hasNext()) {
            // The live iterator is handed to the visitor along with the element; i counts the
            // elements visited so far.
            if (visitor.visit(i, it.next(), it)) return true;
            i++;
        }
        return false;
    }

    /**
     * A List argument selects this overload, which walks by index and passes null in place of an
     * iterator.
     */
    public static <T> boolean anyMatch(List<T> list, CallbackVisitor<T> visitor) {
        if (isEmpty(list) || visitor == null) return false;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (visitor.visit(i, list.get(i), null)) return true;
        }
        return false;
    }

    public static <T> boolean anyMatchReverse(List<T> list, CallbackVisitor<T> visitor) {
        if (isEmpty(list) || visitor == null) return false;
        // Same scan as anyMatch, but from the last index down to 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (visitor.visit(i, list.get(i), null)) return true;
        }
        return false;
    }

    public static <T> T getOrNull(List<T> list, int i) {
        return isValidIndex(list, i) ? list.get(i) : null;
    }

    public static <T> void removeRange(List<T> list, int fromIndex, int toIndex) {
        // Removes at fromIndex (toIndex - fromIndex) times, because each removal shifts later
        // elements down. For example, fromIndex 2 and toIndex 5 on [a,b,c,d,e,f] removes c, d and
        // e, leaving [a,b,f]. A toIndex past the size throws.
        for (int i = fromIndex; i < toIndex; ++i) {
            list.remove(fromIndex);
        }
    }

}
