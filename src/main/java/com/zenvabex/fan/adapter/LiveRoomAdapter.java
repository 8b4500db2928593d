/*
 * Fills a grid of live rooms with a cover image, host name, city, viewer count, optional fee and a
 * living animation, and joins the room when a cell is tapped. Before joining, joinLiveRoom checks
 * the account state from AppConfig and may stop with a dialog and a toast instead. The animation
 * and the dialog are both created on first use and then reused for every cell.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.dialog.AccountStatusDialog;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.util.ImageLoader;

import java.io.IOException;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 直播间
 */
public class LiveRoomAdapter extends SimpleRecyclerAdapter<LiveRoomModel> {


    /**
     * Shared by all cells and created on the first bind.
     */
    private GifDrawable livingGif;
    private AccountStatusDialog tipDialog;

    public LiveRoomAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void bindItem(ItemViewHolder<LiveRoomModel> holder, int position, final LiveRoomModel room) {
        TextView tv_nickname = holder.findView(R.id.tv_nickname);
        TextView tv_city = holder.findView(R.id.tv_city);
        TextView tv_watch_number = holder.findView(R.id.tv_watch_number);
        ImageView iv_room_image = holder.findView(R.id.iv_room_image);
        TextView tv_fee = holder.findView(R.id.tv_live_fee);
        ImageView iv_living = holder.findView(R.id.iv_living);

        // On IOException the field stays null, cells show no animation, and the next bind tries
        // again.
        if (livingGif == null) {
            try {
                livingGif = new GifDrawable(ResourceUtils.getResources(), R.drawable.living);
            } catch (IOException e) {}
        }
        iv_living.setImageDrawable(livingGif);

        TextViewUtils.setTextOrHide(tv_fee, room.getLivePayFee());
        tv_nickname.setText(room.getNick_name());
        tv_city.setText(room.getCity());
        tv_watch_number.setText(room.getWatch_number());
        ImageLoader.load(room.getLive_image()).into(iv_room_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinLiveRoom(room);
            }
        });
    }

    private void joinLiveRoom(LiveRoomModel room){
        // The check runs only in account check mode 1. There, activation type 0 shows the
        // not-activated state and type 3 the expired state, and both return before joining; every
        // other type joins as normal.
        if (AppConfig.getAccountCheckMode() == 1) {
            int status = AppConfig.getActivateType();
            if (status == 0) {
                showAccountStatus(status);
                ToastUtils.show("账号未激活");
                return;
            } else if (status == 3) {
                showAccountStatus(status);
                ToastUtils.show("账号已过期");
                return;
            }
        }
        AppConfig.joinRoom(room, getActivity());
    }

    private void showAccountStatus(int status) {
        // One dialog per adapter, reused with its status updated before each showing.
        if (tipDialog == null) {
            tipDialog = new AccountStatusDialog(getActivity());
        }
        tipDialog.setStatus(status);
        tipDialog.showDialog();
    }


    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_live_tab_category;
    }
}
