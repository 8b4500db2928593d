/*
 * Lists the user's own drives with name, remaining days, expiry text, icon and an enable/disable
 * button, and sends three kinds of taps to one SeatDriveListener. Each bind builds the texts from
 * the model, labels the button from getIs_default(), and attaches separate listeners to the icon,
 * the renew text and the button. Every listener reads the listener field at tap time, so taps made
 * before setListener is called do nothing.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.ResourceUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.DriveListModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

class SeatDriveMeAdapter extends SimpleRecyclerAdapter<DriveListModel> {

    /**
     * Public and also set through setListener; it is read on each tap rather than captured at bind
     * time, so replacing it affects rows that are already bound.
     */
    public SeatDriveListener listener;

    public SeatDriveMeAdapter(List<DriveListModel> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_live_seat_drive_me_child;
    }

    @Override
    public void bindItem(ItemViewHolder<DriveListModel> holder, final int position, final DriveListModel model) {
        TextView tv_name = holder.findView(R.id.tv_seat_drive_name);
        tv_name.setText(model.getName());

        TextView tv_remainTime = holder.findView(R.id.tv_seat_drive_remainTime);
        // The day count sits between the fixed prefix and the day suffix; a null value shows as
        // the text null.
        tv_remainTime.setText("剩余" + model.getEffect_time() + "天");

        TextView tv_time = holder.findView(R.id.tv_seat_drive_time);
        tv_time.setText("到期时间" + model.getEffect_day());


        final ImageView iv_drive_icon = (ImageView) holder.findView(R.id.iv_seat_drive);
        ImageLoader.load(model.getIcon()).into(iv_drive_icon);
        final TextView tv_renew = holder.findView(R.id.tv_seat_drive_renew);

        Button btn_seat_drive_open = holder.findView(R.id.btn_seat_drive_open);
        // Only the exact string "1" shows 停用; any other value, such as "0" or "true", shows 启用.
        if (model.getIs_default().equals("1")) {
            btn_seat_drive_open.setText("停用");
            btn_seat_drive_open.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_main_color_rectangle_radius_200));
        } else {
            btn_seat_drive_open.setText("启用");
            btn_seat_drive_open.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_main_color_rectangle_radius_200));
        }

        iv_drive_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the index captured at bind time, so it can differ from the
                    // model's current index if the list changes without a rebind.
                    listener.onIconClick(v, model, position);
                }
            }
        });

        tv_renew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRenewClick(v, model, position);
                }
            }
        });

        btn_seat_drive_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(v, model, position);
                }
            }
        });
    }

    public void setListener(SeatDriveListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the renew text, the enable button and the icon; each gets the tapped view, the
     * row's model and its bind-time position.
     */
    public interface SeatDriveListener {
        void onRenewClick(View view, DriveListModel model, int position);

        void onButtonClick(View view, DriveListModel model, int position);

        void onIconClick(View view, DriveListModel model, int position);
    }

}
