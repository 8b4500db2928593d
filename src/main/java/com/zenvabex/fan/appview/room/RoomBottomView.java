package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvabex.fan.model.App_get_videoActModel;

/**
 * Base of a room's bottom bar. The room activity binds the room info, tells the bar whether the
 * plugin (extended) menu is shown with setMenuToggled, and resets it with resetView.
 */
public abstract class RoomBottomView extends RoomView {

    private App_get_videoActModel roomInfo;

    public RoomBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomBottomView(Context context) {
        super(context);
    }

    public void bindRoomInfo(App_get_videoActModel roomInfo) {
        this.roomInfo = roomInfo;
    }

    public App_get_videoActModel getRoomInfo() {
        return roomInfo;
    }

    /**
     * @param hidden true when the plugin menu is hidden
     */
    public void setMenuToggled(boolean hidden) {
        if (hidden) {
            onPluginHidden();
        } else {
            onPluginShown();
        }
    }

    /**
     * Back to the start state, plugin menu hidden.
     */
    public void resetView() {
        onPluginHidden();
    }

    public void onPluginShown() {
    }

    public void onPluginHidden() {
    }

    public abstract void setPluginSwitchVisible(boolean visible);
}
