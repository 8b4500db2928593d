/*
 * Plays a one-shot SVGA gift animation in a view that stays invisible until a gift message
 * arrives. setMsg looks up the message's prop id in the gift list held by PlayGiftCache. It builds
 * a file path under the "svga" directory from the matching gift name, opens that file and posts
 * playSvga to the main thread. If the cache or the file is missing, it starts the zip download
 * service instead, unless a pause event has been received. Finishing, a parse error and detaching
 * all end in stopPlayback, which hides the view and clears the playing flag so the next message
 * can play.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.CollectionUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.PlayGiftCache;
import com.zenvabex.fan.bean.DownloadPauseEvent;
import com.zenvabex.fan.bean.DownloadResumeEvent;
import com.zenvabex.fan.model.AppGiftZipActModel;
import com.zenvabex.fan.model.GiftZipModel;
import com.zenvabex.fan.model.GiftZipTotalModel;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.FileDirs;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LiveGiftSvgaView extends BaseAppView {
    private SVGAImageView svgaImage;
    private SVGAParser parser;
    /**
     * Null when the directory could not be obtained; setMsg checks this before building any path.
     */
    private File svgaDir;
    private String giftId;
    private String giftName;
    /**
     * Comma-separated keys to hide during playback; setMsg sets it and the parse callback reads
     * it.
     */
    private String watermark;

    /**
     * True from the moment setMsg opens a file until stopPlayback runs; while true, setMsg drops
     * new messages and does not queue them.
     */
    private boolean playing = false;
    /**
     * Opened by setMsg and handed to the parser in playSvga; null means there is nothing to play.
     */
    private InputStream inputStream = null;
    /**
     * Set and cleared by the download pause and resume events; while true, missing assets do not
     * start the download service.
     */
    private boolean paused = false;

    public LiveGiftSvgaView(Context paramContext,
                            AttributeSet paramAttributeSet,
                            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView();
    }

    public LiveGiftSvgaView(Context paramContext,
                            AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView();
    }

    public LiveGiftSvgaView(Context paramContext) {
        super(paramContext);
        initView();
    }

    /**
     * Every constructor calls this; the view starts invisible and only playSvga shows it.
     */
    private void initView() {
        setContentView(R.layout.view_live_gift_svga);
        svgaImage = (SVGAImageView) findViewById(R.id.view_anim_svga);
        svgaDir = FileDirs.getDir(getContext(), "svga");
        parser = new SVGAParser(getContext());
        ViewUtils.makeInvisible(this);
    }

    public void setMsg(CustomMsgGift paramCustomMsgGift) {
        if (playing) {
            return;
        }

        if (svgaDir == null) {
            Logger.info("create svga dir fail，can not save");
            return;
        }

        // Captured first, so it is already in place whenever this message reaches playback.
        watermark = paramCustomMsgGift.getWatermark();

        String propIdStr = String.valueOf(paramCustomMsgGift.getProp_id());

        AppGiftZipActModel giftZipAct = PlayGiftCache.getPlayGift();
        // With no cached gift list, a download is requested and this message is dropped; it is not
        // retried later.
        if (giftZipAct == null) {
            Logger.info("------------ Svga >> 缓存不存在");
            fetchGiftZip();
            return;
        }

        List<GiftZipTotalModel> giftTypeTotalList = giftZipAct.getList();
        if (CollectionUtils.isEmpty(giftTypeTotalList)) {
            return;
        }

        // Only groups whose is_animated value is 7 are searched, and the loop never breaks, so if
        // several entries share the prop id the last one's name is used.
        for (GiftZipTotalModel item : giftTypeTotalList) {
            // 解析 svga
            if (item.getIs_animated() == 7) {
                List<GiftZipModel> giftList = item.getList();
                if (!CollectionUtils.isEmpty(giftList)) {
                    for (GiftZipModel giftItem : giftList) {
                        if (!TextUtils.isEmpty(propIdStr) && giftItem.getGiftID() == paramCustomMsgGift.getProp_id()) {
                            giftId = propIdStr;
                            giftName = giftItem.getGiftName();
                        }
                    }
                }
            }
        }

        // Example: gift name "rose" resolves to <svgaDir>/rose.svga.
        final String path = svgaDir.getAbsolutePath() + File.separator + giftName + ".svga";
        File svgaFile = new File(path);
        if (!svgaFile.exists()) {
            Logger.info("------------ Svga >> giftId = " + paramCustomMsgGift.getProp_id() + "解压文件不存在");
            fetchGiftZip();
            return;
        }

        try {
            inputStream = new FileInputStream(path);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Set before the post, so a second setMsg arriving before playSvga runs is rejected.
        playing = true;
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                playSvga(path);
            }
        });
    }

    private void fetchGiftZip() {
        if (paused)
            return;

        LiveNavigator.startZipDownloadService(getContext(), (String) null);
    }

    public void onEventMainThread(DownloadPauseEvent paramEvent) {
        paused = true;
    }

    public void onEventMainThread(DownloadResumeEvent paramEvent) {
        paused = false;
    }

    /**
     * 播放SVGA
     */
    private void playSvga(String path) {
        // Without an open stream nothing can be parsed, so the flag is released at once and the
        // view stays hidden.
        if (inputStream == null) {
            playing = false;
            return;
        }
        ViewUtils.show(this);

        parser.parse(inputStream, path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

                // Each comma-separated key is hidden in the drawable; for example "logo,name"
                // hides both the "logo" and "name" keys.
                if (!TextUtils.isEmpty(watermark)) {
                    String[] keyArr = watermark.split(",");
                    for (int i = 0; i < keyArr.length; i++) {
                        dynamicEntity.setHidden(true, keyArr[i]);
                    }
                }

                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                svgaImage.setImageDrawable(drawable);
                svgaImage.startAnimation();
            }

            @Override
            public void onError() {
                // A failed parse goes through the same reset as a finished animation, so playing
                // does not stay true.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback();
                    }
                });
            }
        });
        // One loop, so onFinished fires a single time and resets the view.
        svgaImage.setLoops(1);
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback();
                    }
                });
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        if (svgaImage != null) {
            svgaImage.stopAnimation();
        }
        resetView();
        playing = false;
        giftName = "";
    }

    private void resetView() {
        ViewUtils.makeInvisible(this);
        ViewUtils.resetTransform(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayback();
    }
}
