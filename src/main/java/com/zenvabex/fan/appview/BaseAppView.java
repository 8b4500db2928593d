/*
 * Base class for the app's custom views. While attached to a window it is subscribed to
 * SDEventManager, and subclasses override onEventMainThread to handle events. It also finds an
 * SDStateLayout and an FPullToRefreshView by fixed ids in the inflated content and caches them. It
 * gives the state layout standard empty and network-error content, so call these getters after
 * setContentView.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.galvator.lib.library.view.SDAppView;
import cn.galvator.lib.pulltorefresh.FPullToRefreshView;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.R;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

public class BaseAppView extends SDAppView{

	public BaseAppView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseAppView(Context context) {
		super(context);
	}
	
	@Override
	public void setContentView(int resId) {
		super.setContentView(resId);
	}

	/**
	 * While attached to a window the view receives SDEventManager events in its
	 * onEventMainThread methods.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		SDEventManager.register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unsubscribes before the base detach runs, the reverse of the attach order, so no events
		// reach a view that is leaving its window.
		SDEventManager.unregister(this);
		super.onDetachedFromWindow();
	}

	public void onEventMainThread(SDBaseEvent event) {
	}
	
	private SDStateLayout m_StateLayout;
	
	public final SDStateLayout getStateLayout() {
		// The lookup runs only while the field is null. If no view has that id, or the view is
		// another type, the getter returns null and tries again on the next call.
		if (m_StateLayout == null) {
			View view = findViewById(R.id.view_state_layout);
            if (view instanceof SDStateLayout) {
                SDStateLayout stateLayout = (SDStateLayout) view;
                setStateLayout(stateLayout);
            }
        }

        return m_StateLayout;
    }

    public final void setStateLayout(SDStateLayout layout) {
        // Passing the same instance does nothing, so the empty and error content layouts are set
        // once for each new layout. Passing null only clears the field.
        if (m_StateLayout != layout) {
            m_StateLayout = layout;
            if (m_StateLayout != null) {
                m_StateLayout.getEmptyView().setContentLayout(R.layout.view_state_empty_content);
                m_StateLayout.getErrorView().setContentLayout(R.layout.view_state_error_net);
            }
        }
    }

    private PullToRefreshViewHandler m_PullToRefreshWrapper;

    public final PullToRefreshViewHandler getPullToRefreshViewWrapper() {
        // The wrapper is created even when no refresh view is found, so this getter never returns
        // null. In that case the wrapper holds no view, and later calls do not retry the lookup.
        if (m_PullToRefreshWrapper == null) {
            m_PullToRefreshWrapper = new PullToRefreshViewHandler();
            View view = findViewById(R.id.view_pull_to_refresh);
            if (view instanceof FPullToRefreshView) {
                FPullToRefreshView refreshView = (FPullToRefreshView) view;
                m_PullToRefreshWrapper.setPullToRefreshView(refreshView);
            }
        }

        return m_PullToRefreshWrapper;
    }
	
}
