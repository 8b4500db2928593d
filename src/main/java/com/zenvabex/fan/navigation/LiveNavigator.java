/*
 * Collects the app's screen and service launches as static helpers that pack URLs and models into
 * Intent extras under fixed string keys. Most methods start their target directly from the given
 * activity, while the two service starters catch and log launch failures. openGameActivity starts
 * its screen for a result and posts a game-open event, and openInitAdvert finishes the caller.
 * openChannelByPos picks a customer-service channel from cached init data by its position.
 */
package com.zenvabex.fan.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cf.ipig.model.KFInfo;

import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.activity.InitAdvertActivity;
import com.zenvabex.fan.activity.LiveGameActivity;
import com.zenvabex.fan.activity.LiveH5WebViewActivity;
import com.zenvabex.fan.activity.LiveSmallProgramWebViewActivity;
import com.zenvabex.fan.activity.LiveVideoWebViewActivity;
import com.zenvabex.fan.bean.GameOpenEvent;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.AdvertModel;
import com.zenvabex.fan.model.AppAdvertModel;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.service.AdvertDownLoadService;
import com.zenvabex.fan.service.ZipDownLoadService;
import com.zenvabex.fan.util.BrowserIntents;
import com.sunday.eventbus.SDEventManager;

import java.util.List;

/**
 * 页面跳转统一处理类
 */
public class LiveNavigator {
    private static final String TAG = "";

    /**
     * 启动Zip下载服务
     * @param context
     * @param water 水印地址，可为空
     */
    public static void startZipDownloadService(@NonNull Context context, String water){
        // Launch errors are caught and logged, so a failed service start never reaches the caller.
        // The watermark extra is added only when the value is non-empty.
        try {
            Intent intent = new Intent(context,ZipDownLoadService.class);
            if(!TextUtils.isEmpty(water)){
                intent.putExtra("extra_water_mark_url",water);
            }
            context.startService(intent);
        }catch (Exception e){
            Log.e(TAG, "startAdvertDownLoadService: 服务启动失败："+e.getMessage());
        }
    }


    /**
     * 打开网页
     *
     * @param activity
     * @param url
     */
    public static void openLiveWebView(@NonNull Activity activity, @NonNull String url) {
        // Sends only the URL, without the title flag that openH5WebView adds.
        Intent intent = new Intent(activity, LiveH5WebViewActivity.class);
        intent.putExtra("extra_url", url);
        activity.startActivity(intent);
    }

    /**
     * 显示标题
     * @param activity
     * @param url
     */
    public static void openH5WebViewWithTitle(@NonNull Activity activity, @NonNull String url) {
        // Same as openH5WebView with the title shown.
        openH5WebView(activity,url,true);
    }

    /**
     * 打开网页
     *
     * @param activity
     * @param url
     */
    public static void openH5WebView(@NonNull Activity activity,
                                     @NonNull String url,boolean isTitle) {
        Intent intent = new Intent(activity, LiveH5WebViewActivity.class);
        intent.putExtra("extra_is_show_title", isTitle);
        intent.putExtra("extra_url", url);
        activity.startActivity(intent);
    }

    /**
     * 打开视频活动
     *
     * @param activity
     */
    public static void openVideoWebView(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, LiveVideoWebViewActivity.class));
    }
    /**
     * 打开video小程序
     *
     * @param activity
     * @param videoUrl
     * @param isFullscreen    是否全屏
     * @param montage     蒙板类型
     */
    public static void openSmallProgramWebView(@NonNull Activity activity, @NonNull String videoUrl,  @NonNull int isFullscreen,
                                           @NonNull int montage) {
        // The fullscreen flag and the montage type travel as int extras next to the URL.
        Intent intent = new Intent(activity, LiveSmallProgramWebViewActivity.class);
        intent.putExtra("extra_url", videoUrl);
        intent.putExtra("extra_is_fullscreen", isFullscreen);
        intent.putExtra("extra_montage", montage);
        activity.startActivity(intent);
    }

    /**
     * 打开游戏界面
     *
     * @param activity
     * @param url
     * @param isLandScape 横屏标记
     */
    public static void openGameActivity(@NonNull Activity activity,
                                        @NonNull String url,@NonNull int isLandScape) {
        Intent intent = new Intent(activity,LiveGameActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_is_hengping",isLandScape);
        // Started for a result with request code 8123, so the caller's onActivityResult has to
        // match that value. The open event is posted right after the start request.
        activity.startActivityForResult(intent,8123);
        SDEventManager.post(new GameOpenEvent());
    }
    /**
     * 启动服务，下载广告
     *
     * @param context
     * @param data
     */
    public static void startAdvertDownloadService(@NonNull Context context,
                                                  @NonNull AppAdvertModel data) {
        Intent intent = new Intent(context, AdvertDownLoadService.class);
        // The model goes in as an Intent extra, so it has to be Parcelable or Serializable for
        // putExtra to accept it.
        intent.putExtra("extra_advert_data", data);
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "startAdvertDownLoadService: 服务启动失败：" + e.getMessage());
        }
    }


    /**
     * 打开广告页面
     * @param activity
     * @param model
     * @param advertPath
     */
    public static void openInitAdvert(@NonNull Activity activity,
                                      @NonNull AdvertModel model,
                                      @NonNull String advertPath){
        Intent intent = new Intent(activity, InitAdvertActivity.class);
        intent.putExtra("extra_advert_model", model);
        intent.putExtra("extra_advert_path", advertPath);
        activity.startActivity(intent);
        // The caller is finished right after the advert screen starts, so Back does not return to
        // it.
        activity.finish();
    }

    /**
     * 按照Pos值进行跳转
     * @param activity
     * @param pos
     */
    public static void openChannelByPos(@NonNull Activity activity,@NonNull int pos) {

        // The channel list comes from cached init data on every call.
        List<KFInfo> kfInfoList = InitDataCache.getInitData().getKf_all();
        Intent intent;
        for(int i=0 ; i<kfInfoList.size() ; i++){
            // Only the first entry whose pos matches is used; the method returns after handling
            // it.
            if(kfInfoList.get(i).getPos() == pos){
                // Type 0 opens the channel inside the app, type 1 opens the external browser, and
                // type 2 opens customer service.
                switch (kfInfoList.get(i).getType()){
                    case 0:
                        // URLs containing the CS_MYCHAT marker go through LiveBannerRouter as a
                        // type-23 banner marked as service recharge, and also marked as game when
                        // pos is 1. Other URLs open the H5 screen with a title.
                        if(kfInfoList.get(i).getUrl().contains("CS_MYCHAT")){
                            LiveBannerModel liveBannerModel = new LiveBannerModel();
                            liveBannerModel.setUrl(kfInfoList.get(i).getUrl());
                            liveBannerModel.setType(23);
                            liveBannerModel.setIs_service_recharge(true);
                            if(pos == 1){
                                liveBannerModel.setIs_game(true);
                            }
                            LiveBannerRouter.openBanner(liveBannerModel,activity);
                        }else{
                            intent = new Intent(activity, LiveH5WebViewActivity.class);
                            intent.putExtra("extra_url", kfInfoList.get(i).getUrl());
                            intent.putExtra("extra_is_show_title", true);
                            intent.putExtra("force_close",true);
                            intent.putExtra("is_through_dun",false);
                            activity.startActivity(intent);
                        }
                        break;
                    case 1:
                        intent = BrowserIntents.createIntent(kfInfoList.get(i).getUrl());
                        activity.startActivity(intent);
                        break;
                    case 2:
                        LiveBannerRouter.openCustomerService(activity,kfInfoList.get(i).getUrl());
                        break;
                }
                // A matching entry of any other type opens nothing but still returns here, so the
                // toast is skipped.
                return;
            }
        }
        // Reached only when no cached entry has the requested pos.
        ToastUtils.show("该通道维护中..");
    }

}
