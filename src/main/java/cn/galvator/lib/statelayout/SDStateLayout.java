package cn.galvator.lib.statelayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

/**
 * Shows its content, or an empty view, or an error view. With an adapter set it follows the
 * adapter: empty when the adapter has no items, content otherwise. The header rows of a ListView
 * in it that shows the adapter count as items: all of them when the adapter is set (they may get
 * entries that no change of the adapter announces), the shown ones on the adapter's changes.
 */
public class SDStateLayout extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;

    /**
     * One of the state views; its content comes from a layout.
     */
    public static class StateView extends FrameLayout {

        public StateView(Context context) {
            super(context);
        }

        /**
         * Replaces the content of this state view with the layout.
         */
        public void setContentLayout(int layoutId) {
            removeAllViews();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            }
        }
    }

    private StateView emptyView;
    private StateView errorView;
    private int state = STATE_CONTENT;

    private BaseAdapter listAdapter;
    private RecyclerView.Adapter<?> recyclerAdapter;

    private final DataSetObserver listObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateByAdapter(true);
        }

        @Override
        public void onInvalidated() {
            updateByAdapter(true);
        }
    };

    private final RecyclerView.AdapterDataObserver recyclerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateByAdapter(true);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateByAdapter(true);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateByAdapter(true);
        }
    };

    public SDStateLayout(Context context) {
        super(context);
        init();
    }

    public SDStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SDStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        emptyView = new StateView(getContext());
        errorView = new StateView(getContext());
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        super.addView(emptyView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(errorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public StateView getEmptyView() {
        return emptyView;
    }

    public StateView getErrorView() {
        return errorView;
    }

    public int getState() {
        return state;
    }

    /**
     * Empty when count is 0 or less, content otherwise.
     */
    public void updateState(int count) {
        if (count > 0) {
            showContent();
        } else {
            showEmpty();
        }
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    public void showError() {
        setState(STATE_ERROR);
    }

    private void setState(int state) {
        this.state = state;
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != emptyView && child != errorView) {
                child.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
            }
        }
        if (state != STATE_CONTENT) {
            bringChildToFront(state == STATE_EMPTY ? emptyView : errorView);
        }
    }

    /**
     * Follows a list adapter from now on (replacing any adapter followed before).
     */
    public void setAdapter(BaseAdapter adapter) {
        detachAdapters();
        listAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(listObserver);
        }
        updateByAdapter(false);
    }

    /**
     * Follows a RecyclerView adapter from now on (replacing any adapter followed before).
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        detachAdapters();
        recyclerAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(recyclerObserver);
        }
        updateByAdapter(false);
    }

    private void detachAdapters() {
        if (listAdapter != null) {
            listAdapter.unregisterDataSetObserver(listObserver);
            listAdapter = null;
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.unregisterAdapterDataObserver(recyclerObserver);
            recyclerAdapter = null;
        }
    }

    private void updateByAdapter(boolean shownHeadersOnly) {
        if (listAdapter != null) {
            updateState(listAdapter.getCount() + headerRows(this, shownHeadersOnly));
        } else if (recyclerAdapter != null) {
            updateState(recyclerAdapter.getItemCount());
        }
    }

    /** The header rows (or only the shown ones) of the ListView under view that shows listAdapter. */
    private int headerRows(View view, boolean shownOnly) {
        int rows = 0;
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() == listAdapter) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getHeaderViewsCount(); i++) {
                if (!shownOnly || list.getAdapter().getView(i, null, list).getVisibility() != GONE) {
                    rows++;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows += headerRows(((ViewGroup) view).getChildAt(i), shownOnly);
            }
        }
        return rows;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (state != STATE_CONTENT && child != emptyView && child != errorView) {
            child.setVisibility(GONE);
        }
    }
}
