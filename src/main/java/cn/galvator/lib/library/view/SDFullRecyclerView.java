package cn.galvator.lib.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SDRecyclerView as tall as all its rows, for use inside a scrolling parent.
 */
public class SDFullRecyclerView extends SDRecyclerView {

    public SDFullRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public SDFullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public SDFullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
