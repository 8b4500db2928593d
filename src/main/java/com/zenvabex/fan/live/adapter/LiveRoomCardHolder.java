/*
 * Binds a live-room grid card (cover, city, nickname, watcher count, paid tag and an animated live
 * icon) and enters the room when the card is tapped. Entering checks account state first: when
 * AppConfig's check mode is 1, an activate type of 0 or 3 shows the account dialog and a toast
 * instead of joining. Every other case calls AppConfig.joinRoom with the adapter's activity.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.dialog.AccountStatusDialog;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.util.ImageLoader;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class LiveRoomCardHolder extends ItemViewHolder<LiveRoomModel> {

    private ImageView roomImage;
    private ImageView livingIcon;
    private GifDrawable livingGif;
    private TextView nickNameView;
    private TextView cityView;
    private TextView watchNumberView;
    private TextView liveStateView;
    private TextView newTagView;

    private ImageView levelView;
    private AccountStatusDialog paymentHelper;

    public LiveRoomCardHolder(int viewType, ViewGroup parent) {
        super(viewType, parent);
        roomImage = itemView.findViewById(R.id.iv_room_image);
        levelView = itemView.findViewById(R.id.iv_level);
        cityView = itemView.findViewById(R.id.tv_city);
        liveStateView = itemView.findViewById(R.id.tv_live_state);
        newTagView = itemView.findViewById(R.id.tv_is_new);
        nickNameView = itemView.findViewById(R.id.tv_nick_name);
        livingIcon = itemView.findViewById(R.id.iv_living);
        watchNumberView = itemView.findViewById(R.id.tv_watch_number);
        // Each holder decodes its own copy of the living GIF; if decoding throws IOException, the
        // field stays null and binding clears the icon.
        if (livingGif == null) {
            try {
                livingGif = new GifDrawable(parent.getResources(), R.drawable.living);
            } catch (IOException e) {

            }
        }

    }


    @Override
    public void onBindData(int position, final LiveRoomModel item) {
        ImageLoader.load(item.getLive_image()).into(roomImage);

        TextViewUtils.setTextOrEmpty(cityView, item.getCity());
        // Only is_live_pay 1 shows the "付费" tag; any other value hides it, which also resets a
        // recycled card.
        if (item.getIs_live_pay() == 1) {// 付费
            ViewUtils.show(liveStateView);
            TextViewUtils.setTextOrEmpty(liveStateView, "付费");
        } else {
            ViewUtils.makeGone(liveStateView);

        }
        livingIcon.setImageDrawable(livingGif);
        nickNameView.setText(item.getNick_name());
        watchNumberView.setText(item.getWatch_number());
        // The listener is replaced on every bind, so a recycled card enters the room it currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterRoom(item);
            }
        });
    }

    private void enterRoom(LiveRoomModel item) {

        if (AppConfig.getAccountCheckMode()==1) {
            int status = AppConfig.getActivateType();
            // Type 0 is reported as not activated and 3 as expired; other types fall through to
            // joining.
            if (status == 0) {
                showAccountDialog(status);
                ToastUtils.show("账号未激活");
                return;
            } else if (status == 3) {
                showAccountDialog(status);
                ToastUtils.show("账号已过期");
                return;
            }
        }
        AppConfig.joinRoom(item, getAdapter().getActivity());
    }

    private void showAccountDialog(int error) {
        // The dialog is built once per holder and reused, with its status updated before each
        // show.
        if (paymentHelper == null) {
            paymentHelper = new AccountStatusDialog(getAdapter().getActivity());
        }
        paymentHelper.setStatus(error);
        paymentHelper.showDialog();
    }

}
