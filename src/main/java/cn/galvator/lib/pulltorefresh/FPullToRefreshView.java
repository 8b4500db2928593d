package cn.galvator.lib.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pull-to-refresh container around one content view (list, recycler, scroll view...): pulling
 * the content down at its top refreshes from the header, pulling it up at its end refreshes
 * (loads more) from the footer. The callback is told which one started; the owner calls
 * {@link #stopRefreshing()} when the work is done.
 */
public class FPullToRefreshView extends ViewGroup {

    public enum Mode {
        /** header and footer */
        BOTH,
        PULL_FROM_HEADER,
        PULL_FROM_FOOTER,
        DISABLE
    }

    public enum State {
        /** at rest */
        RESET,
        /** pulled less than the indicator height */
        PULL_TO_REFRESH,
        /** pulled far enough: releasing refreshes */
        RELEASE_TO_REFRESH,
        REFRESHING
    }

    public interface OnRefreshCallback {
        void onRefreshingFromHeader(FPullToRefreshView view);

        void onRefreshingFromFooter(FPullToRefreshView view);
    }

    private static final int DURATION = 250;

    private final TextView headerView;
    private final TextView footerView;

    private Mode mode = Mode.BOTH;
    private State state = State.RESET;
    /** true while the header is the active side, false for the footer */
    private boolean fromHeader = true;
    /** content offset in px: > 0 pulled down (header), < 0 pulled up (footer) */
    private int offset;

    private OnRefreshCallback onRefreshCallback;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public FPullToRefreshView(Context context) {
        this(context, null);
    }

    public FPullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FPullToRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        headerView = createIndicator(context, height);
        footerView = createIndicator(context, height);
        addView(headerView);
        addView(footerView);
        updateIndicators();
    }

    private static TextView createIndicator(Context context, int height) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff999999);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return view;
    }

    public void setOnRefreshCallback(OnRefreshCallback callback) {
        this.onRefreshCallback = callback;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.BOTH : mode;
    }

    public Mode getMode() {
        return mode;
    }

    public State getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * True when the running (or last) refresh came from the header.
     */
    public boolean isRefreshingFromHeader() {
        return fromHeader;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The content: the first child that is neither the header nor the footer.
     */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    public void startRefreshingFromHeader() {
        startRefreshing(true);
    }

    public void startRefreshingFromFooter() {
        startRefreshing(false);
    }

    private void startRefreshing(boolean header) {
        if (state == State.REFRESHING) {
            return;
        }
        fromHeader = header;
        setState(State.REFRESHING);
        animateOffsetTo(header ? headerView.getMeasuredHeight() : -footerView.getMeasuredHeight());
        if (onRefreshCallback != null) {
            if (header) {
                onRefreshCallback.onRefreshingFromHeader(this);
            } else {
                onRefreshCallback.onRefreshingFromFooter(this);
            }
        }
    }

    /**
     * Ends the refresh and moves the content back to rest.
     */
    public void stopRefreshing() {
        if (state == State.RESET && offset == 0) {
            return;
        }
        setState(State.RESET);
        animateOffsetTo(0);
    }

    private void setState(State state) {
        this.state = state;
        updateIndicators();
    }

    private void updateIndicators() {
        switch (state) {
            case RELEASE_TO_REFRESH:
                headerView.setText("松开刷新");
                footerView.setText("松开加载");
                break;
            case REFRESHING:
                headerView.setText("正在刷新...");
                footerView.setText("正在加载...");
                break;
            default:
                headerView.setText("下拉刷新");
                footerView.setText("上拉加载更多");
                break;
        }
    }

    private boolean canPullFromHeader() {
        return mode == Mode.BOTH || mode == Mode.PULL_FROM_HEADER;
    }

    private boolean canPullFromFooter() {
        return mode == Mode.BOTH || mode == Mode.PULL_FROM_FOOTER;
    }

    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
        invalidate();
    }

    private void animateOffsetTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == headerView || child == footerView) {
                measureChild(child, widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = maxHeight + getPaddingTop() + getPaddingBottom();
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == headerView) {
                int h = child.getMeasuredHeight();
                child.layout(left, top + offset - h, left + width, top + offset);
            } else if (child == footerView) {
                int h = child.getMeasuredHeight();
                child.layout(left, top + height + offset, left + width, top + height + offset + h);
            } else {
                child.layout(left, top + offset, left + width, top + offset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == State.REFRESHING || mode == Mode.DISABLE) {
            return false;
        }
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullFromHeader()
                        && (content == null || !content.canScrollVertically(-1))) {
                    fromHeader = true;
                    dragging = true;
                } else if (dy < -touchSlop && canPullFromFooter()
                        && (content == null || !content.canScrollVertically(1))) {
                    fromHeader = false;
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == State.REFRESHING || mode == Mode.DISABLE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // a gesture that no child took comes here without onInterceptTouchEvent choosing
                // the side and checking the mode
                if (!dragging && !onInterceptTouchEvent(event)) {
                    return true;
                }
                float dy = (event.getY() - lastY) / 2;
                lastY = event.getY();
                int newOffset = (int) (offset + dy);
                newOffset = fromHeader ? Math.max(0, newOffset) : Math.min(0, newOffset);
                setOffset(newOffset);
                int limit = (fromHeader ? headerView : footerView).getMeasuredHeight();
                setState(Math.abs(offset) >= limit ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == State.RELEASE_TO_REFRESH) {
                    startRefreshing(fromHeader);
                } else {
                    setState(State.RESET);
                    animateOffsetTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
