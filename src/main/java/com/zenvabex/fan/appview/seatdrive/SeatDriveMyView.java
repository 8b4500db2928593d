package com.zenvabex.fan.appview.seatdrive;

import android.content.Context;
import android.view.View;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.SeatDriveLabelAdapter;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_SeatDriveModel;
import com.zenvabex.fan.model.DriveLabelListModel;
import com.zenvabex.fan.model.DriveListModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐骑 - 我的坐骑
 */
public class SeatDriveMyView extends BaseAppView {
    private SDRecyclerView recyclerView;
    private SeatDriveLabelAdapter driveAdapter;
    private List<DriveLabelListModel> labelList;
    public DriveItemCallback itemCallback;
    /**
     * Empty until the first successful load. It is passed through with action and select events.
     */
    private String payId = "";

    /**
     * Forwards adapter events to itemCallback. Events are dropped while no callback is set.
     */
    private SeatDriveLabelAdapter.SeatDriveListener adapterListener = new SeatDriveLabelAdapter.SeatDriveListener() {
        @Override
        public void onItemClick(View view, DriveListModel model, int position) {
            if (itemCallback != null) {
                itemCallback.onItemClick(model, position);
            }
        }

        @Override
        public void onItemAction(View view, DriveListModel model, int position) {
            if (itemCallback != null) {
                itemCallback.onItemAction(model, position, payId);
            }
        }

        @Override
        public void onItemSelect(View view, DriveListModel model, int position) {
            if (itemCallback != null) {
                itemCallback.onItemSelect(model, position, payId);
            }
        }
    };

    public SeatDriveMyView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.view_seat_drive_store);
        recyclerView = (SDRecyclerView) findViewById(R.id.rv_seat_drive_store);
        setupAdapter();
        setupRefresh();
    }

    public void setupAdapter() {
        labelList = new ArrayList<>();
        driveAdapter = new SeatDriveLabelAdapter(labelList, getActivity());

        recyclerView.setLinearVertical();
        recyclerView.setAdapter(driveAdapter);

        driveAdapter.setListener(adapterListener);
        // The state layout follows the same adapter as the list.
        getStateLayout().setAdapter(driveAdapter);
    }

    private void setupRefresh() {
        // Only pulling from the header is enabled. Load-more does nothing.
        getPullToRefreshViewWrapper().setModePullFromHeader();
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Only an OK response replaces payId and the list, and the response's pay object must be
     * non-null. Refreshing stops in onFinish whether the request succeeds or fails.
     */
    public void loadData() {
        LiveApi.requestMyDriveList(new BaseApiCallback<App_SeatDriveModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    payId = actModel.getPay().getId();
                    labelList = actModel.getList();
                    driveAdapter.setItems(labelList);
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });

    }

    //设置当前选中的座驾并刷新列表
    public void updateDriveItem(String drive_id, int pos) {
        // The full list is redrawn so that the previous default drive is also updated.
        driveAdapter.setDefaultDrive(drive_id, pos);
        driveAdapter.notifyDataSetChanged();
    }

    public void setOnClickDriveItemCallback(DriveItemCallback callback) {
        this.itemCallback = callback;
    }

    public interface DriveItemCallback {
        void onItemClick(DriveListModel model, int position);

        void onItemAction(DriveListModel model, int position, String payId);

        void onItemSelect(DriveListModel model, int position, String payId);
    }

}
