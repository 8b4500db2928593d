package cn.galvator.lib.library.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView with one-call layouts (vertical list unless told otherwise), bottom detection and a
 * listener called when a scroll reaches the bottom.
 */
public class SDRecyclerView extends RecyclerView {

    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    private OnScrollToBottomListener onScrollToBottomListener;

    public SDRecyclerView(Context context) {
        super(context);
        init();
    }

    public SDRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SDRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (getLayoutManager() == null) {
            setLinearVertical();
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if ((dy > 0 || dx > 0) && isAtBottom() && onScrollToBottomListener != null) {
                    onScrollToBottomListener.onScrollToBottom();
                }
            }
        });
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    public void setLinearVertical() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setLinearHorizontal() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setGridVertical(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false));
    }

    /**
     * True when the list cannot scroll further towards its end (also when it has no items).
     */
    public boolean isAtBottom() {
        LayoutManager manager = getLayoutManager();
        if (manager != null && manager.canScrollHorizontally() && !manager.canScrollVertically()) {
            return !canScrollHorizontally(1);
        }
        return !canScrollVertically(1);
    }

    /**
     * Scrolls to the last item.
     */
    public void scrollToEnd() {
        Adapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
