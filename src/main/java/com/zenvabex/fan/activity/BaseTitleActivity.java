package com.zenvabex.fan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.galvator.lib.library.title.SDTitleItem;
import cn.galvator.lib.library.title.SDTitleSimple;
import cn.galvator.lib.pulltorefresh.FPullToRefreshView;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

/**
 * Activity whose layout sits below a title bar ({@link #titleView}). The left item (back arrow)
 * finishes the screen; subclasses override onClickLeft / onClickRight for the title items. Also
 * holds the screen's pull-to-refresh handler and state layout.
 */
public class BaseTitleActivity extends BaseActivity implements SDTitleSimple.SDTitleSimpleListener {

    protected SDTitleSimple titleView;

    /**
     * Back (key and title item) is ignored while this is set.
     */
    protected boolean backDisabled;

    private FrameLayout contentLayout;
    private PullToRefreshViewHandler pullToRefreshHandler;
    private boolean pullToRefreshEnabled = true;
    private SDStateLayout stateLayout;
    private boolean stateLayoutEnabled;

    @Override
    public void setContentView(int layoutResID) {
        ensureTitleLayout();
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        ensureTitleLayout();
        contentLayout.removeAllViews();
        contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void ensureTitleLayout() {
        if (contentLayout != null) {
            return;
        }
        super.setContentView(R.layout.act_base_title);
        titleView = (SDTitleSimple) findViewById(R.id.view_title);
        contentLayout = (FrameLayout) findViewById(R.id.fl_base_content);
        titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);
        titleView.setmListener(this);
    }

    @Override
    public void onClickLeft(SDTitleItem item) {
        if (!backDisabled) {
            finish();
        }
    }

    @Override
    public void onClickMiddle(SDTitleItem item) {
    }

    @Override
    public void onClickRight(SDTitleItem item, int index) {
    }

    @Override
    public void onBackPressed() {
        if (!backDisabled) {
            super.onBackPressed();
        }
    }

    /**
     * The handler of the screen's FPullToRefreshView; until one is set, the view with id
     * view_pull_to_refresh is attached when the layout has it.
     */
    public PullToRefreshViewHandler getPullToRefreshViewWrapper() {
        if (pullToRefreshHandler == null) {
            pullToRefreshHandler = new PullToRefreshViewHandler();
            if (!pullToRefreshEnabled) {
                pullToRefreshHandler.disablePullToRefresh();
            }
        }
        if (pullToRefreshHandler.getPullToRefreshView() == null) {
            View view = findViewById(R.id.view_pull_to_refresh);
            if (view instanceof FPullToRefreshView) {
                pullToRefreshHandler.setPullToRefreshView((FPullToRefreshView) view);
            }
        }
        return pullToRefreshHandler;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
        if (enabled) {
            getPullToRefreshViewWrapper().enablePullToRefresh();
        } else {
            getPullToRefreshViewWrapper().disablePullToRefresh();
        }
    }

    /**
     * The first ListView inside the pull-to-refresh view's content, or null.
     */
    public ListView getRefreshListView() {
        FPullToRefreshView view = getPullToRefreshViewWrapper().getPullToRefreshView();
        return view == null ? null : findListView(view.getContentView());
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findListView(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * With the state layout enabled, getStateLayout finds the layout's view_state_layout when none
     * was set.
     */
    public void setStateLayoutEnabled(boolean enabled) {
        stateLayoutEnabled = enabled;
    }

    /**
     * Setting the layout already held does nothing, so the empty and error contents are applied
     * once per layout.
     */
    public void setStateLayout(SDStateLayout layout) {
        if (stateLayout != layout) {
            stateLayout = layout;
            if (layout != null) {
                layout.getEmptyView().setContentLayout(R.layout.view_state_empty_content);
                layout.getErrorView().setContentLayout(R.layout.view_state_error_net);
            }
        }
    }

    public SDStateLayout getStateLayout() {
        if (stateLayout == null && stateLayoutEnabled) {
            View view = findViewById(R.id.view_state_layout);
            if (view instanceof SDStateLayout) {
                setStateLayout((SDStateLayout) view);
            }
        }
        return stateLayout;
    }
}
