package cn.galvator.lib.library.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
	/**
	 * Caches child lookups in a SparseArray stored as the parent view's tag, so that tag must hold
	 * nothing else or the cast fails. A miss stores null and is looked up again next time.
	 */
	public static <T extends View> T findView(int id, View view) {
		SparseArray<View> cache = (SparseArray<View>) view.getTag();
	    if (cache == null) {
	        cache = new SparseArray<View>();
	        view.setTag(cache);
	    }
	    
	    View childView = cache.get(id);
	    if (childView == null) {
	        childView = view.findViewById(id);
	        cache.put(id, childView);
	    }
	    
	    return (T) childView;
	}

}
