/*
 * Binds a live-room card that can play a muted preview of the stream in place, and enters the room
 * on tap with the same account checks as the grid card. The static activePlayer is shared by every
 * instance. An auto-play bind stops whatever player is active, takes the slot and starts its own
 * player on the item's FLV address. A bind without auto-play stops this holder's player if it has
 * one. Together these keep at most one preview playing.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.dialog.AccountStatusDialog;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.util.ImageLoader;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class LiveRoomPlayerHolder extends ItemViewHolder<LiveRoomModel> {

    private TextView nicknameView;
    private TextView cityView;
    private TextView watchNumberView;
    private ImageView roomImage;
    private ImageView livingIcon;
    private TXCloudVideoView videoView;
    private GifDrawable livingGif;
    private TXLivePlayer player;
    private TextView feeView;
    private AccountStatusDialog paymentHelper;

    public LiveRoomPlayerHolder(int viewType, ViewGroup parent) {
        super(viewType, parent);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        cityView = itemView.findViewById(R.id.tv_city);
        watchNumberView = itemView.findViewById(R.id.tv_watch_number);
        roomImage = itemView.findViewById(R.id.iv_room_image);
        feeView = itemView.findViewById(R.id.tv_live_fee);

        livingIcon = itemView.findViewById(R.id.iv_living);
        videoView = itemView.findViewById(R.id.view_video);
        if (livingGif == null) {
            try {
                livingGif = new GifDrawable(parent.getResources(), R.drawable.living);
            } catch (IOException e) {

            }
        }


    }
    /**
     * Shared across all instances; it holds the player started most recently, which the next
     * auto-play bind stops first.
     */
    public static TXLivePlayer activePlayer;

    /**
     * Creates the player on first use with the application context, muted and drawing into this
     * holder's video view; later calls return the same player.
     */
    public TXLivePlayer getPlayer() {
        if (player == null) {
            player = new TXLivePlayer(App.getInstance().getApplicationContext());
            player.setMute(true);
            player.setPlayerView(videoView);
        }
        return player;
    }

    @Override
    public void onBindData(int position, LiveRoomModel item) {
        TextViewUtils.setTextOrHide(feeView, item.getLivePayFee());

        livingIcon.setImageDrawable(livingGif);
        nicknameView.setText(item.getNick_name());
        cityView.setText(item.getCity());
        watchNumberView.setText(item.getWatch_number());
        ImageLoader.load(item.getLive_image()).into(roomImage);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterRoom(item);
            }
        });

        if (item.isAutoPlay()) {
            if (activePlayer != null) {
                // This also runs when the active player is this holder's own, so its old stream
                // stops before the new address starts.
                activePlayer.stopPlay(true);
            }
            activePlayer = getPlayer();
            getPlayer().startPlay(item.getPlay_flv(), 2);
        } else if (player != null) {
            player.stopPlay(true);
        }
    }

    private void enterRoom(LiveRoomModel item) {

        // Check mode 1 blocks activate type 0 (not activated) and 3 (expired) with the dialog and
        // a toast; all other cases join.
        if (AppConfig.getAccountCheckMode()==1) {
            int status = AppConfig.getActivateType();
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
        if (paymentHelper == null) {
            paymentHelper = new AccountStatusDialog(getAdapter().getActivity());
        }
        paymentHelper.setStatus(error);
        paymentHelper.showDialog();
    }
}
