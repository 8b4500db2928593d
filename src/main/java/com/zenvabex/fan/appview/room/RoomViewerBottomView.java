/*
 * A bottom toolbar for a room viewer. initViews finds a send-message text and six menu buttons in
 * the layout from getLayoutId, sizes and sets their icons, and registers this view as their click
 * handler. onClick lets the base class handle the click first, then maps the clicked view to one
 * ClickListener callback, so a listener must be set through setClickListener before clicks reach
 * the caller. The full-screen button starts hidden, and the plugin switch changes its icon when
 * onPluginShown or onPluginHidden is called.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;

public class RoomViewerBottomView extends RoomBottomView {
    private TextView sendMsgText;
    private RoomMenuView sendMsgMenu;
    private RoomMenuView giftMenu;
    private RoomMenuView fullScreenMenu;
    private RoomMenuView shareMenu;
    private RoomMenuView extendSwitchMenu;
    private RoomMenuView closeMenu;

    /**
     * Receiver for button clicks; while it is null, clicks reach only the base class's onClick.
     */
    private ClickListener clickListener;
    
    public RoomViewerBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomViewerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomViewerBottomView(Context context) {
        super(context);
    }
    
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The ids looked up below must exist in the layout from getLayoutId, since each result is
        // used without a null check.
        sendMsgText = (TextView) findViewById(R.id.tv_send_msg);
        sendMsgMenu = (RoomMenuView) findViewById(R.id.menu_send_msg);
        extendSwitchMenu = (RoomMenuView) findViewById(R.id.menu_bottom_extend_switch);
        fullScreenMenu = (RoomMenuView) findViewById(R.id.menu_full_screen);
        shareMenu = (RoomMenuView) findViewById(R.id.menu_share);
        giftMenu = (RoomMenuView) findViewById(R.id.menu_send_gift);
        closeMenu = (RoomMenuView) findViewById(R.id.menu_room_close);

        sendMsgMenu.setImageSize(ViewUtils.dpToPx(23), ViewUtils.dpToPx(22));
        sendMsgMenu.setImageResId(R.drawable.ic_live_bottom_open_send);

        extendSwitchMenu.setImageSize(ViewUtils.dpToPx(23), ViewUtils.dpToPx(22));
        extendSwitchMenu.setImageResId(R.drawable.ic_live_bottom_hide_plugin);

        fullScreenMenu.setImageSize(ViewUtils.dpToPx(23), ViewUtils.dpToPx(22));
        fullScreenMenu.setImageResId(R.drawable.ic_live_bottom_full_screen);

        shareMenu.setImageSize(ViewUtils.dpToPx(23), ViewUtils.dpToPx(22));
        shareMenu.setImageResId(R.drawable.ic_live_bottom_share);

        // The gift icon is drawn larger, 39 by 38 dp against the 23 by 22 dp of most menus, and
        // the close icon is 23 dp square.
        giftMenu.setImageSize(ViewUtils.dpToPx(39), ViewUtils.dpToPx(38));
        giftMenu.setImageResId(R.drawable.ic_live_bottom_gift);

        closeMenu.setImageSize(ViewUtils.dpToPx(23), ViewUtils.dpToPx(23));
        closeMenu.setImageResId(R.drawable.ic_live_bottom_close);
        // Only the close menu gets a circular background behind its icon.
        ViewUtils.setBackground(closeMenu, getResources().getDrawable(R.drawable.bg_circle_light_blur));

        sendMsgText.setOnClickListener(this);
        sendMsgMenu.setOnClickListener(this);
        fullScreenMenu.setOnClickListener(this);
        giftMenu.setOnClickListener(this);
        extendSwitchMenu.setOnClickListener(this);
        closeMenu.setOnClickListener(this);
        shareMenu.setOnClickListener(this);
        // The full-screen button starts hidden; callers show it again with
        // setFullScreenVisible(true).
        setFullScreenVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_viewer_bottom;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below compare by identity against
        // the fields set in initViews, and the send-message text and the send icon both lead to
        // onClickMenuMessage.
        super.onClick(v);
        if(clickListener != null) {
            if(v == sendMsgText) {
                clickListener.onClickMenuMessage(v);
            } else if(v == sendMsgMenu) {
                clickListener.onClickMenuMessage(v);
            } else if(v == fullScreenMenu) {
                clickListener.onFullScreenClick(v);
            } else if(v == giftMenu) {
                clickListener.onClickMenuGift(v);
            } else if(v == extendSwitchMenu) {
                clickListener.onExtendSwitchClick(v);
            } else if(v == closeMenu) {
                clickListener.onClickMenuClose(v);
            } else if(v == shareMenu) {
                clickListener.onClickMenuShare(v);
            }
        }
    }
    
    public void setFullScreenVisible(boolean visible) {
        ViewUtils.setVisible(fullScreenMenu, visible);
    }

    @Override
    public void setPluginSwitchVisible(boolean visible) {
        ViewUtils.setVisible(extendSwitchMenu, visible);
    }

    @Override
    public void onPluginShown() {
        super.onPluginShown();
        // While the plugin is shown the switch uses the show_plugin icon, otherwise hide_plugin;
        // initViews sets hide_plugin, the same icon onPluginHidden uses, so the switch starts in
        // its hidden look.
        extendSwitchMenu.setImageResId(R.drawable.ic_live_bottom_show_plugin);
    }

    @Override
    public void onPluginHidden() {
        super.onPluginHidden();
        extendSwitchMenu.setImageResId(R.drawable.ic_live_bottom_hide_plugin);
    }

    /**
     * Callbacks for the toolbar buttons; onExtendSwitchClick and onFullScreenClick have empty
     * defaults, so implementers may leave them out, while every other method must be implemented.
     */
    public interface ClickListener {
        void onClickMenuMessage(View view);
        default void onExtendSwitchClick(View view) {
        }
        default void onFullScreenClick(View view) {
        }
        void onClickMenuGift(View view);
        void onClickMenuClose(View view);
        void onClickMenuShare(View view);
        void onClickMenuPrivateChat(View view);
        void onClickMenuBanner(View view);
    }
}
