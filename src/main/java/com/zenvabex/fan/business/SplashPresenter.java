/*
 * Runs the launch sequence from a splash Activity. start resolves the advert directories and calls
 * checkEncrypt, whose request always moves on to app init. A good init result caches init data and
 * loads advert config, while a failed init only lets the router run its pending navigation. The
 * advert step either opens a cached splash advert or goes to checkLoginState, which checks a
 * stored session or logs in, and ends on the main screen, the gesture lock or registration. Most
 * steps are static and share the static skipAd flag and directory fields, which release clears.
 */
package com.zenvabex.fan.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvabex.fan.activity.BaseActivity;
import com.zenvabex.fan.activity.LiveMainActivity;
import com.zenvabex.fan.activity.LiveMobileRegisterActivity;
import com.zenvabex.fan.activity.PatternGestureCipherActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.bean.ResumeAdEvent;
import com.zenvabex.fan.bean.SkipAdEvent;
import com.zenvabex.fan.dialog.EncryptConfigLoader;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.location.LocationHelper;
import com.zenvabex.fan.manager.AppAdvertCache;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AdvertModel;
import com.zenvabex.fan.model.AppAdvertModel;
import com.zenvabex.fan.model.AppEncryptActModel;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.App_do_loginActModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.navigation.AdvertFileCache;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.ActivityRouter;
import com.zenvabex.fan.util.FileDirs;
import com.fm.openinstall.OpenInstall;
import com.tencent.map.geolocation.TencentLocationListener;

import java.io.File;

import cf.ipig.api.SessionKeyManager;
import cf.ipig.app.AppApi;
import cn.galvator.lib.http.core.response.ApiResponse;

public class SplashPresenter extends BasePresenter {


    /**
     * With no view, the inherited showMessage and hideLoading never do anything here.
     */
    @Override
    protected BaseView getView() {
        return null;
    }

    /**
     * Static so the static advert callbacks can read it; while true, init and advert successes
     * skip starting their download services.
     */
    private static boolean skipAd = false;

    /**
     * Directories for cached splash advert files; release nulls them, and the advert callbacks
     * read a null imageDir as a released presenter.
     */
    private static File imageDir, gifDir, videoDir;
    /**
     * Only the instance flow uses this; the static methods get their Activity as a parameter.
     */
    private Activity activity;

    public void start(Activity activity) {
        this.activity = activity;
        // Reset on every start because the static flag may still be true from an earlier splash.
        skipAd = false;

        imageDir = FileDirs.getDir(activity, "initImg");
        gifDir = FileDirs.getDir(activity, "initGif");
        videoDir = FileDirs.getDir(activity, "initVideo");

        LocationHelper.getInstance().addListener((TencentLocationListener) null);
        checkEncrypt();
    }

    /**
     * 检查是否使用加密接口
     */
    private void checkEncrypt() {
        // Success and error both go on to loadInitData, so a failed lookup only leaves the encrypt
        // config unapplied.
        LiveApi.requestEncryptConfig(new BaseApiCallback<AppEncryptActModel>() {

            @Override
            protected void onSuccess(ApiResponse response) {
                EncryptConfigLoader.applyEncryptConfig(actModel);
                loadInitData();
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
                loadInitData();
            }
        });

    }

    /** app_init */
    private void loadInitData() {
        // Tagged so release cancels it.
        LiveApi.requestInit(new BaseApiCallback<InitActModel>() {

            @Override
            public String getRequestTag() {
                return SplashPresenter.this.getTag();
            }

            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    InitDataCache.saveInitData(actModel);
                    // Advert loading starts first; the theme download is skipped once an ad skip
                    // has been signalled.
                    loadAdvert(activity);

                    //启动下载直播间主题
                    if(!skipAd) {
                        LiveNavigator.startZipDownloadService(activity, actModel.getWatermark_url());
                    }

                } else {
                    // A non-OK or failed init skips both adverts and login and only lets the
                    // router proceed.
                    goToMain();
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
                goToMain();
            }
        });
    }

    /**
     * Marks the router ready, then runs any navigation queued before launch finished; this method
     * starts no activity itself.
     */
    private void goToMain() {
        //检查是否还有未完成的界面跳转
        ActivityRouter.getInstance().setReady(true);
        ActivityRouter.getInstance().goPending();
    }

    public static void loadAdvert(final Activity activity) {
        LiveApi.requestAdvert(0, new BaseApiCallback<AppAdvertModel>() {

            @Override
            protected void onSuccess(ApiResponse response) {
                // The presenter was released; the splash flow is abandoned.
                if(imageDir == null) {
                    return;
                }
                if(actModel.isOk()) {
                    // showAdvert either opens an advert or calls checkLoginState itself, so the
                    // login check is not repeated here.
                    showAdvert(activity, actModel);
                    if(!skipAd) {
                        //启动下载广告文件
                        LiveNavigator.startAdvertDownloadService(activity, actModel);
                    }
                } else {
                    // Only status 0 clears the cached advert; the login check runs for any status.
                    if(actModel.getStatus() == 0) {
                        AppAdvertCache.clearAppAdvert();
                    }
                    checkLoginState(activity);
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
                if(imageDir == null) {
                    return;
                }
                checkLoginState(activity);
            }

        });
    }

    /**
     * Decides from the cached config, not the new one. If the cached ad0 id still matches the new
     * ad0 and its file is on disk, the cached advert opens; every other case goes straight to
     * checkLoginState. Ad2 files are then pruned on their own.
     */
    private static void showAdvert(Activity activity, AppAdvertModel newConfig) {
        AppAdvertModel oldConfig = AppAdvertCache.getAppAdvert();
        if(oldConfig != null) { //广告配置是否改变
            AdvertModel oldAd0 = oldConfig.getAd0();
            if (oldAd0 != null) { //是否显示初始化广告
                String oldId = oldAd0.getAd_id();
                // When the new config has no ad0 or the id changed, old files are cleared and no
                // advert is shown this run.
                if (newConfig.getAd0() == null || !newConfig.getAd0().getAd_id().equals(oldId)) {
                    //删除旧广告，保留新广告
                    AdvertFileCache.getInstance(App.getInstance().getApplicationContext()).clearOldInitAd(newConfig, oldAd0);
                    checkLoginState(activity);
                } else {
                    if(!TextUtils.isEmpty(oldAd0.getAd_file_url())) {
                        // Type 1 looks for <id>.mp4 in videoDir; any other type tries <id>.jpg in
                        // imageDir, then <id>.gif in gifDir. For id 42 of type 0, 42.jpg is
                        // checked first, then 42.gif.
                        if (oldAd0.getAd_type() == 1) { //视频

                            String fullPath = videoDir.getAbsolutePath() + File.separator + oldId + ".mp4";
                            File file = new File(fullPath);
                            if (file.exists()) {
                                // On this path, opening the advert takes the place of the login
                                // check.
                                LiveNavigator.openInitAdvert(activity, oldAd0, fullPath);
                            } else {
                                checkLoginState(activity);
                            }
                        } else {
                            String fullPath = imageDir.getAbsolutePath() + File.separator + oldId + ".jpg";
                            File file = new File(fullPath);
                            if (file.exists()) {
                                LiveNavigator.openInitAdvert(activity, oldAd0, fullPath);
                            } else {
                                fullPath = gifDir.getAbsolutePath() + File.separator + oldId + ".gif";
                                file = new File(fullPath);
                                if (file.exists()){
                                    LiveNavigator.openInitAdvert(activity, oldAd0, fullPath);
                                } else {
                                    checkLoginState(activity);
                                }
                            }
                        }
                    } else {
                        checkLoginState(activity);
                    }
                }
            } else {
                checkLoginState(activity);
            }

            AdvertModel oldAd = oldConfig.getAd2();
            if(oldAd != null) {
                //删除旧的，保留新的
                if(newConfig.getAd2() == null || !newConfig.getAd2().getAd_id().equals(oldAd.getAd_id())) {
                    AdvertFileCache.getInstance(App.getInstance().getApplicationContext()).clearOldLiveAd(newConfig, oldAd);
                }
            }
        } else {
            checkLoginState(activity);
        }
    }

    public static void checkLoginState(final Activity activity) {
        // A null activity ends the flow with no navigation.
        if(activity == null) {
            return;
        }

        UserModel userInfo = UserInfoCache.getUserInfo();
        String token = AppConfig.getSessionId();

        // Login runs directly only when both the cached user and the session id are missing; if
        // either one exists, a user info check runs first.
        if(userInfo == null && TextUtils.isEmpty(token)) {
            login(activity);
        } else {
            LiveApi.requestUserInfo(new BaseApiCallback<AppUserInfoActModel>() {
                @Override
                protected void onSuccess(ApiResponse response) {
                    // An OK response goes home; any other result logs in again.
                    if(actModel.isOk()) {
                        UserInfoCache.saveUserInfo(actModel.getUser());
                        navigateHome(activity);
                    } else {
                        login(activity);
                    }
                }

                @Override
                protected void onError(ApiResponse response) {
                    super.onError(response);
                    login(activity);
                }
            });
        }

    }

    /**
     * 检查是否显示手势登录还是直接进入主程序页面
     */
    public static void navigateHome(Activity activity){
        // When gesture lock is enabled, it replaces going straight to the main screen.
        if(AppConfig.isGestureLockEnabled()) {
            goGestureLock(activity);
        } else {
            goToMainActivity(activity);
        }
    }

    public static void goToMainActivity(final Activity activity) {
        if(activity == null) {
            return;
        }
        // Navigation waits for the session key listener's onReady. AppApi is initialised and
        // started there, before the main screen opens and the pending routes run.
        SessionKeyManager.addListener(new SessionKeyManager.SessionKeyListener() {
            @Override
            public void onReady() {
                AppApi.init();
                AppApi.start();
                Intent jumpIntent = new Intent(activity, LiveMainActivity.class);
                activity.startActivity(jumpIntent);
                // 启动完成：执行启动前挂起的跳转（如无界面时点击的推送）
                ActivityRouter.getInstance().setReady(true);
                ActivityRouter.getInstance().goPending();
                // Finishing the splash after starting the main screen keeps it out of the back
                // stack.
                activity.finish();
            }
        });
    }

    private static void goGestureLock(Activity activity) {
        if(activity == null) {
            return;
        }
        // Opened in place of the main screen; the splash then finishes so Back does not return to
        // it.
        Intent intent = new Intent(activity, PatternGestureCipherActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void login(final Activity activity){
        // Sends the login request with both leading arguments null.
        LiveApi.requestLogin(null, null, new BaseApiCallback<App_do_loginActModel>() {

            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    UserModel user = actModel.getUser_info();
                    // new_player == 1 sends the install SDK's register report; any exception from
                    // it is swallowed so login carries on.
                    if (actModel.getNew_player() == 1) {
                        try {
                            OpenInstall.reportRegister();
                        } catch (Exception e) {
                            // 忽略上报异常
                        }
                    }
                    if (user != null) {

                        boolean dealLoginSuccess = UserModel.dealLoginSuccess(actModel.getUser_info(), true);
                        // Only a non-null user accepted by dealLoginSuccess saves the session id
                        // and goes to the main screen; every other success path falls through to
                        // registration.
                        if (dealLoginSuccess) {
                            NetClient.getInstance().saveSessionId();
                            goToMainActivity(activity);
                            return;
                        }

                    }
                } else {
                    if (actModel.getError().equals("-2000")) {

                    }
                }
                goRegister(activity);
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
                // A failed login request also ends on registration.
                goRegister(activity);
            }

            @Override
            public void onStart() {
            }

            @Override
            protected void onFinish(ApiResponse response) {
                // After the base handling, the progress dialog is dismissed; this needs the
                // activity to be a BaseActivity.
                super.onFinish(response);
                ((BaseActivity) activity).dismissProgressDialog();
            }
        });
    }


    public static void goRegister(Activity activity) {
        if(activity == null) {
            return;
        }

        // Registration replaces the splash, which then finishes.
        Intent intent = new Intent(activity, LiveMobileRegisterActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void clearRegisterPage() {
        // Closes the registration screen through the shared activity stack.
        cn.galvator.lib.library.common.ActivityStack.getInstance().finishActivity(LiveMobileRegisterActivity.class);
    }

    /**
     * Because the flag is static, it affects later init and advert callbacks from any instance.
     */
    public void onEventMainThread(SkipAdEvent event){
        skipAd = true;
    }

    /**
     * Clears the skip so later successes start their downloads again.
     */
    public void onEventMainThread(ResumeAdEvent event){
        skipAd = false;
    }

    /**
     * 释放资源，并取消网络请求
     */
    @Override
    public void release() {
        // Nulling imageDir is what stops pending advert callbacks; the base then cancels requests
        // carrying this presenter's tag.
        activity = null;
        imageDir = null;
        gifDir = null;
        videoDir = null;

        super.release();
    }

}
