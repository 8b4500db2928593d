package cn.galvator.lib.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * ViewPager that lays the items of a list adapter out as pages of grids: a number of items per
 * page in a number of columns, with optional dividers between rows and between columns.
 */
public class SDGridViewPager extends ViewPager {

    private BaseAdapter gridAdapter;
    private int itemCountPerPage = 8;
    private int columnCountPerPage = 4;
    private Drawable horizontalDivider;
    private Drawable verticalDivider;

    private final DataSetObserver gridObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            pagerAdapter.notifyDataSetChanged();
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = createPage(container, position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public SDGridViewPager(Context context) {
        super(context);
    }

    public SDGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridAdapter(BaseAdapter adapter) {
        if (gridAdapter != null) {
            gridAdapter.unregisterDataSetObserver(gridObserver);
        }
        gridAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(gridObserver);
        }
        if (getAdapter() != pagerAdapter) {
            setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public BaseAdapter getGridAdapter() {
        return gridAdapter;
    }

    public void setGridItemCountPerPage(int count) {
        if (count > 0) {
            itemCountPerPage = count;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setGridColumnCountPerPage(int count) {
        if (count > 0) {
            columnCountPerPage = count;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Divider between the rows of a page.
     */
    public void setGridHorizontalDivider(Drawable divider) {
        horizontalDivider = divider;
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Divider between the columns of a row.
     */
    public void setGridVerticalDivider(Drawable divider) {
        verticalDivider = divider;
        pagerAdapter.notifyDataSetChanged();
    }

    public int getPageCount() {
        if (gridAdapter == null || gridAdapter.getCount() <= 0) {
            return 0;
        }
        return (gridAdapter.getCount() + itemCountPerPage - 1) / itemCountPerPage;
    }

    private View createPage(ViewGroup container, int page) {
        Context context = getContext();
        LinearLayout pageLayout = new LinearLayout(context);
        pageLayout.setOrientation(LinearLayout.VERTICAL);
        if (horizontalDivider != null) {
            pageLayout.setDividerDrawable(horizontalDivider);
            pageLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        int start = page * itemCountPerPage;
        int end = Math.min(start + itemCountPerPage, gridAdapter.getCount());
        int rows = (itemCountPerPage + columnCountPerPage - 1) / columnCountPerPage;
        for (int row = 0; row < rows; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (verticalDivider != null) {
                rowLayout.setDividerDrawable(verticalDivider);
                rowLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            }
            for (int column = 0; column < columnCountPerPage; column++) {
                int position = start + row * columnCountPerPage + column;
                View item;
                if (position < end) {
                    item = gridAdapter.getView(position, null, rowLayout);
                } else {
                    item = new View(context);
                }
                rowLayout.addView(item, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            pageLayout.addView(rowLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return pageLayout;
    }
}
