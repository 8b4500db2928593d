/*
 * Background service that keeps advert media files on disk. Each start command carries an
 * AppAdvertModel, which is cached and then checked for its launch advert (ad0) and live advert
 * (ad2). For each, a file path is built from a folder, the ad id and a type-chosen extension, and
 * Aria downloads the URL there when the file is missing and no task already targets that path.
 * Download events reach the onTask methods, which mostly log; a failed mp4 download with an empty
 * path is cancelled. The model is cached again when the service is destroyed.
 */
package com.zenvabex.fan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.FileUtils2;
import cn.galvator.lib.library.util.Logger;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.zenvabex.fan.manager.AdvertModelStore;
import com.zenvabex.fan.manager.AppAdvertCache;
import com.zenvabex.fan.model.AdvertModel;
import com.zenvabex.fan.model.AppAdvertModel;
import com.zenvabex.fan.util.FileDirs;

import java.io.File;
import java.util.List;

public class AdvertDownLoadService extends Service {

    /**
     * Ends with a space so log text follows it directly.
     */
    private static final String TAG        = "AdvertDownLoadService ";
    /**
     * Intent key under which onStartCommand expects a serializable AppAdvertModel.
     */
    public static final  String EXTRA_ADVERT_DATA = "extra_advert_data";

    /**
     * Six folders from FileDirs, set in onCreate: launch and live adverts each get one folder per
     * media kind.
     */
    private File mInitAdvertImgDir;
    private File mInitAdvertGifDir;
    private File mInitAdvertVideoDir;
    private File mLiveAdvertImgDir;
    private File mLiveAdvertGifDir;
    private File mLiveAdvertVideoDir;
    private AppAdvertModel mAdvertModel;
    /**
     * Extensions appended to the ad id to name files; the video one also selects which names
     * updateAdvFileSize and deleteDownloadEntity act on.
     */
    private String mImgType           = ".jpg";
    private String mGifType           = ".gif";
    private String mVideoType         = ".mp4";
    /**
     * Overwritten on each isDownLoading call; holds only that call's result.
     */
    private boolean mIsDownLoading    = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // Android runs onCreate before any onStartCommand, so these folders are set by the time
        // paths are built.
        mInitAdvertImgDir = FileDirs.getDir(this, "initImg");
        mInitAdvertGifDir = FileDirs.getDir(this, "initGif");
        mInitAdvertVideoDir = FileDirs.getDir(this, "initVideo");

        mLiveAdvertImgDir = FileDirs.getDir(this, "liveImg");
        mLiveAdvertGifDir = FileDirs.getDir(this, "liveGif");
        mLiveAdvertVideoDir = FileDirs.getDir(this, "liveVideo");
        //注册下载
        Aria.download(this).register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as Android passes when restarting a sticky service, skips the check; the
        // default return value of Service decides restart behaviour.
        if (intent != null){
            mAdvertModel = (AppAdvertModel) intent.getSerializableExtra(EXTRA_ADVERT_DATA);
            //保存一份App广告对象
            AppAdvertCache.saveAppAdvert(mAdvertModel);
            checkFileExists();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns null.
        return null;
    }

    /**
     * Only ad0 (launch) and ad2 (live) are looked at; a null slot is skipped, and a present one
     * passes its type, id and file URL to the matching ready method.
     */
    private void checkFileExists(){
        if (mAdvertModel.getAd0() != null)
            readyInitFile(mAdvertModel.getAd0().getAd_type(), mAdvertModel.getAd0().getAd_id(),mAdvertModel.getAd0().getAd_file_url());
        if (mAdvertModel.getAd2() != null)
            readyLiveFile(mAdvertModel.getAd2().getAd_type(), mAdvertModel.getAd2().getAd_id(),mAdvertModel.getAd2().getAd_file_url());
    }

    /**
     * 预判断启动广告路径是否存在 如果不存在就下载
     */
    private void readyInitFile(int type, String adId, String adUrl){
        // No URL means nothing to fetch. Types 0, 2 and 1 map to jpg, gif and mp4; any other type
        // is ignored. Example: type 1 with id "a7" gives a7.mp4 in the initVideo folder,
        // downloaded only if absent.
        if (TextUtils.isEmpty(adUrl)) return;
        if (type == 0){
            //静态图片 jpg
            String imgName = adId + mImgType;
            String imgPath = mInitAdvertImgDir.getAbsolutePath() + File.separator + imgName;
            File imgFile = new File(imgPath);
            // Existence alone decides; size and content are not compared.
            if (!imgFile.exists()) startDownloadAdvertUrl(adUrl, imgPath);
        }else if (type == 2){
            //动态图片 gif
            String gifName = adId + mGifType;
            String gifPath = mInitAdvertGifDir.getAbsolutePath() + File.separator + gifName;
            File gifFile = new File(gifPath);
            if (!gifFile.exists()) startDownloadAdvertUrl(adUrl, gifPath);
        }else if (type == 1){
            //视频 mp4
            String videoName = adId + mVideoType;
            String videoPath = mInitAdvertVideoDir.getAbsolutePath() + File.separator + videoName;
            File videoFile = new File(videoPath);
            if (!videoFile.exists()) startDownloadAdvertUrl(adUrl, videoPath);
        }
    }

    /**
     * 预判断直播路径是否存在 如果不存在就下载
     */
    private void readyLiveFile(int type, String adId, String adUrl){
        // Same rules as readyInitFile but with the live folders, so a launch and a live advert
        // with the same id and type never share a path.
        if (TextUtils.isEmpty(adUrl)) return;
        if (type == 0){
            //静态图片 jpg
            String imgName = adId + mImgType;
            String imgPath = mLiveAdvertImgDir.getAbsolutePath() + File.separator + imgName;
            File imgFile = new File(imgPath);
            if (!imgFile.exists()) startDownloadAdvertUrl(adUrl, imgPath);
        }else if (type == 2){
            //动态图片 gif
            String gifName = adId + mGifType;
            String gifPath = mLiveAdvertGifDir.getAbsolutePath() + File.separator + gifName;
            File gifFile = new File(gifPath);
            if (!gifFile.exists()) startDownloadAdvertUrl(adUrl, gifPath);
        }else if (type == 1){
            //视频 mp4
            String videoName = adId + mVideoType;
            String videoPath = mLiveAdvertVideoDir.getAbsolutePath() + File.separator + videoName;
            File videoFile = new File(videoPath);
            if (!videoFile.exists()) startDownloadAdvertUrl(adUrl, videoPath);
        }
    }

    /**
     * 删除旧的启动广告文件
     * @param file 文件所在目录
     * @param type 要删除文件的类型
     */
    private void deleteOldInitAdvert(File file, String type){
        // Uses the cached model's ad0 id, so it finds the old file only while the cache still
        // holds the old model. Example: id "a7" with type ".gif" removes a7.gif in the given
        // folder; no cache, no ad0 or no file leaves disk untouched.
        AppAdvertModel appAdvertModel = AppAdvertCache.getAppAdvert();
        if (appAdvertModel != null){
            AdvertModel advertModel = appAdvertModel.getAd0();
            if (advertModel != null){
                String deletePath = file.getAbsolutePath() + File.separator + advertModel.getAd_id() + type;
                File deleteFile = new File(deletePath);
                if (deleteFile.exists()){
                    FileUtils2.deleteRecursively(deleteFile);
                }
            }
        }
    }

    /**
     * 删除旧的直播广告文件
     */
    private void deleteOldLiveAdvert(File file, String type){
        // Like deleteOldInitAdvert, but keyed by the cached ad2 id.
        AppAdvertModel appAdvertModel = AppAdvertCache.getAppAdvert();
        if (appAdvertModel != null){
            AdvertModel advertModel = appAdvertModel.getAd2();
            if (advertModel != null){
                String deletePath = file.getAbsolutePath() + File.separator + advertModel.getAd_id() + type;
                File deleteFile = new File(deletePath);
                if (deleteFile.exists()){
                    FileUtils2.deleteRecursively(deleteFile);
                }
            }
        }
    }

    /**
     * 下载广告
     */
    private void startDownloadAdvertUrl(String downloadUrl, String filePath){
        // Repeated start commands for the same file do not queue a second task.
        if (isDownLoading(filePath)){
            Logger.info(TAG + "正在下载中....");
            return;
        }
        // The task's download path is this full target path, the string isDownLoading later
        // compares against.
        Aria.download(this)
                .load(downloadUrl)
                .setFilePath(filePath, true)
                .start();
    }

    /**
     * 是否正在下载中
     */
    private boolean isDownLoading(String filePath){
        // Matches Aria's tasks by download path and returns whether any task has this path.
        final List<DownloadEntity> taskList = Aria.download(this).getTaskList();
        mIsDownLoading = false;
        if (!CollectionUtils.isEmpty(taskList)){
            for (DownloadEntity downloadEntity : taskList){
                // Exact string equality, so paths must be built the same way as in the ready
                // methods.
                if (downloadEntity.getDownloadPath().equals(filePath)){
                    mIsDownLoading = true;
                    break;
                }
            }
        }
        return mIsDownLoading;
    }

    @Override
    public void onDestroy() {
        // With no start command received the field is still null and nothing is saved.
        if (mAdvertModel != null){
            //缓存AppAdvertModel对象
            AppAdvertCache.saveAppAdvert(mAdvertModel);
        }
        //解除下载监听
        Aria.download(this).unRegister();
        Logger.info(TAG + "服务销毁");
        super.onDestroy();
    }

    /*************** 下载监听 ***************/
    public void onNoSupportBreakPoint(DownloadTask task) {
        // Logs that the server cannot resume this download part-way.
        Logger.info(TAG + task.getTaskName() + ", 该下载链接不支持断点");
    }

    public void onTaskStart(DownloadTask task) {
        Logger.info(TAG + "开始下载 fileName = " + task.getTaskName() + " size = " + task.getFileSize());
    }

    public void onTaskStop(DownloadTask task) {
        Logger.info(TAG + "停止下载 fileName = " + task.getTaskName());
    }

    public void onTaskCancel(DownloadTask task) {
        Logger.info(TAG + "取消下载 fileName = " + task.getTaskName());
    }

    /**
     * Hands path, entity and task name to deleteDownloadEntity, which acts only for mp4 names.
     */
    public void onTaskFail(DownloadTask task) {
        String downloadPath = task.getDownloadPath();
        String fileName = task.getTaskName();
        Logger.info(TAG + "下载失败 DownloadPath = " + task.getDownloadPath() + " key = " + task.getKey() + " TaskName = " + task.getTaskName() );
        deleteDownloadEntity(downloadPath, task.getDownloadEntity(), fileName);
    }

    public void onTaskComplete(DownloadTask task) {
        Logger.info(TAG + "下载完成 DownloadPath = " + task.getDownloadPath() + " FileName = " + task.getTaskName());
    }

    /**
     * Progress ticks are ignored.
     */
    public void onTaskRunning(DownloadTask task) {
    }

    /**
     * 更新广告文件大小
     * @param adFileName 广告文件
     * @param fileSize 文件大小
     */
    private void updateAdvFileSize(String adFileName, long fileSize){
        // Only names ending in .mp4 count. Splitting on the extension leaves the ad id first:
        // "a7.mp4" gives ["a7"], saved with its size as a new AdvertModel record.
        if (!TextUtils.isEmpty(adFileName) && adFileName.endsWith(mVideoType)){
            String[] split = adFileName.split(mVideoType);
            if (!TextUtils.isEmpty(split[0])){
                AdvertModel uploadAdv = new AdvertModel();
                uploadAdv.setAd_id(split[0]);
                uploadAdv.setFile_size(fileSize);
                AdvertModelStore.getInstance().saveAdvert(uploadAdv);
            }
        }
    }

    /**
     * 移除下载任务
     */
    private void deleteDownloadEntity(String downloadPath, DownloadEntity downloadEntity, String downloadData){
        // Acts only for mp4 names whose download path is empty; the entity's task is then
        // cancelled through Aria.
        if (!TextUtils.isEmpty(downloadData) && downloadData.endsWith(mVideoType)){
            if (TextUtils.isEmpty(downloadPath)){
                Aria.download(this).load(downloadEntity).cancel(true);
                Logger.info(TAG + "移除下载任务 fileName = " + downloadData);
            }
        }
    }
}
