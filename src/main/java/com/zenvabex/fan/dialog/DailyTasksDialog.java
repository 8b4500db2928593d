/*
 * Lists daily tasks in a pull-to-refresh list and lets the user claim a task's award. Every
 * onStart and every pull from the header calls loadTasks, which replaces the adapter's items and
 * stops the refresh indicator on success or error. Tapping a task calls acceptAward, which updates
 * that same task object in place from the returned mission and redraws only its row. It then
 * stores any returned diamond count in UserInfoCache. The state layout is given the same adapter
 * as the list.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.util.ParseUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDRecyclerView;
import cn.galvator.lib.pulltorefresh.FPullToRefreshView;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.DailyTasksAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppDailyTaskActModel;
import com.zenvabex.fan.model.AppDailyTasksAwardAcceptActModel;
import com.zenvabex.fan.model.DailyTasksListModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

public class DailyTasksDialog extends LibDialog {

    private ImageView closeButton;
    private SDStateLayout stateLayout;
    private SDRecyclerView tasksRecycler;
    private DailyTasksAdapter tasksAdapter;

    /**
     * Created with the dialog and bound to the pull-to-refresh view in initViews before
     * initRefresh configures it. loadTasks relies on it to stop the spinner.
     */
    private PullToRefreshViewHandler refreshHelper = new PullToRefreshViewHandler();

    public DailyTasksDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_daily_tasks);
        // Each side gets 6% of the screen width as padding, e.g. 65px on a 1080px-wide screen.
        setPaddingLeft(ViewUtils.percentWidth(0.06f));
        setPaddingRight(ViewUtils.percentWidth(0.06f));
        refreshHelper.setPullToRefreshView((FPullToRefreshView)findViewById(R.id.view_pull_to_refresh));
        stateLayout = (SDStateLayout) findViewById(R.id.view_state_layout);
        closeButton = (ImageView) findViewById(R.id.iv_close_tasks);
        tasksRecycler = (SDRecyclerView)findViewById(R.id.rv_tasks_content);
        tasksAdapter = new DailyTasksAdapter(getOwnerActivity());
        tasksRecycler.setAdapter(tasksAdapter);
        stateLayout.setAdapter(tasksAdapter);
        tasksAdapter.setListener(new DailyTasksAdapter.OnTaskClickListener() {
            @Override
            public void onClick(View view, DailyTasksListModel model, int position) {
                acceptAward(model);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initRefresh();

    }

    private void initRefresh(){
        // Only pulls from the header are enabled, so onLoadMore is left empty.
        refreshHelper.setModePullFromHeader();

        refreshHelper.setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads every time the dialog starts, so reopening it fetches the list again.
        loadTasks();
    }

    private void loadTasks() {
        LiveApi.getDailyTasks(new BaseApiCallback<AppDailyTaskActModel>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(ApiResponse apiResponse) {
                // When the response is not ok, the old items stay. The refresh indicator is still
                // stopped below.
                if (actModel.isOk()) {
                    tasksAdapter.setItems(actModel.getList());
                }
                refreshHelper.stopRefreshing();
            }

            @Override
            protected void onError(ApiResponse apiResponse) {
                super.onError(apiResponse);
                refreshHelper.stopRefreshing();
            }
        });

    }

    private void acceptAward(final DailyTasksListModel task) {
        LiveApi.acceptDailyAward(task.getType(), new BaseApiCallback<AppDailyTasksAwardAcceptActModel>() {
            @Override
            protected void onSuccess(ApiResponse apiResponse) {
                if (actModel.isOk()) {
                    DailyTasksListModel mission = actModel.getMission();
                    // When no times are left, only left_times is copied, so the row keeps its
                    // other values.
                    if (mission.getLeft_times() > 0) {
                        task.setCurrent(mission.getCurrent());
                        task.setMax_times(mission.getMax_times());
                        task.setMoney(mission.getMoney());
                        task.setProgress(mission.getProgress());
                        task.setTarget(mission.getTarget());
                        task.setTime(mission.getTime());
                        task.setTitle(mission.getTitle());
                        task.setDesc(mission.getDesc());
                    }
                    task.setLeft_times(mission.getLeft_times());
                    // indexOf is looked up with the very object that was tapped and updated above,
                    // so only that row is redrawn.
                    tasksAdapter.refreshItem(tasksAdapter.indexOf(task));
                    String diamonds = actModel.getDiamonds();
                    // The diamond count arrives as a string. A null or empty value leaves the
                    // cache untouched; otherwise it is parsed to a long.
                    if (!TextUtils.isEmpty(diamonds)) {
                        UserInfoCache.setDiamonds(ParseUtils.parseLong(diamonds));
                    }
                }
            }
        });
    }
}
