/*
 * Draws a drawable divider between RecyclerView items and reserves space for it, for
 * LinearLayoutManager and GridLayoutManager in either direction. getItemOffsets adds the divider's
 * intrinsic width to an item's right side in VERTICAL mode, or its intrinsic height to its bottom
 * in HORIZONTAL mode. onDraw paints the divider into that gap. VERTICAL mode is drawn by
 * drawHorizontal, which paints upright bars, and HORIZONTAL mode by drawVertical, which paints
 * bars along each item's bottom. Both steps skip items that the edge checks place on the right or
 * bottom edge, and setDivider must be called before the first layout because the divider is read
 * without a null check.
 */
package cn.galvator.lib.library.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	 	/**
	 	 * Scratch rect reused for every child, so drawing allocates nothing per child.
	 	 */
	 	private final Rect bounds = new Rect();
	    private Drawable divider;
	    private int orientation;
	    /**
	     * Inset in pixels trimmed from both ends of each divider line, not its thickness;
	     * thickness comes from the drawable's intrinsic size.
	     */
	    private int dividerSize;

	    /**
	     * orientation is compared with RecyclerView.VERTICAL and HORIZONTAL; any other value gives
	     * no offsets and no drawing.
	     */
	    public DividerItemDecoration(int orientation) {
	        this.orientation = orientation;
	    }

	    public void setDivider(Drawable divider) {
	        this.divider = divider;
	    }

	    public void setDividerSize(int size) {
	        dividerSize = size;
	    }

	    @Override
	    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
	        if (parent.getLayoutManager() == null) {
	            return;
	        }

	        if (orientation == RecyclerView.VERTICAL) {
	            drawHorizontal(c, parent);
	        } else if (orientation == RecyclerView.HORIZONTAL) {
	            drawVertical(c, parent);
	        }
	    }

	    /**
	     * Paints a bar at the bottom of each child's decorated bounds, as tall as the drawable's
	     * intrinsic height and spanning the parent's width minus dividerSize at each end. Children
	     * on the bottom edge get none.
	     */
	    private void drawVertical(Canvas canvas, RecyclerView parent) {
	        canvas.save();
	        final int right = parent.getWidth();
	        final int childSize = parent.getChildCount();
	        for (int i = 0; i < childSize; i++) {
	            final View child = parent.getChildAt(i);
	            final int adapterPosition = parent.getChildAdapterPosition(child);

	            if (isBottomEdge(parent, adapterPosition)) {
	                continue;
	            }

	            parent.getDecoratedBoundsWithMargins(child, bounds);
	            // Adding translationY keeps the bar attached to a child that an item animation is
	            // moving.
	            int bottom = bounds.bottom + Math.round(android.support.v4.view.ViewCompat.getTranslationY(child));
	            int top = bottom - divider.getIntrinsicHeight();
	            final int left = 0 + dividerSize;
	            final int newRight = right - dividerSize;
	            divider.setBounds(left, top, newRight, bottom);
	            divider.draw(canvas);
	        }
	        canvas.restore();
	    }

	    /**
	     * Paints an upright bar just inside each child's decorated right edge, spanning the
	     * parent's height minus dividerSize at top and bottom. Children on the right edge are
	     * skipped.
	     */
	    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
	        canvas.save();
	        final int bottom = parent.getHeight();
	        final int childSize = parent.getChildCount();
	        for (int i = 0; i < childSize; i++) {
	            final View child = parent.getChildAt(i);
	            final int adapterPosition = parent.getChildAdapterPosition(child);

	            if (isRightEdge(parent, adapterPosition)) {
	                continue;
	            }

	            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);

	            // Adding translationX makes the bar follow a child that is being animated
	            // sideways.
	            int right = bounds.right + Math.round(android.support.v4.view.ViewCompat.getTranslationX(child));
	            int left = right - divider.getIntrinsicWidth();
	            final int top = 0 + dividerSize;
	            final int newBottom = bottom - dividerSize;
	            divider.setBounds(left, top, right, newBottom);
	            divider.draw(canvas);
	        }
	        canvas.restore();
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	        final int adapterPosition = parent.getChildAdapterPosition(view);

	        if (orientation == RecyclerView.VERTICAL) {
	            if (isRightEdge(parent, adapterPosition)) {
	                outRect.set(0, 0, 0, 0);
	            } else {
	                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
	            }
	        } else if (orientation == RecyclerView.HORIZONTAL) {
	            if (isBottomEdge(parent, adapterPosition)) {
	                outRect.set(0, 0, 0, 0);
	            } else {
	                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
	            }
	        }
	    }

	    /**
	     * Decides whether an item sits in the last column. GridLayoutManager must be tested before
	     * LinearLayoutManager because it is a subclass of it.
	     */
	    private boolean isRightEdge(RecyclerView parent, int adapterPosition) {

	        RecyclerView.LayoutManager manager = parent.getLayoutManager();
	        if (manager instanceof GridLayoutManager) {
	            GridLayoutManager layoutManager = (GridLayoutManager) manager;
	            final int childSize = parent.getAdapter().getItemCount();
	            final int spanCount = layoutManager.getSpanCount();

	            if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
	                // In a vertical grid, columns are positions modulo span, so with span 3
	                // positions 2, 5 and 8 are in the last column.
	                if ((adapterPosition + 1) % spanCount == 0) {
	                    return true;
	                }

	            } else {
	                // A horizontal grid's last column holds the final group. With 10 items and
	                // span 3, 10 % 3 = 1, so only position 9; with 9 items, positions 6 to 8.
	                if (childSize % spanCount == 0) {
	                    return adapterPosition >= childSize - spanCount;
	                } else {
	                    return adapterPosition >= childSize - (childSize % spanCount);
	                }
	            }
	        } else if (manager instanceof LinearLayoutManager) {
	            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
	            int childSize = parent.getAdapter().getItemCount();

	            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
	                // A vertical list has a single column, so every item is on the right edge and
	                // gets no right offset.
	                return true;
	            } else {
	                // In a horizontal list, only the last item ends the row.
	                return adapterPosition == (childSize - 1);
	            }
	        }

	        // Other layout managers count no item as an edge, so every item gets a divider.
	        return false;
	    }

	    /**
	     * Mirror of isRightEdge with rows and columns swapped, again testing GridLayoutManager
	     * first.
	     */
	    private boolean isBottomEdge(RecyclerView parent, int adapterPosition) {
	        RecyclerView.LayoutManager manager = parent.getLayoutManager();
	        if (manager instanceof GridLayoutManager) {
	            GridLayoutManager layoutManager = (GridLayoutManager) manager;
	            final int childSize = parent.getAdapter().getItemCount();
	            final int spanCount = layoutManager.getSpanCount();

	            if (layoutManager.getOrientation() == GridLayoutManager.HORIZONTAL) {
	                // A horizontal grid fills each column top to bottom, so the bottom row is
	                // every spanCount-th position.
	                if ((adapterPosition + 1) % spanCount == 0) {
	                    return true;
	                }
	            } else {
	                // In a vertical grid, the bottom row is the final group, counted the same way
	                // as the last column in isRightEdge.
	                if (childSize % spanCount == 0) {
	                    return adapterPosition >= childSize - spanCount;
	                } else {
	                    return adapterPosition >= childSize - (childSize % spanCount);
	                }
	            }
	        } else if (manager instanceof LinearLayoutManager) {
	            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
	            final int childSize = parent.getAdapter().getItemCount();

	            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
	                return adapterPosition == (childSize - 1);
	            } else {
	                // A horizontal list is a single row, so every item is on the bottom edge.
	                return true;
	            }
	        }

	        return false;
	    }
}
