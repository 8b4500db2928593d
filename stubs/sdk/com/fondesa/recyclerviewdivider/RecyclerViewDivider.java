// Stand-in for com.fondesa.recyclerviewdivider.RecyclerViewDivider 2.x (not served in this API): an item
// decoration that leaves `size` px between items (grid rows and columns included) and fills the gaps with a colour.
// The builder keeps the obfuscated names the code calls: a() hide the last divider, b(int) size, a(int) colour,
// b() build; the divider's a(RecyclerView) adds it to the list.
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int size;
    private final boolean hideLastDivider;
    private final Paint paint = new Paint();
    private final Rect offsets = new Rect();

    private RecyclerViewDivider(Builder builder) {
        size = builder.size;
        hideLastDivider = builder.hideLastDivider;
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void a(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        computeOffsets(outRect, parent.getChildAdapterPosition(view), parent);
    }

    private void computeOffsets(Rect out, int position, RecyclerView parent) {
        out.set(0, 0, 0, 0);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            int spanSize = lookup.getSpanSize(position);
            boolean lastLine = lookup.getSpanGroupIndex(position, spanCount)
                    == lookup.getSpanGroupIndex(count - 1, spanCount);
            int start = spanIndex * size / spanCount;
            int end = size - (spanIndex + spanSize) * size / spanCount;
            int after = lastLine && hideLastDivider ? 0 : size;
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                out.set(start, 0, end, after);
            } else {
                out.set(0, start, after, end);
            }
        } else {
            int after = position == count - 1 && hideLastDivider ? 0 : size;
            if (lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
                out.set(0, 0, after, 0);
            } else {
                out.set(0, 0, 0, after);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            computeOffsets(offsets, parent.getChildAdapterPosition(child), parent);
            int left = child.getLeft() + (int) child.getTranslationX();
            int top = child.getTop() + (int) child.getTranslationY();
            int right = child.getRight() + (int) child.getTranslationX();
            int bottom = child.getBottom() + (int) child.getTranslationY();
            if (offsets.left > 0) {
                c.drawRect(left - offsets.left, top, left, bottom, paint);
            }
            if (offsets.top > 0) {
                c.drawRect(left - offsets.left, top - offsets.top, right + offsets.right, top, paint);
            }
            if (offsets.right > 0) {
                c.drawRect(right, top, right + offsets.right, bottom, paint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(left - offsets.left, bottom, right + offsets.right, bottom + offsets.bottom, paint);
            }
        }
    }

    public static class Builder {
        private int size = 1;
        private int color = 0xFFE0E0E0;
        private boolean hideLastDivider;

        Builder(Context context) {
        }

        public Builder a() {
            hideLastDivider = true;
            return this;
        }

        public Builder b(int sizePx) {
            size = sizePx;
            return this;
        }

        public Builder a(int colorInt) {
            color = colorInt;
            return this;
        }

        public RecyclerViewDivider b() {
            return new RecyclerViewDivider(this);
        }
    }
}
