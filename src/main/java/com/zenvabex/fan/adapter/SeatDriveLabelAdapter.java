/*
 * Recycler adapter for drives grouped by category. Each category row shows its name and hosts a
 * vertical SDRecyclerView backed by a new SeatDriveMeAdapter over that category's DriveListModel
 * list. Events from every inner adapter go to one shared itemListener, which forwards them to this
 * class's SeatDriveListener under different callback names. setDefaultDrive rewrites the
 * is_default flag on every drive in all categories and then refreshes the outer list.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.DriveLabelListModel;
import com.zenvabex.fan.model.DriveListModel;

import java.util.List;

public class SeatDriveLabelAdapter extends SimpleRecyclerAdapter<DriveLabelListModel> {
    /**
     * Outer callback target. It is public and also assigned through setListener.
     */
    public SeatDriveListener listener;
    public SeatDriveLabelAdapter(List<DriveLabelListModel> mItems, Activity activity) {
        super(mItems, activity);

    }

    @Override
    public void bindItem(ItemViewHolder<DriveLabelListModel> holder, int position, DriveLabelListModel item) {
        SDRecyclerView rvSeatDrive = (SDRecyclerView) holder.findView(R.id.rv_seat_drive);
        TextView tv_seat_drive_lable = (TextView) holder.findView(R.id.tv_seat_drive_lable);
        tv_seat_drive_lable.setText(item.getCat_name());
        // A new inner adapter is created on each bind of the row.
        SeatDriveMeAdapter rvAdapter = new SeatDriveMeAdapter(item.getList(),getActivity());
        rvSeatDrive.setLinearVertical();
        rvSeatDrive.setAdapter(rvAdapter);
        rvAdapter.setListener(itemListener);
    }

    /**
     * Sets is_default on the drive whose car_id matches to type as a string, and sets "0" on every
     * other drive. For example, type 1 makes that car "1" and all others "0". A null car_id on any
     * model throws. notifyDataSetChanged rebinds the visible rows, which rebuilds their inner
     * adapters.
     */
    public void setDefaultDrive(String car_id, int type) {
        for (int i = 0; i < getItems().size(); i++) {
            for (DriveListModel strModel : getItems().get(i).getList()) {
                if (strModel.getCar_id().equals(car_id)) {
                    strModel.setIs_default(type + "");
                } else {
                    strModel.setIs_default("0");
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_live_seat_drive_me;
    }

    public void setListener(SeatDriveListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by every inner adapter. It maps icon taps to onItemClick, button taps to onItemAction
     * and renew taps to onItemSelect. Events are dropped while listener is null.
     */
    SeatDriveMeAdapter.SeatDriveListener itemListener = new SeatDriveMeAdapter.SeatDriveListener() {
        @Override
        public void onIconClick(View view, DriveListModel item, int position) {
            if (listener != null) {
                listener.onItemClick(view, item, position);
            }
        }

        @Override
        public void onButtonClick(View view, DriveListModel item, int position) {
            if (listener != null) {
                listener.onItemAction(view, item, position);
            }
        }

        @Override
        public void onRenewClick(View view, DriveListModel item, int position) {
            if (listener != null) {
                listener.onItemSelect(view, item, position);
            }
        }
    };

    public interface SeatDriveListener {
        void onItemClick(View view, DriveListModel item, int position);

        void onItemAction(View view, DriveListModel item, int position);

        void onItemSelect(View view, DriveListModel item, int position);
    }


}
