/*
 * Shows the drive store as a pull-to-refresh vertical list and hands item clicks and purchase
 * requests to an outside DriveItemCallback. The constructor builds the layout, the adapter and the
 * refresh handler. A header pull, or an outside call to loadDriveList, fetches the labels and the
 * pay ID and keeps the pay ID in payId. Both purchase paths pass payId along. Before a purchase is
 * forwarded, a user with no bound mobile number is shown a prompt that offers to bind one or to go
 * on.
 */
package com.zenvabex.fan.appview.seatdrive;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.view.SDRecyclerView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveMobileBindActivity;
import com.zenvabex.fan.adapter.SeatDriveStoreAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_SeatDriveModel;
import com.zenvabex.fan.model.DriveLabelListModel;
import com.zenvabex.fan.model.DriveListModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 座驾商城
 */

public class SeatDriveStoreView extends BaseAppView {

    private SDRecyclerView  recyclerView;
    private SeatDriveStoreAdapter adapter;

    private List<DriveLabelListModel> labelList;
    /**
     * Holds the ID of the pay object from the last successful load and is handed to onDriveBuy;
     * until a load succeeds it keeps its initial value.
     */
    private String payId="";

    public SeatDriveStoreView(Context context) {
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




    /**
     * 加载座驾列表
     */
    public void loadDriveList() {
        // Only an ok response replaces the list and payId; otherwise the previous items and payId
        // stay as they were.
        LiveApi.requestSeatDriveList(new BaseApiCallback<App_SeatDriveModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {

                    payId=actModel.getPay().getId();
                    // The field is pointed at the response's list rather than filled, so the
                    // adapter gets the new list through setItems.
                    labelList=((App_SeatDriveModel) actModel).getList();
                    adapter.setItems(labelList);
                    // After new items arrive the list jumps back to the top, and the state layout
                    // is given the new item count.
                    recyclerView.scrollToPosition(0);
                    getStateLayout().updateState(adapter.getItemCount());

                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                // Stopping the refresh here rather than inside onSuccess means a response that is
                // not ok still ends the pull-to-refresh.
                getPullToRefreshViewWrapper().stopRefreshing();

            }
        });
    }
    public void setupAdapter() {
        // Starts from an empty list so the adapter and state layout have something to bind before
        // the first load.
        labelList=new ArrayList<>();
        adapter = new SeatDriveStoreAdapter(labelList, getActivity());
        recyclerView.setLinearVertical();
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemListener);
        getStateLayout().setAdapter(adapter);
    }

    private void setupRefresh() {
        // Only pulling from the header is enabled, which is why onLoadMore is empty; every refresh
        // reloads the whole list.
        getPullToRefreshViewWrapper().setModePullFromHeader();
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                loadDriveList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    private SeatDriveStoreAdapter.SeatDriveStoreListener itemListener =new SeatDriveStoreAdapter.SeatDriveStoreListener(){

        @Override
        public void onItemClick(View view, DriveListModel item, int position) {
            // Clicks are dropped until a callback is registered through
            // setOnClickDriveItemCallback.
            if (itemCallback!=null){
                itemCallback.onDriveClick(item,position);
            }
        }

        @Override
        public void onItemAction(View view, final DriveListModel item, final int position) {
            if (itemCallback!=null){

                // A null or empty mobile number counts as unbound; the purchase is then held
                // behind the dialog instead of being forwarded at once.
                String phone = UserInfoCache.getUserInfo().getMobile();
                if (phone == null || phone.equals("")) {

                    SweetAlertDialog pDialog=new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setTitleText("提示")
                            .setContentText("为了您的账号安全，建议请先绑定手机号，以免账号丢失")
                            .setConfirmText("绑定手机")
                            .setCancelText("继续充值")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Binding opens the mobile bind screen and does not continue
                                    // the purchase; the user has to tap buy again afterwards.
                                    Intent intent = new Intent(getContext(), LiveMobileBindActivity.class);
                                    getActivity().startActivity(intent);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Choosing to continue forwards the same purchase that the
                                    // direct path below would, with the current payId.
                                    itemCallback.onDriveBuy(item,position,payId);

                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();

                    // Returning keeps the purchase from also being forwarded below while the
                    // dialog is still open.
                    return;
                }

                itemCallback.onDriveBuy(item,position,payId);




            }
        }
    };


    /**
     * Stays null until the host registers it, and both listener methods check for that before
     * forwarding.
     */
    public DriveItemCallback itemCallback;
    public void setOnClickDriveItemCallback(DriveItemCallback clickCallback) {
        this.itemCallback = clickCallback;
    }
    public interface DriveItemCallback {

        void onDriveClick(DriveListModel drive,int position);
        void onDriveBuy(DriveListModel drive,int position,String payId);
    }



    
}
