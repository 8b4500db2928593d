/*
 * Background service that keeps gift animation files on disk. Each start optionally downloads a
 * fresh watermark image, then asks LiveApi for the gift archive list, caches that list (at most
 * once per 3 s window) and queues an Aria zip download for every gift whose unpacked file is
 * missing, into a directory chosen by its pro type. Aria reports progress back through the
 * listener proxy into the public onTask methods, where finished zips are unpacked beside
 * themselves and deleted and events are posted. The directories resolved in onCreate and the Aria
 * registration it makes must exist before any of this runs; onDestroy undoes the registration.
 */
package com.zenvabex.fan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ZipUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.FileUtils2;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.bean.GiftResLoadedEvent;
import com.zenvabex.fan.bean.GiftResMissingEvent;
import com.zenvabex.fan.bean.GiftZipDownloadEndEvent;
import com.zenvabex.fan.bean.GiftZipDownloadStartEvent;
import com.zenvabex.fan.manager.PlayGiftCache;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.AppGiftZipActModel;
import com.zenvabex.fan.model.GiftZipModel;
import com.zenvabex.fan.model.GiftZipTotalModel;
import com.zenvabex.fan.util.FileDirs;

import java.io.File;
import java.util.List;

@SuppressWarnings("All")
public class ZipDownLoadService extends Service {

    /**
     * The trailing space separates the tag from each message it is prefixed to.
     */
    private static final String TAG = "ZipDownLoadService ";

    /**
     * Intent extra key; a non-empty value triggers a fresh watermark download.
     */
    public final static String EXTRA_WATER_MARK_URL = "extra_water_mark_url";
    /**
     * Fixed name, so every watermark download lands on the same path in the watermark directory.
     */
    private String mWaterMarkName = "watermark.png";
    /**
     * Appended to each gift download path; callbacks also use it to recognise archive tasks by
     * name.
     */
    private String mZipType = ".zip";

    private File mImageDir;
    /**
     * These path fields are scratch values written by saveGiftPlayModel for its existence checks;
     * each call overwrites them.
     */
    private String mImagePath;

    private File mLottieDir;
    private String mLottiePath;

    private File mDriveDir;
    private String mDrivePath;

    private File mWebpDir;
    private String mWebpPath;

    private File mSvgaDir;
    private String mSvgaPath;

    private File mStickerDir;
    private String mStickerPath;

    private File mWaterMarkDir;

    /**
     * Time of the last ok gift-list response in ms; 0 before the first, so the first success
     * always caches (now minus 0 exceeds 3000).
     */
    private long mTimeDif = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // All seven directories are resolved here because every later download and existence path
        // is built from them.
        mImageDir = FileDirs.getDir(this, "image");
        mLottieDir = FileDirs.getDir(this, "lottie");
        mWebpDir = FileDirs.getDir(this, "webp");
        mSvgaDir = FileDirs.getDir(this, "svga");
        mStickerDir = FileDirs.getDir(this, "sticker");
        mDriveDir = FileDirs.getDir(this, "drive");
        mWaterMarkDir = FileDirs.getDir(this, "watermark");
        // Registration lets Aria deliver this service's task callbacks through the proxy;
        // onDestroy unregisters.
        Aria.download(this).register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips only the watermark step; the gift request below runs regardless.
        if (intent != null) {
            //水印
            String waterMarkUrl = intent.getStringExtra(EXTRA_WATER_MARK_URL);
            if (!TextUtils.isEmpty(waterMarkUrl)) {
                String absolutePath = mWaterMarkDir.getAbsolutePath() + File.separator + mWaterMarkName;
                File file = new File(absolutePath);
                // The old watermark is removed first, so every start with a URL replaces it.
                if (file.exists()) {
                    FileUtils2.deleteRecursively(file);
                }
                // Skips when Aria already holds a task for this exact path, avoiding a second
                // download from an earlier start.
                if (!isDownLoading(absolutePath)) {
                    ariaDownload(waterMarkUrl, absolutePath);
                }
            }
        }
        //请求礼物下载url地址
        requestGiftZipUrl();
        return super.onStartCommand(intent, flags, startId);
    }

    private void requestGiftZipUrl() {
        LiveApi.getGiftZipUrl(new BaseApiCallback<AppGiftZipActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    /**
                     * 距上次成功请求超过3秒才缓存礼物数据
                     */
                    long recordTime = System.currentTimeMillis();
                    // Example: last success at 10000 ms and now 12500 ms gives cha 2500, so the
                    // cache write is skipped but the downloads below still proceed.
                    long cha = recordTime - mTimeDif;
                    if (cha > 3 * 1000) {
                        Logger.info(TAG + "礼物下载请求接口成功 cha = " + cha);
                        PlayGiftCache.savePlayGift(actModel);
                    } else {
                        Logger.info(TAG + "3s 以内");
                    }
                    if (!CollectionUtils.isEmpty(actModel.getList())) {
                        // Downloads are started on the main thread; each outer entry's is_animated
                        // value picks the directory for all gifts in its inner list.
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = 0; j < actModel.getList().size(); j++) {
                                    List<GiftZipModel> giftZipModelList = actModel.getList().get(j).getList();
                                    if (!CollectionUtils.isEmpty(giftZipModelList)) {
                                        for (GiftZipModel model : giftZipModelList) {
                                            startDownload(model, actModel.getList().get(j).getIs_animated());
                                        }
                                    }
                                }
                            }
                        });
                    }
                    // Updated after every ok response, cached or not, so calls spaced under 3 s
                    // apart keep postponing the cache write.
                    mTimeDif = System.currentTimeMillis();
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
            }
        });
    }

    /**
     * 根据pro_type 区分不同动画的下载
     */
    private void startDownload(GiftZipModel model, int proType) {
        // proType picks the directory: 4 image, 3 lottie, 6 webp, 7 svga, 5 sticker, -1 drive; any
        // other value passes the check below but matches no branch, so nothing downloads.
        boolean need = saveGiftPlayModel(model, proType);
        if (!need) {
            Logger.info(TAG + " pro_type = " + proType + " id = " + model.getGiftID());
            return;
        }
        if (proType == 4) {
            //image
            startAriaDownload(model.getGifDownUrl(), mImageDir.getAbsolutePath(), model);
        } else if (proType == 3) {
            //lottie
            startAriaDownload(model.getGifDownUrl(), mLottieDir.getAbsolutePath(), model);
        } else if (proType == 6) {
            //webp
            startAriaDownload(model.getGifDownUrl(), mWebpDir.getAbsolutePath(), model);
        } else if (proType == 7) {
            //svga
            startAriaDownload(model.getGifDownUrl(), mSvgaDir.getAbsolutePath(), model);
        } else if (proType == 5) {
            //sticker
            startAriaDownload(model.getGifDownUrl(), mStickerDir.getAbsolutePath(), model);
        } else if (proType == -1) {
            //网盘
            startAriaDownload(model.getGifDownUrl(), mDriveDir.getAbsolutePath(), model);
        }
    }


    /**
     * 根据不同的pro_type地址，来判断跟文件夹下的动画是否存在，如果不存在，则返回true下载该动画
     * 如果存在或下载地址为空，返回false，不下载
     */
    private boolean saveGiftPlayModel(GiftZipModel model, int proType) {
        // An empty URL blocks the download for every proType.
        if (TextUtils.isEmpty(model.getGifDownUrl())) {
            return false;
        }
        // Each branch checks the unpacked content's expected name, not the zip: a lottie gift with
        // json name a checks lottie/a.json, an svga gift named b checks svga/b.svga.
        if (proType == 4) {
            mImagePath = mImageDir.getAbsolutePath() + File.separator + model.getGiftName();
            File imageFile = new File(mImagePath);
            return !imageFile.exists();
        } else if (proType == 3) {
            mLottiePath = mLottieDir.getAbsolutePath() + File.separator + model.getGiftJsonName() + ".json";
            File lottieFile = new File(mLottiePath);
            return !lottieFile.exists();
        } else if (proType == 6) {
            mWebpPath = mWebpDir.getAbsolutePath() + File.separator + model.getGiftName();
            File webpPFile = new File(mWebpPath);
            return !webpPFile.exists();
        } else if (proType == 7) {
            mSvgaPath = mSvgaDir.getAbsolutePath() + File.separator + model.getGiftName() + ".svga";
            File svgaFile = new File(mSvgaPath);
            return !svgaFile.exists();
        } else if (proType == 5) {
            mStickerPath = mStickerDir.getAbsolutePath() + File.separator + model.getGiftName() + ".bundle";
            File stickerFile = new File(mStickerPath);
            return !stickerFile.exists();
        } else if (proType == -1) {
            //网盘
            if (model.getType() == 0) {
                mDrivePath = mDriveDir.getAbsolutePath() + File.separator + model.getGiftName();
            } else if (model.getType() == 1) {
                mDrivePath = mDriveDir.getAbsolutePath() + File.separator + model.getGiftName() + ".svga";
            } else {
                // 其他类型不下载
                return false;
            }
            File driveFile = new File(mDrivePath);
            return !driveFile.exists();
        }
        // Reached only for unknown proType values, which startDownload then ignores.
        return true;
    }

    private void startAriaDownload(String downZipUrl, String path, GiftZipModel model) {
        // The zip is named by gift ID, e.g. ID 12 in the svga directory gives svga/12.zip, which
        // differs from the content name checked earlier.
        String filePath = path + File.separator + model.getGiftID() + mZipType;
        if (isDownLoading(filePath)) {
            Logger.info(TAG + model.getGiftID() + ".zip, 正在下载中....");
        } else {
            ariaDownload(downZipUrl, filePath);
        }
    }

    private boolean isDownLoading(String filePath) {
        // Any listed task whose save path matches counts as downloading, whatever that task's
        // state.
        List<DownloadEntity> taskList = Aria.download(this).getTaskList();
        if (!CollectionUtils.isEmpty(taskList)) {
            for (DownloadEntity downloadEntity : taskList) {
                if (downloadEntity.getDownloadPath().equals(filePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void ariaDownload(String downZipUrl, String filePath) {
        // Failures are only logged, so one bad URL does not stop the remaining gifts in the
        // calling loop.
        try {
            Aria.download(this)
                    .load(downZipUrl)     //读取下载地址
                    .setFilePath(filePath, true) //设置文件保存的完整路径
                    .start();   //启动下载
        } catch (Exception e) {
            Log.e(TAG, "ariaDownload: " + downZipUrl, e);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate so Aria stops calling back into a destroyed
        // service.
        Aria.download(this).unRegister();
        Logger.info(TAG + "服务销毁");
        super.onDestroy();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    public void onNoSupportBreakPoint(DownloadTask task) {
        Logger.info(TAG + task.getTaskName() + ", 该下载链接不支持断点");
    }

    public void onTaskStart(DownloadTask task) {
        Logger.info(TAG + "开始下载 fileName = " + task.getTaskName());
        // Each started task posts a start event; only completion and failure post the end event,
        // stop and cancel post none.
        SDEventManager.post(new GiftZipDownloadStartEvent());
    }

    public void onTaskStop(DownloadTask task) {
        Logger.info(TAG + "停止下载 fileName = " + task.getTaskName());
    }

    public void onTaskCancel(DownloadTask task) {
        Logger.info(TAG + "取消下载 fileName = " + task.getTaskName());
    }

    public void onTaskFail(DownloadTask task) {
        String downloadPath = task.getDownloadPath();
        String taskName = task.getTaskName();
        Logger.info(TAG + "下载失败 DownloadPath = " + task.getDownloadPath() + " key = " + task.getKey() + " TaskName = " + task.getTaskName());
        // The cleanup acts only when the task name ends in .zip and its download path is empty.
        deleteDownloadEntity(downloadPath, task.getDownloadEntity(), taskName);
        SDEventManager.post(new GiftZipDownloadEndEvent());
    }

    public void onTaskComplete(DownloadTask task) {
        Logger.info(TAG + "下载完成 DownloadPath = " + task.getDownloadPath() + " FileName = " + task.getTaskName());
        // Unpacking runs first, so the loaded or missing event precedes the end event.
        downLoadSuc(task.getDownloadPath(), task.getTaskName());
        SDEventManager.post(new GiftZipDownloadEndEvent());

    }

    public void onTaskRunning(DownloadTask task) {
    }

    private void downLoadSuc(String downloadPath, String fileName) {
        // The cleanup call returns at its own empty-value guard, so nothing is deleted here.
        if (TextUtils.isEmpty(downloadPath) || TextUtils.isEmpty(fileName)) {
            deleteCorrespondingFileAndCache(downloadPath, fileName);
            return;
        }
        // Non-zip tasks such as the watermark pass through with no unpacking and no resource
        // event.
        if (fileName.endsWith(mZipType)) {
            //如果文件名称包含在下载路径中，则解压到其所在目录
            if (downloadPath.contains(fileName)) {
                String srcPath = downloadPath;
                // fileName is used as a regular expression; for /x/svga/12.zip and 12.zip,
                // split[0] is /x/svga/, so the archive extracts beside itself.
                String[] split = downloadPath.split(fileName);
                String destPath = split[0];
                //开始解压文件
                boolean zipSuc = ZipUtils.unzip(srcPath, destPath);
                if (zipSuc) {
                    //解压成功后将zip文件删除
                    Logger.info(TAG + "解压成功 fileName = " + fileName);
                    File tempFile = new File(downloadPath);
                    // Removing the zip leaves only the unpacked content, which saveGiftPlayModel
                    // checks for on later requests.
                    FileUtils2.deleteRecursively(tempFile);
                    SDEventManager.post(new GiftResLoadedEvent());
                } else {
                    Logger.info(TAG + "解压失败 fileName = " + fileName);
                    SDEventManager.post(new GiftResMissingEvent());
                    // A failed unpack also removes the archive file.
                    deleteCorrespondingFileAndCache(downloadPath, fileName);
                }
            } else {
                deleteCorrespondingFileAndCache(downloadPath, fileName);
            }
        }
    }

    /**
     * 删除下载路径对应的zip文件
     */
    private void deleteCorrespondingFileAndCache(String downloadPath, String fileName) {
        // Only names ending in .zip are deleted; anything else returns at once.
        if (TextUtils.isEmpty(downloadPath) || TextUtils.isEmpty(fileName) || !fileName.endsWith(mZipType)) {
            return;
        }
        File file = new File(downloadPath);
        if (file.exists()) {
            FileUtils2.deleteRecursively(file);
        }
    }

    /**
     * 清理下载任务对应的实体
     *
     * @param downloadPath 下载路径
     * @param entity       Aria下载实体
     */
    private void deleteDownloadEntity(String downloadPath, DownloadEntity entity, String taskName) {
        if (!TextUtils.isEmpty(taskName)) {
            // Only a zip task with an empty download path is cancelled; every other failed task
            // keeps its Aria entity.
            if (taskName.endsWith(mZipType) && TextUtils.isEmpty(downloadPath)) {
                Aria.download(this).load(entity).cancel(true);
                Logger.info(TAG + "移除下载任务 fileName = " + taskName);
            }
        }
    }
}
