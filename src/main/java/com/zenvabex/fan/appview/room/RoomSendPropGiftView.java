/*
 * Bottom panel for sending prop gifts in a live room: it hosts a LiveSendPropGiftView, checks that
 * the gift's local asset file exists before sending, and reports the diamonds spent to an optional
 * listener. initViews resolves the vibrator and the asset directory for each gift kind, so the
 * send callback and checkResourceExists depend on it having run first. A send with its asset
 * present vibrates briefly and posts a request. A missing asset instead shows a toast and starts
 * the zip download service. Slide animators are sized from the view height for the inherited
 * visibility handler, and stopAnimations lets the host clear the inner view's countdown and gift
 * events.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.animator.ViewAnimator;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.LiveSendPropGiftView;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.model.App_pop_propActModel;
import com.zenvabex.fan.model.LiveGiftModel;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.FileDirs;

import java.io.File;

public class RoomSendPropGiftView extends RoomView {

    private LiveSendPropGiftView propGiftView;
    private ViewAnimator visibleAnimator;
    private ViewAnimator invisibleAnimator;
    private Vibrator vibrator; // 定义一个Vibrator成员变量
    /**
     * Assigned directly or through setmOnGiftSendListener; while it is null, spent diamonds are
     * not reported anywhere.
     */
    public GiftSendListener giftSendListener;

    // 定义各类礼物资源的目录和文件路径
    private File imageDir; // 图片路径
    /**
     * Each path field holds the last path that checkResourceExists built for its kind and is
     * overwritten on every check.
     */
    private String imagePath;
    private File lottieDir; // lottie路径
    private String lottiePath;
    private File webpDir; // WEBP文件路径
    private String webpPath;
    private File svgaDir;
    private String svgaPath;

    private File stickerDir;
    private String stickerPath;

    public RoomSendPropGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomSendPropGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomSendPropGiftView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_send_prop_gift;
    }

    @Override
    protected void initViews() {
        super.initViews();
        propGiftView = (LiveSendPropGiftView) findViewById(R.id.view_send_prop_gift);

        // 初始化 Vibrator 服务
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // 初始化资源路径
        imageDir = FileDirs.getDir(getContext(), "image");
        lottieDir = FileDirs.getDir(getContext(), "lottie");
        webpDir = FileDirs.getDir(getContext(), "webp");
        svgaDir = FileDirs.getDir(getContext(), "svga");
        stickerDir = FileDirs.getDir(getContext(), "sticker");

        propGiftView.setCallback(new LiveSendPropGiftView.SendCallback() { // 底部点击发送时的回调
            @Override
            public void onSend(final LiveGiftModel model, int number, int type) {

                // 检查资源是否存在
                if (checkResourceExists(model.getIs_animated(), model.getGift_name())) {
                    // 震动 0.03 秒
                    vibrator.vibrate(30);
                    // 继续发送礼物逻辑
                    sendPropGift(model, type, number);
                    // 资源不存在时
                } else {
                    // The send is dropped rather than queued: the download service is started with
                    // a null second argument, and the user has to tap send again once the files
                    // arrive.
                    ToastUtils.show("礼物加载中，请稍后再试");
                    // 触发礼物资源更新
                    LiveNavigator.startZipDownloadService(getContext(), null);
                }
            }
        });
    }

    @Override
    public void refreshView() {
        super.refreshView();
        propGiftView.loadPropGifts();
    }

    // 检查资源是否存在
    private boolean checkResourceExists(int type, String giftName) {
        // The gift's is_animated code picks the directory and the file suffix: codes 4 and 6 use
        // the bare gift name, 3 appends .json, 7 appends .svga and 5 appends .bundle. For example,
        // code 7 with the name rose checks for rose.svga in the svga directory. Any other code
        // returns true, so gifts of other kinds are sent without a file check.
        if (type == 4) {
            // 图片礼物资源
            imagePath = imageDir.getAbsolutePath() + File.separator + giftName;
            File imageFile = new File(imagePath);
            return imageFile.exists();
        } else if (type == 3) {
            // 动态图礼物资源
            lottiePath = lottieDir.getAbsolutePath() + File.separator + giftName + ".json";
            File lottieFile = new File(lottiePath);
            return lottieFile.exists();
        } else if (type == 6) {
            // WEBP礼物资源
            webpPath = webpDir.getAbsolutePath() + File.separator + giftName;
            File webpFile = new File(webpPath);
            return webpFile.exists();
        } else if (type == 7) {
            // SVGA资源检查
            svgaPath = svgaDir.getAbsolutePath() + File.separator + giftName + ".svga";
            File svgaFile = new File(svgaPath);
            return svgaFile.exists();
        }
        else if (type == 5) {
            // Sticker资源检查
            stickerPath = stickerDir.getAbsolutePath() + File.separator + giftName + ".bundle";
            File stickerFile = new File(stickerPath);
            return stickerFile.exists();
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { // 按高度设置上下滑动动画
        super.onSizeChanged(w, h, oldw, oldh);
        // With h = 600 the panel enters from 600 px below to 0 and exits from 0 to 600. The values
        // are recomputed on every size change, so the slide distance follows the current height.
        getAnimatorVisible().translationY(h, 0);
        getAnimatorInvisible().translationY(0, h);
        getVisibilityHandler().setEnterAnimator(getAnimatorVisible().getAnimator());
        getVisibilityHandler().setExitAnimator(getAnimatorInvisible().getAnimator());
    }

    private ViewAnimator getAnimatorVisible() {
        if (visibleAnimator == null) {
            visibleAnimator = new ViewAnimator(this);
        }
        return visibleAnimator;
    }

    private ViewAnimator getAnimatorInvisible() {
        if (invisibleAnimator == null) {
            invisibleAnimator = new ViewAnimator(this);
        }
        return invisibleAnimator;
    }

    // 向服务端请求发送礼物
    private void sendPropGift(final LiveGiftModel model, int type, final int number) {
        if (model == null) {
            return;
        }
        if (getLiveActivity().getRoomInfo() == null) {
            return;
        }
        // 房间不在直播中则不发送
        if (getLiveActivity().getRoomInfo().getLive_in() == 0) {
            return;
        }
        // The type passed by the inner view's callback is forwarded as the second argument,
        // together with the chosen count and the room id.
        ApiResult apiResult = LiveApi.requestSendGift(model.getId(), type, number, getLiveActivity().getRoomId());
        NetClient.getInstance().enqueue(apiResult, new BaseApiCallback<App_pop_propActModel>() {
            @Override
            protected void onSuccess(ApiResponse apiResponse) {
                if (actModel.isOk()) {
                    // The inner view shows the diamonds first, and the sent toast appears only
                    // when is_much is 0.
                    propGiftView.showGiftDiamonds(model);
                    if (model.getIs_much() == 0) {
                        ToastUtils.show(model.getName() + "已发送");
                    }
                    // 通知外部送出的钻石数
                    if (giftSendListener != null) {
                        // The reported amount is unit diamonds times count, so 20 diamonds sent 5
                        // times gives 100. It is reported only after an ok response.
                        giftSendListener.onGiftSent(model.getDiamonds() * number);
                    }
                }
            }

            @Override
            protected void onError(ApiResponse apiResponse) {
                // A failure triggers a user-info request with no callback, so this panel shows no
                // error of its own.
                LiveApi.requestUserInfo(null);
            }
        });
    }

    // 清除动图和礼物事件
    public void stopAnimations() {
        // The null check is needed because propGiftView is assigned only in initViews, and the
        // host may call this before that has run.
        if (propGiftView != null) {
            propGiftView.stopCountdown();
            propGiftView.clearGiftEvents();
        }
    }

    @Override
    protected boolean handleTouch(MotionEvent event) { // 触摸事件
        // Any touch that reaches this view hides the panel with animation and is consumed.
        getVisibilityHandler().makeInvisible(true);
        return true;
    }

    @Override
    public boolean keepVisible() {
        getVisibilityHandler().makeInvisible(true);
        return true;
    }

    public interface GiftSendListener {
        void onGiftSent(int giftAmount); // 将送出的礼物金额传递给外部
    }

    // 设置 OnGiftSendListener
    public void setmOnGiftSendListener(GiftSendListener listener) {
        this.giftSendListener = listener;
    }
}
