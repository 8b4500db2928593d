/*
 * Shows system messages in a list under a title bar with a back arrow. The back arrow forwards to
 * the BackClickListener given through setClickListener, and pull to refresh is switched on through
 * the view's pull-to-refresh wrapper.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.library.title.SDTitleItem;
import cn.galvator.lib.library.title.SDTitleSimple;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.SystemMsgAdapter;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

public class LiveSystemMsgView extends BaseAppView {
    /**
     * Created in initViews and attached to the message list.
     */
    private SystemMsgAdapter adapter;
    private SDTitleSimple titleBar;
    private SDRecyclerView contentList;
    /**
     * May stay null, in which case a tap on the back arrow does nothing.
     */
    private BackClickListener clickListener;

    public LiveSystemMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LiveSystemMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveSystemMsgView(Context context) {
        super(context);
        initViews();
    }

    public interface BackClickListener {
        void onBackClick();
    }
    public void setClickListener(BackClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.view_live_system_msg);
        titleBar = (SDTitleSimple) findViewById(R.id.title);
        contentList = (SDRecyclerView) findViewById(R.id.rv_content);

        initTitle();

        adapter = new SystemMsgAdapter(getActivity());
        contentList.setAdapter(adapter);
        // The wrapper comes from the base view; the gesture must be enabled before its refresh
        // listener can be called.
        getPullToRefreshViewWrapper().enablePullToRefresh();
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void initTitle() {
        // Reserves a single right-hand slot in the title bar.
        titleBar.setRightItemCount(1);
        titleBar.setLeftImage(R.drawable.ic_arrow_left_main_color);
        titleBar.setTitleText("");
        titleBar.setmListener(new SDTitleSimple.SDTitleSimpleListener() {
            @Override
            public void onClickRight(SDTitleItem item, int index) {
            }

            @Override
            public void onClickLeft(SDTitleItem item) {
                if(clickListener != null) {
                    clickListener.onBackClick();
                }
            }

            @Override
            public void onClickMiddle(SDTitleItem item) {

            }

        });
    }
}
