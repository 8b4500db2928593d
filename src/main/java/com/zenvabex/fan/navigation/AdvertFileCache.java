/*
 * Keeps one process-wide set of six cache directories, one per ad kind (image, gif, video) for the
 * launch screen and for the live page, obtained from FileDirs when the instance is built. It
 * deletes a cached ad file once a newer ad configuration no longer points to it. A cached file's
 * path is always directory + ad id + a suffix fixed by the ad type, so both clear methods rebuild
 * the path from the current ad model instead of storing it. getInstance must run before either
 * clear method, and the context passed on the first call decides the directories.
 */
package com.zenvabex.fan.navigation;

import android.content.Context;

import cn.galvator.lib.library.util.FileUtils2;

import com.zenvabex.fan.model.AdvertModel;
import com.zenvabex.fan.model.AppAdvertModel;
import com.zenvabex.fan.util.FileDirs;

import java.io.File;

//广告文件缓存（启动页与直播页）
public class AdvertFileCache {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built cache.
     */
    private static volatile AdvertFileCache instance;
    private File initImageDir;
    private File initGifDir;
    private File initVideoDir;

    private File liveImageDir;
    private File liveGifDir;
    private File liveVideoDir;


    /**
     * These suffixes fix the stored file name: an image ad with id 42 lives at <image dir>/42.jpg,
     * a video ad with id 42 at <video dir>/42.mp4.
     */
    private String imageSuffix = ".jpg";
    private String gifSuffix = ".gif";
    private String videoSuffix = ".mp4";


    private AdvertFileCache(Context context){
        initDirs(context);
    }

    /**
     * Only the first caller's context reaches the constructor; contexts passed on later calls are
     * ignored.
     */
    public static AdvertFileCache getInstance(Context context) {
        if (instance == null) {
            synchronized (AdvertFileCache.class){
                if(instance==null){
                    instance = new AdvertFileCache(context);
                }
            }
        }
        return instance;
    }

    private void initDirs(Context context){
        initImageDir = FileDirs.getDir(context,"initImg");
        initGifDir = FileDirs.getDir(context,"initGif");
        initVideoDir = FileDirs.getDir(context,"initVideo");

        liveImageDir = FileDirs.getDir(context,"liveImg");
        liveGifDir = FileDirs.getDir(context,"liveGif");
        liveVideoDir = FileDirs.getDir(context,"liveVideo");
    }

    /**
     * 删除过期的启动页广告文件
     *
     */
    public void clearOldInitAd(AppAdvertModel advertModels, AdvertModel curInitAdModel) {
        String curImgPath = null;
        String curgifPath = null;
        String curVideoPath = null;
        // With no previous ad there is nothing to clean. Type 0 maps to the image dir, 1 to video
        // and 2 to gif; any other type leaves every path null and nothing is deleted.
        if(curInitAdModel==null){
            return;
        }
        String id = curInitAdModel.getAd_id();
        int type = curInitAdModel.getAd_type();

        if (type == 1) {
            curVideoPath = initVideoDir.getAbsolutePath() + File.separator + id + videoSuffix;
        } else if (type == 0) {
            curImgPath = initImageDir.getAbsolutePath() + File.separator + id + imageSuffix;
        } else if (type == 2) {
            curgifPath = initGifDir.getAbsolutePath() + File.separator + id + gifSuffix;
        }
        // Deletes only when the new config's launch ad (getAd0) has a different id: current id 7,
        // type 0, against new id 9 removes <image dir>/7.jpg, while 7 against 7 keeps the file.
        if (!advertModels.getAd0().getAd_id().equals(id)) {
            if (type == 1) {
                File videoFile = new File(curVideoPath);
                if (videoFile.exists()) {
                    FileUtils2.deleteRecursively(videoFile);
                }
            } else if (type == 0) {
                File imageFile = new File(curImgPath);
                if (imageFile.exists()) {
                    FileUtils2.deleteRecursively(imageFile);
                }
            } else if (type == 2) {
                File gifFile = new File(curgifPath);
                if (gifFile.exists()) {
                    FileUtils2.deleteRecursively(gifFile);
                }
            }
        }
    }

    /**
     * 删除过期的直播页广告文件
     *
     */
    public void clearOldLiveAd(AppAdvertModel advertModels, AdvertModel curLiveAdModel) {
        String curImgPath = null;
        String curgifPath = null;
        String curVideoPath = null;

        // Same rule as clearOldInitAd, but it works on the live directories.
        if(curLiveAdModel==null){
            return;
        }
        String id = curLiveAdModel.getAd_id();
        int type = curLiveAdModel.getAd_type();

        if (type == 1) {
            curVideoPath = liveVideoDir.getAbsolutePath() + File.separator + id + videoSuffix;
        } else if (type == 0) {
            curImgPath = liveImageDir.getAbsolutePath() + File.separator + id + imageSuffix;
        } else if (type == 2) {
            curgifPath = liveGifDir.getAbsolutePath() + File.separator + id + gifSuffix;
        }
        // Compares against getAd2, the slot this class treats as the live page ad, instead of
        // getAd0.
        if (!advertModels.getAd2().getAd_id().equals(id)) {
            if (type == 1) {
                File videoFile = new File(curVideoPath);
                if (videoFile.exists()) {
                    FileUtils2.deleteRecursively(videoFile);
                }
            } else if (type == 0) {
                File imageFile = new File(curImgPath);
                if (imageFile.exists()) {
                    FileUtils2.deleteRecursively(imageFile);
                }
            } else if (type == 2) {
                File gifFile = new File(curgifPath);
                if (gifFile.exists()) {
                    FileUtils2.deleteRecursively(gifFile);
                }
            }
        }

    }
}
