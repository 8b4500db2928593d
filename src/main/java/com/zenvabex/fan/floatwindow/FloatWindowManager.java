/*
 * Keeps one shared floating video window, made of a floating button view and a reusable video web
 * view whose URL is set beforehand through setUrl or setUrlWithParams. showFloatWindow first
 * checks overlay permission: below API 23 it asks ROM-specific helpers, and otherwise it uses
 * Settings.canDrawOverlays. If permission is missing, a permission dialog appears, and its setting
 * button opens the matching settings screen. With permission, a changed URL first asks the user
 * whether to replace the open content; showFloatView then builds or resumes the web view, opens
 * the video activity and posts a show event. Dialogs, views and URL state live in fields of the
 * single instance until resetState clears them.
 */
package com.zenvabex.fan.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import cn.galvator.lib.dialog.IConfirmDialog;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.common.ActivityStack;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.Md5Util;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.LiveFloatButtonView;
import com.zenvabex.fan.appview.LiveVideoWebView;
import com.zenvabex.fan.bean.FloatWindowShowEvent;
import com.zenvabex.fan.dialog.LivePermissionDialog;
import com.zenvabex.fan.dialog.option.AppDialog;
import com.zenvabex.fan.floatwindow.rom.HuaweiPermission;
import com.zenvabex.fan.floatwindow.rom.MeizuPermission;
import com.zenvabex.fan.floatwindow.rom.MiuiPermission;
import com.zenvabex.fan.floatwindow.rom.OtherRomPermission;
import com.zenvabex.fan.floatwindow.rom.Rom360Permission;
import com.zenvabex.fan.floatwindow.rom.RomDetector;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.sunday.eventbus.SDEventManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <b>悬浮窗口的控制类</b>
 */

public class FloatWindowManager {

    /**
     * Written inside the class lock in getInstance; volatile so that other threads see the fully
     * built instance and not a half-initialised one.
     */
    private volatile static FloatWindowManager instance;
    /**
     * Set by callers through setLaunching and read back by isLaunching; showFloatView and
     * resetState both clear it.
     */
    private boolean launching;

    /**
     * 悬浮按钮View
     */
    private LiveFloatButtonView floatButton;

    /**
     * 视频的Web视图
     */
    private LiveVideoWebView videoWebView;

    /**
     * 悬浮窗权限提示Dialog
     */
    private LivePermissionDialog confirmDialog;
    /**
     * URL last given to setUrl or setUrlWithParams. The next URL is compared with it to raise
     * urlChanged, and it is the base address when the web view is built.
     */
    private String currentUrl;

    /**
     * URL是否发生改变
     */
    private boolean urlChanged;
    /**
     * True once showFloatView has run. While it is false, setUrl treats the previous URL as empty,
     * so the first URL never counts as a change.
     */
    private boolean floatShown;

    /**
     * 相当于空字符串
     */
    private final String emptyString = "";
    /**
     * Intermediate values of buildUrlParams: currentTime, userInfo and gameSign feed the signed
     * query stored in gameHalfUrl. They are kept in fields and cleared by resetState.
     */
    private String currentTime;
    private String userInfo;
    private String gameSign;
    private byte[] appInfoBytes = null;
    private String appInfo;
    private String gameHalfUrl;
    /**
     * Dialog asking whether to replace the open content; held so that dismissOverlayDialog and
     * resetState can close it.
     */
    private AppDialog overlayDialog;

    /**
     * public default constructor for instantiation
     *
     */
    public FloatWindowManager() {
    }

    /**
     * Double-checked locking: the unsynchronised first test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building one.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 控制懸浮窗口的顯示
     *
     * @param context 上下文
     */
    public void showFloatWindow(Context context) {
        // Permission comes first. Without it nothing is shown and only the permission flow starts,
        // so showFloatWindow has to be called again after the user grants it.
        if (hasOverlayPermission(context)) {
            // urlChanged is raised by setUrl or setUrlWithParams when a different URL arrives
            // after a window has already been shown.
            if (urlChanged) {
                showConfirmDialog(context);
            } else {
                showFloatView(context);
            }
        } else {
            requestOverlayPermission(context);
        }
    }


    /**
     * 提示dialog
     *
     * @param context
     */
    private void showConfirmDialog(final Context context) {
        // The dialog needs an Activity window, so the top activity from the stack is used; with
        // none, nothing happens and urlChanged stays set.
        final Activity activity = ActivityStack.getInstance().getLastActivity();
        if (activity == null) return;
        overlayDialog = new AppDialog(activity);
        overlayDialog.setTextContent("您当前已有打开应用，是否打开新的应用？");
        overlayDialog.setCallback(new IConfirmDialog.Callback() {
            
            @Override
            public void onClickCancel(View view, LibDialog dialog) {
                // Cancel keeps the current content. Clearing urlChanged makes showFloatView resume
                // the existing web view, and currentUrl is put back to the URL that view is
                // showing, so the next setUrl compares against that.
                urlChanged = false;

                if (getVideoWebView() != null) {
                    currentUrl = getVideoWebView().getUrl();
                }
                showFloatView(context);
                dismissOverlayDialog();
            }

            @Override
            public void onClickConfirm(View view, LibDialog dialog) {
                // Confirm leaves urlChanged true, so showFloatView destroys the old web view and
                // builds a new one for the new currentUrl.
                dialog.dismiss();
                showFloatView(context);
                dismissOverlayDialog();
            }
        });
        overlayDialog.showDialog();
    }


    /**
     * 显示懸浮窗口的View
     *
     * @param context 上下文
     */
    private void showFloatView(final Context context) {
        // Returns before touching any state if no activity is on the stack, because the video
        // activity must be started from one.
        final Activity activity = ActivityStack.getInstance().getLastActivity();
        if (activity == null) return;

        // 先处理Button部分
        if (floatButton == null) {
            // The button is created once and then reused across shows; only resetState drops it.
            floatButton = new LiveFloatButtonView(context);
            floatButton.setVisible(true);
        }

        // 再处理WebView部分
        if (urlChanged) { // 加载的Url已改变，需要重新清理、加载
            releaseVideoWebView(); // 这里先清理，然后在下面创建
            urlChanged = false;
        } else { // 加载的Url没有发生改变
            resumeVideoWebView(); // 尝试恢复悬浮窗口
        }
        // A new web view is built only when none exists, either the first time or just after the
        // release above. A resumed view keeps its page, and the URL fields are not applied to it
        // again.
        if (videoWebView == null) {
            videoWebView = new LiveVideoWebView(context);
            // In parameter mode the page is currentUrl followed directly by the signed query. For
            // example, a base ending in "/game/" becomes "/game/index.html?appinfo=…&sign=…", so
            // the base needs its trailing separator.
            if (useParamUrl) {
                buildUrlParams();
                videoWebView.setUrl(currentUrl + gameHalfUrl);//加拼接参数后的Url
            } else {
                videoWebView.clearCache();//清除缓存
                videoWebView.setUrl(currentUrl);//加默认的Url
            }
        }

        // Marks the window as shown, so later setUrl calls compare against currentUrl, and ends
        // the launching phase.
        floatShown = true;
        launching = false;

        // 启动视频Activity
        LiveNavigator.openVideoWebView(activity);

        // 发送悬浮窗口显示事件
        postFloatEvent();
    }

    /** 构建Url参数 **/
    private void buildUrlParams(){
        // Seconds since the epoch as text; for example, 1234567 ms gives "1234".
        currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        Logger.info("FloatWindowManager mCurrentTime = "+currentTime);
        UserModel userModel = UserInfoCache.getUserInfo();
        if (null != userModel){
            // The timestamp follows the nick name with no separator. For example, nick "ann", time
            // "1234" and uid 7 give "name=ann1234&uid=7". Without a cached user, userInfo keeps
            // whatever value it had before.
            userInfo = "name=" + userModel.getNick_name()
                    + currentTime
                    + "&uid=" + userModel.getUser_id();
            Logger.info("FloatWindowManager mUserInfo = "+userInfo);
        }

        // The sign is the MD5 of the same text that is Base64-encoded into appinfo below.
        gameSign = Md5Util.md5(userInfo+"");
        Logger.info("FloatWindowManager mGameSign = "+gameSign);

        try{
            // UTF-8 bytes keep non-ASCII nick names intact before Base64.
            appInfoBytes =  userInfo.getBytes("UTF-8");//设置编码为UTF-8,否则中文字符转化会出现乱码
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // NO_WRAP keeps the encoded text on one line, so no newline ends up inside the query
        // string.
        appInfo = Base64.encodeToString(appInfoBytes, Base64.NO_WRAP);

        Logger.info("FloatWindowManager mAppInfo = "+appInfo);
        // Only the relative part is built here; showFloatView prefixes it with currentUrl.
        gameHalfUrl = "index.html?appinfo="
                + appInfo
                + "&sign="
                + gameSign;
        Logger.info("FloatWindowManager mGameHalfUrl = "+gameHalfUrl);
    }

    /** 发射事件 **/
    private void postFloatEvent(){
        // Posted on the event bus after the video activity has been started, for subscribers that
        // react to the window appearing.
        SDEventManager.post(new FloatWindowShowEvent());
    }

    public String getCurrentUrl() {
        return currentUrl;
    }


    /**
     * Records the next URL to show in plain mode. Before any window is shown, the old URL is
     * blanked so nothing counts as a change. After that, a different non-empty old URL raises
     * urlChanged: shown with A, setUrl(B) flags a change, while setUrl(A) does not. A matching URL
     * never clears an earlier flag.
     */
    public void setUrl(String url) {
        if (!floatShown) {
            currentUrl = emptyString;
        }
        if (!TextUtils.isEmpty(currentUrl) && !url.equals(currentUrl)) { // url改变了
            urlChanged = true;
        }
        useParamUrl = false;
        currentUrl = url;
    }

    /**  设置需要拼接参数的Url */
    public void setUrlWithParams(String url) {
        if (!floatShown) {
            currentUrl = emptyString;
        }
        if (!TextUtils.isEmpty(currentUrl) && !url.equals(currentUrl)) { // url改变了
            urlChanged = true;
        }
        useParamUrl = true;
        currentUrl = url;
    }

    /**
     * Chooses between the two load paths in showFloatView and is set by whichever of setUrl and
     * setUrlWithParams ran last.
     */
    private boolean useParamUrl;

    /**
     * 检测权限
     *
     * @param context
     * @return
     */
    private boolean hasOverlayPermission(Context context) {
        // Below API 23 the platform has no overlay-permission query, so the matching ROM helper
        // answers. A ROM matching none of the detectors, and every device from API 23 on, falls
        // through to checkDefaultPermission.
        if (Build.VERSION.SDK_INT < 23) {
            if (RomDetector.isMiui()) {
                return checkMiuiPermission(context);
            } else if (RomDetector.isMeizu()) {
                return checkMeizuPermission(context);
            } else if (RomDetector.isHuawei()) {
                return checkHuaweiPermission(context);
            } else if (RomDetector.is360()) {
                return check360Permission(context);
            } else if (RomDetector.isOtherRom()) {
                return checkOtherRomPermission(context);
            }
        }
        return checkDefaultPermission(context);
    }

    // 华为权限检测
    private boolean checkHuaweiPermission(final Context context) {
        return HuaweiPermission.hasPermission(context);
    }

    // 小米权限检测
    private boolean checkMiuiPermission(final Context context) {
        return MiuiPermission.hasPermission(context);
    }

    // 魅族权限检测
    private boolean checkMeizuPermission(final Context context) {
        return MeizuPermission.hasPermission(context);
    }

    // Rom360权限检测
    private boolean check360Permission(final Context context) {
        return Rom360Permission.hasPermission(context);
    }

    private boolean checkOtherRomPermission(final Context context) {
        return OtherRomPermission.hasPermission(context);
    }

    /**
     * 默认的权限检测
     *
     * @param context
     * @return
     */
    private boolean checkDefaultPermission(final Context context) {
        // Starts as true, so below M, or if reflection throws, permission counts as granted. The
        // isMeizu ROM always goes to its own helper regardless of API level.
        boolean result = true;
        if (RomDetector.isMeizu()) {
            return checkMeizuPermission(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                // Settings.canDrawOverlays is looked up by reflection and invoked as a static
                // method with a null target; the boxed Boolean result is unboxed.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * 指定ROM平台所需要请求的权限
     *
     * @param context
     */
    private void requestOverlayPermission(final Context context) {
        // Mirrors hasOverlayPermission. Below API 23, a ROM matching none of the detectors gets no
        // prompt at all.
        if (Build.VERSION.SDK_INT < 23) {
            if (RomDetector.isMiui()) {
                requestMiuiPermission(context);
            } else if (RomDetector.isMeizu()) {
                requestMeizuPermission(context);
            } else if (RomDetector.isHuawei()) {
                requestHuaweiPermission(context);
            } else if (RomDetector.is360()) {
                request360Permission(context);
            } else if (RomDetector.isOtherRom()) {
                requestOtherRomPermission(context);
            }
        } else {
            requestDefaultPermission(context);
        }
    }

    // ------------------------------------ request permission -------------------------------------------------------
    private void request360Permission(final Context context) {
        // Each ROM-specific request first shows the shared permission dialog. Only that dialog's
        // setting button reports back, with true, and only then is the helper's settings screen
        // opened.
        requestPermission(context, new PermissionCallback() {

            @Override
            public void onResult(boolean result) {
                if (result) {
                    Rom360Permission.requestPermission(context);
                } else {    //取消
                    Log.e("FloatWindowManager", "ROM:360, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestHuaweiPermission(final Context context) {
        requestPermission(context, new PermissionCallback() {

            @Override
            public void onResult(boolean result) {
                if (result) {
                    HuaweiPermission.requestPermission(context);
                } else {    //取消
                    Log.e("FloatWindowManager", "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestMeizuPermission(final Context context) {
        requestPermission(context, new PermissionCallback() {

            @Override
            public void onResult(boolean result) {
                if (result) {
                    MeizuPermission.requestPermission(context);
                } else {    //取消
                    Log.e("FloatWindowManager", "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestMiuiPermission(final Context context) {
        requestPermission(context, new PermissionCallback() {

            @Override
            public void onResult(boolean result) {
                if (result) {
                    MiuiPermission.requestPermission(context);
                } else {    //取消
                    Log.e("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestOtherRomPermission(final Context context) {
        requestPermission(context, new PermissionCallback() {

            @Override
            public void onResult(boolean result) {
                if (result) {
                    OtherRomPermission.requestPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    /**
     * From API 23 on, the isMeizu ROM still uses its own helper, and every other device gets the
     * system overlay settings screen for this package, opened only after the dialog's setting
     * button.
     */
    private void requestDefaultPermission(final Context context) {
        if (RomDetector.isMeizu()) {
            requestMeizuPermission(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(context, new PermissionCallback() {

                @Override
                public void onResult(boolean result) {
                    if (result) {
                        try {
                            openOverlaySettings(context);
                        } catch (Exception e) {
                            Log.e("FloatWindowManager", Log.getStackTraceString(e));
                        }
                    } else {    //取消
                        Log.d("FloatWindowManager", "user manually refuse OVERLAY_PERMISSION");
                    }
                }
            });
        }
    }

    /**
     * Reads the ACTION_MANAGE_OVERLAY_PERMISSION action string by reflection and sends it with
     * this app's package URI, which opens this app's overlay toggle. NEW_TASK allows starting it
     * from a non-Activity context. Reflection failures are thrown to the caller.
     */
    public static void openOverlaySettings(Context context)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        final Intent intent = new Intent(field.get(null).toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    private interface PermissionCallback {
        void onResult(boolean result);
    }

    /**
     * The tip text is the two string resources joined with nothing between them.
     */
    private void requestPermission(Context context, PermissionCallback callback) {
        showPermissionDialog(context.getString(R.string.live_text_permission_common_tip1) +
                "" + context.getString(R.string.live_text_permission_common_tip2)
                , callback);
    }

    /**
     * 权限Dialog
     *
     * @param message
     * @param callback
     */
    private void showPermissionDialog(final String message, final PermissionCallback callback) {
        // The dialog needs a live activity; without one the request does nothing and the callback
        // never runs.
        final Activity activity = ActivityStack.getInstance().getLastActivity();
        if (activity == null) return;

        confirmDialog = new LivePermissionDialog(activity);
        confirmDialog.setListener(new LivePermissionDialog.PermissionListener() {
            @Override
            public void onCancel() {
                // Cancel only closes the dialog and never calls the callback.
                dismissConfirmDialog();
            }

            @Override
            public void onSetting() {
                // The callback runs before dismiss, so the settings screen starts while the dialog
                // is still showing.
                callback.onResult(true);
                dismissConfirmDialog();
            }
            
        });
        confirmDialog.setTipText(message);
        // pendingTitleFlag is used once here and then cleared, so the next dialog starts with
        // false.
        confirmDialog.setFinishOnCancel(pendingTitleFlag);
        pendingTitleFlag = false;
        confirmDialog.show();
    }
    /**
     * 是否正在启动悬浮窗口
     *
     * @return
     */
    public boolean isLaunching() {
        return launching;
    }

    /**
     * Sets the launching flag; it is reset to false when the float view is shown.
     *
     * @param launching
     */
    public void setLaunching(boolean launching) {
        this.launching = launching;
    }

    /**
     * 显示悬浮按钮
     */
    public void showFloatButton() {
        if (floatButton != null) {
            floatButton.setVisible(true);
        }
    }

    /**
     * 隐藏悬浮按钮
     */
    public void hideFloatButton() {
        if (floatButton != null) {
            floatButton.setVisible(false);
        }
    }


    /**
     * 获取LiveVideoWebView的视图
     *
     * @return
     */
    public
    LiveVideoWebView getVideoWebView() {
        if (videoWebView != null) {
            return videoWebView;
        }
        return null;
    }

    /**
     * 传给权限Dialog的标记，使用一次后重置
     */
    private boolean pendingTitleFlag;

    // -------------------------------------------- Dialog 操作 ---------------------------------------------
    private void dismissConfirmDialog() {
        // Nulling the field after dismiss makes repeated calls do nothing and lets the next
        // request build a fresh dialog.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    private void dismissOverlayDialog(){
        if (overlayDialog!=null){
            overlayDialog.dismiss();
            overlayDialog = null;
        }
    }

    private void releaseVideoWebView() {
        if (videoWebView != null) {
            // Destroys the view before dropping the reference; the next showFloatView builds a new
            // one.
            videoWebView.destroyWebView();
            videoWebView = null;
        }
    }

    // ----------------------------------------------- WebView 操作 -------------------------------------------
    public void resumeVideoWebView() {
        // Resume and pause pass through to the web view when one exists, and do nothing otherwise.
        if (videoWebView != null) {
            videoWebView.onResume();
        }
    }

    public void pauseVideoWebView() {
        if (videoWebView != null) {
            videoWebView.onPause();
        }
    }

    /**
     * 重置悬浮窗口的状态
     */
    public void resetState() {
        // Closes both dialogs, hides and drops the button, destroys the web view and clears every
        // URL and parameter field. Because floatShown is false afterwards, the next setUrl is
        // treated as a first URL.
        dismissConfirmDialog();
        dismissOverlayDialog();
        if (floatButton != null) {
            floatButton.setVisible(false);
            floatButton = null;
        }
        releaseVideoWebView();

        launching = false;
        pendingTitleFlag = false;
        currentUrl = null;

        urlChanged = false;
        floatShown = false;

        useParamUrl = false;
        currentTime = null;
        userInfo = null;
        gameSign = null;

        appInfoBytes = null;
        appInfo = null;
        gameHalfUrl = null;
    }
}
