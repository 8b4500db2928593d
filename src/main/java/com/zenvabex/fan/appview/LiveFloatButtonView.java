/*
 * Floating button in its own window that opens a menu controlling a web video view. A tap finds
 * the top activity in ActivityStack and toggles a FloatMenuDialog there. The menu's actions post
 * web events through SDEventManager and change the shared FloatWindowManager state. The button's
 * window position is stored per video url: it is read when the view is built and written back by
 * the menu's close action.
 */
package com.zenvabex.fan.appview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.galvator.lib.library.common.ActivityStack;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.windowmanager.FFloatView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.dialog.FloatMenuDialog;
import com.zenvabex.fan.bean.WebBackEvent;
import com.zenvabex.fan.bean.WebCloseEvent;
import com.zenvabex.fan.bean.WebHomePageEvent;
import com.zenvabex.fan.bean.WebRefreshEvent;
import com.zenvabex.fan.floatwindow.FloatWindowManager;
import com.zenvabex.fan.manager.FloatButtonPositionStore;
import com.zenvabex.fan.model.FloatButtonPositionModel;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.sunday.eventbus.SDEventManager;

/**
 * 直播间浮窗
 */

public class LiveFloatButtonView extends FFloatView {

    private Button floatButton;
    private FloatMenuDialog menuDialog;

    /**
     * Url current in FloatWindowManager when this view was built; it keys the saved position for
     * both restore and save.
     */
    private String videoUrl;

    private boolean isFullScreen;

    public LiveFloatButtonView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_float_button);

        floatButton = (Button) getContentView().findViewById(R.id.btn_float);

        videoUrl = getFloatWindowManager().getCurrentUrl();

        restorePosition();

        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no activity on the stack there is nothing to host the dialog, so the tap is
                // ignored.
                Activity activity = ActivityStack.getInstance().getLastActivity();
                if (activity == null){
                    return;
                }
                showMenu(activity);
            }
        });

    }

    private void showMenu(final Activity activity){

        // 菜单已显示时再次点击则关闭
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
            return;
        }

        // A new dialog is built on every open, so the listener below captures the activity from
        // this tap.
        menuDialog = new FloatMenuDialog(activity);

        if (isFullScreen){
            menuDialog.rotateIcon90();
        }else{
            menuDialog.resetRotation();
        }


        // The dialog enters home-page mode while FloatWindowManager reports launching.
        menuDialog.setHomePageMode(getFloatWindowManager().isLaunching());
        menuDialog.setListener(new FloatMenuDialog.FloatMenuListener() {

            @Override
            public void onRefresh() {
                SDEventManager.post(new WebRefreshEvent());
                dismissMenu();
            }

            @Override
            public void onVisibilityChanged(boolean isVisible) {
                // The button can be dragged only while the menu reports itself visible.
                setDraggable(isVisible);
            }

            @Override
            public void onHome() {
                // While launching is set by onHide, Home clears it, resumes the paused web view
                // and reopens it. Otherwise it only posts WebHomePageEvent.
                if (getFloatWindowManager().isLaunching()) {
                    getFloatWindowManager().setLaunching(false);
                    getFloatWindowManager().resumeVideoWebView();
                    LiveNavigator.openVideoWebView(activity);
                } else {
                    SDEventManager.post(new WebHomePageEvent());
                }
                dismissMenu();
            }

            @Override
            public void onHide() {
                // Marking launching makes the next Home tap take the reopen path. The web view is
                // paused rather than closed.
                getFloatWindowManager().setLaunching(true);
                getFloatWindowManager().pauseVideoWebView();
                SDEventManager.post(new WebCloseEvent());
                dismissMenu();
            }

            @Override
            public void onClose() {
                // The position is written before dismissing the menu and resetting the window
                // manager state.
                savePosition();
                SDEventManager.post(new WebCloseEvent());
                dismissMenu();
                getFloatWindowManager().resetState();
            }

            @Override
            public void onBack() {
                SDEventManager.post(new WebBackEvent());
                dismissMenu();
            }
        });
        menuDialog.showDialog();
    }

    private FloatWindowManager getFloatWindowManager() {
        return FloatWindowManager.getInstance();
    }

    private void dismissMenu() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    private void restorePosition(){
        // With no saved entry for this url, the button starts at 80% of the screen width and
        // height, so a 1080 x 1920 screen gives x 864, y 1536.
        FloatButtonPositionModel model = FloatButtonPositionStore.getInstance().getPosition(videoUrl);
        if (model != null){
            getWindowParams().x = model.getX();
            getWindowParams().y = model.getY();
        }else{
            getWindowParams().x = (int) (ViewUtils.getScreenWidth() * 0.8f);
            getWindowParams().y = (int) (ViewUtils.getScreenHeight() * 0.8f);
        }
        applyWindowParams();
    }

    /**
     * Stores the current window x and y under videoUrl for restorePosition to read next time.
     */
    private void savePosition(){
        FloatButtonPositionModel model = new FloatButtonPositionModel();
        model.setVideoUrl(videoUrl);
        model.setX(getWindowParams().x);
        model.setY(getWindowParams().y);
        FloatButtonPositionStore.getInstance().savePosition(model);
    }

    @Override
    protected void onDetachedFromWindow() {

        // Keeps the menu dialog from staying open after the button leaves its window.
        dismissMenu();

        super.onDetachedFromWindow();
    }
}
