/*
 * Recycler adapter for a drive store grouped by category. Each category row shows its name and
 * hosts a two-column vertical grid backed by a new SeatDriveStoreAdapter2 over that category's
 * drives. Play and buy events from every inner grid go through one shared itemListener. It
 * forwards them to this class's SeatDriveStoreListener as onItemClick and onItemAction.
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

public class SeatDriveStoreAdapter extends SimpleRecyclerAdapter<DriveLabelListModel> {
    /**
     * Outer callback target. It is public and also assigned through setListener.
     */
    public SeatDriveStoreListener listener;

    public SeatDriveStoreAdapter(List<DriveLabelListModel> mItems, Activity activity) {
        super(mItems, activity);
    }

    @Override
    public void bindItem(ItemViewHolder<DriveLabelListModel> holder, int position, DriveLabelListModel item) {

        TextView tv_seat_drive_lable = (TextView) holder.findView(R.id.tv_seat_drive_lable);
        tv_seat_drive_lable.setText(item.getCat_name());

        SDRecyclerView rvSeatDrive = (SDRecyclerView) holder.findView(R.id.rv_seat_drive);

        // Turning off focus on the nested grid stops it from taking focus inside the outer list.
        rvSeatDrive.setFocusableInTouchMode(false);
        rvSeatDrive.setFocusable(false);

        // A new grid adapter is created each time this row is bound.
        SeatDriveStoreAdapter2 rvAdapter = new SeatDriveStoreAdapter2(item.getList(), getActivity());

        rvSeatDrive.setGridVertical(2);

        rvSeatDrive.setAdapter(rvAdapter);
        rvAdapter.setListener(itemListener);
    }


    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_live_seat_drive_store;
    }

    public void setListener(SeatDriveStoreListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by every inner grid. It maps play to onItemClick and buy to onItemAction, and drops
     * events while listener is null.
     */
    SeatDriveStoreAdapter2.SeatDriveStoreListener itemListener = new SeatDriveStoreAdapter2.SeatDriveStoreListener() {
        @Override
        public void onPlayClick(View view, DriveListModel item, int position) {
            if (listener != null) {
                listener.onItemClick(view, item, position);
            }
        }

        @Override
        public void onBuyClick(View view, DriveListModel item, int position) {
            if (listener != null) {
                listener.onItemAction(view, item, position);
            }
        }
    };


    public interface SeatDriveStoreListener {
        void onItemClick(View view, DriveListModel item, int position);

        void onItemAction(View view, DriveListModel item, int position);
    }


}
