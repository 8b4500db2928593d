/*
 * Plays car entry animations from a queue, one message at a time. Each message is routed by
 * cars_type to a plain drive view or an SVGA drive view, and each view is created lazily inside
 * animContainer. Before a view plays, the message's car id, name, sender avatar and nickname are
 * written into one shared App_SeatDriveUserModel, with isRoom set to 1, and that model is passed
 * to the view. The head message stays queued while either view reports it is playing, so the two
 * kinds never overlap.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.seatdrive.LiveSeatDriveSvgaView;
import com.zenvabex.fan.appview.seatdrive.LiveSeatDriveView;
import com.zenvabex.fan.model.App_SeatDriveUserModel;
import com.zenvabex.fan.model.custommsg.CustomMsgSeatDriveViewerAnim;

import java.util.LinkedList;

/**
 * Desc: 座驾动画
 */
public class RoomViewerSeatDriveAnimView extends RoomLooperMainView<CustomMsgSeatDriveViewerAnim> {

    private FrameLayout animContainer;
    private LiveSeatDriveView driveView;
    // 播放svga座驾动画
    private LiveSeatDriveSvgaView driveSvgaView;
    /**
     * One model instance is reused for every message, and its fields are overwritten each time a
     * drive is shown.
     */
    private App_SeatDriveUserModel userModel;

    public RoomViewerSeatDriveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomViewerSeatDriveAnimView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        animContainer = (FrameLayout) findViewById(R.id.fl_drive_anim);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_viewer_seat_drive;
    }

    @Override
    public void onDriveAnim(CustomMsgSeatDriveViewerAnim msg) {
        super.onDriveAnim(msg);
        // Null messages are skipped; there is no duplicate check, so each message that arrives is
        // queued and played.
        if (null != msg) {
            enqueue(msg);
        }
    }

    @Override
    protected void consumeQueue(LinkedList<CustomMsgSeatDriveViewerAnim> queue) {
        CustomMsgSeatDriveViewerAnim msg = queue.peek();
        if (null == msg) {
            return;
        }
        // Both views are checked, so a plain drive and an SVGA drive never play at the same time.
        if (isDriveViewPlaying() || isDriveSvgaPlaying()) {
            Logger.info("playing");
            return;
        }
        // 普通座驾 cars_type == 0
        if (msg.getCars_type() == 0) {
            queue.poll();
            showDriveView(msg);
        }
        // svga座驾 cars_type == 1
        else if (msg.getCars_type() == 1) {
            queue.poll();
            showDriveSvgaView(msg);
        } else {
            queue.poll();
        }
    }

    // 显示普通座驾动画
    private void showDriveView(CustomMsgSeatDriveViewerAnim msg) {
        if (null == msg) {
            return;
        }
        if (null == driveView) {
            driveView = new LiveSeatDriveView(getActivity());
            ViewUtils.addChild(animContainer, driveView);
        }
        if (null == userModel) {
            userModel = new App_SeatDriveUserModel();
        }
        // The numeric car id is stored as a string, for example 12 becomes "12"; the SVGA view
        // later parses it back to match a gift id.
        userModel.setGiftid(String.valueOf(msg.getCar_id()));
        userModel.setGiftName(msg.getName());
        userModel.setHeadImg(msg.getSender().getHead_image());
        userModel.setNickname(msg.getSender().getNick_name());
        // The SVGA view uses isRoom 1 to play only one loop and to leave the click listener off.
        userModel.setIsRoom(1);// 房间内播放
        driveView.setUserInfo(userModel);
    }

    // 显示svga座驾动画
    private void showDriveSvgaView(CustomMsgSeatDriveViewerAnim msg) {
        if (msg != null) {
            if (driveSvgaView == null) {
                driveSvgaView = new LiveSeatDriveSvgaView(getActivity());
                ViewUtils.addChild(animContainer, driveSvgaView);
            }
            if (null == userModel) {
                userModel = new App_SeatDriveUserModel();
            }
            userModel.setGiftid(String.valueOf(msg.getCar_id()));
            userModel.setGiftName(msg.getName());
            userModel.setHeadImg(msg.getSender().getHead_image());
            userModel.setNickname(msg.getSender().getNick_name());
            userModel.setIsRoom(1);// 房间内播放
            // 处理watermark
            if (!TextUtils.isEmpty(msg.getWatermark())) {
                userModel.setWatermark(msg.getWatermark());
            } else {
                userModel.setWatermark(null);
            }
            driveSvgaView.setUserInfo(userModel);
        }
    }

    /**
     * 动画是否在播放
     */
    private boolean isDriveViewPlaying() {
        return (null != driveView) && driveView.isPlaying();
    }

    // svga 动画是否正在播放
    private boolean isDriveSvgaPlaying() {
        return null != driveSvgaView && driveSvgaView.isPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is cleared first, so nothing waiting plays after destroy; each view then
        // removes itself and its reference is dropped.
        getQueue().clear();
        if (null != driveView) {
            driveView.removeSelf();
            driveView = null;
        }
        if (null != driveSvgaView) {
            driveSvgaView.removeSelf();
            driveSvgaView = null;
        }
    }

}
