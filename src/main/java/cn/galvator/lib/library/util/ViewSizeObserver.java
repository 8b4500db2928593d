/*
 * Tracks a View's width and height through global layout callbacks and reports each change to a
 * SizeChangeListener. setView moves the layout listener from the old view to the new one. On each
 * layout pass, checkSize compares the measured size with the last stored one and calls
 * onWidthChanged or onHeightChanged. Subclasses can override these along with the measure methods.
 */
package cn.galvator.lib.library.util;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

import cn.galvator.lib.library.listener.SizeChangeListener;

public class ViewSizeObserver {

    /**
     * Held weakly so the observer does not keep a discarded view in memory; getView returns null
     * once the view is collected.
     */
    private WeakReference<View> viewRef;

    private SizeChangeListener<View> listener;

    private int width, height;

    /**
     * The first positive size seen; once set, it is never updated or reset here.
     */
    private int maxWidth, maxHeight;

    public View getView() {
        if (null != viewRef) {
            return viewRef.get();
        }
        return null;
    }

    public ViewSizeObserver() {
    }

    public ViewSizeObserver setListener(SizeChangeListener<View> listener) {
        this.listener = listener;
        return this;
    }

    public ViewSizeObserver setView(View view) {
        View oldView = getView();
        if (oldView == view) {
            return this;
        }
        if (null != oldView) {
            oldView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            // Clearing the stored size makes the next view's first layout report a change from 0.
            reset();
        }

        if (null != view) {
            this.viewRef = new WeakReference<View>(view);
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } else {
            this.viewRef = null;
        }
        return this;
    }

    private void reset() {
        this.width = 0;
        this.height = 0;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            checkSize();
        }
    };

    /**
     * Example: stored width 0 and layout gives 320, so onWidthChanged(320, 0) runs and maxWidth
     * becomes 320. A later layout at 320 reports nothing.
     */
    private void checkSize() {
        View view = getView();
        if (null == view) {
            return;
        }
        final int oldWidth = this.width;
        final int oldHeight = this.height;
        int width = measureWidth(view);
        int height = measureHeight(view);

        boolean isWidthChanged = width != oldWidth;
        boolean isHeightChanged = height != oldHeight;
        if (isWidthChanged) {
            this.width = width;
            if (maxWidth <= 0 && width > 0) {
                maxWidth = width;
            }
            onWidthChanged(width, oldWidth, view);
        }
        if (isHeightChanged) {
            this.height = height;
            if (maxHeight <= 0 && height > 0) {
                maxHeight = height;
            }
            onHeightChanged(height, oldHeight, view);
        }
    }

    protected int measureWidth(View view) {
        return view.getWidth();
    }

    protected int measureHeight(View view) {
        return view.getHeight();
    }

    protected void onWidthChanged(int width, int oldWidth, View view) {
        if (null != listener) {
            listener.onWidthChanged(width, oldWidth, view);
        }
    }

    protected void onHeightChanged(int height, int oldHeight, View view) {
        if (null != listener) {
            listener.onHeightChanged(height, oldHeight, view);
        }
    }

}
