/*
 * Drives a live room's periodic heartbeat and a few related room requests. After the base
 * presenter handles video info in onGetVideo, startMonitor schedules monitorRunnable on a loop
 * timer. Each tick takes MonitorData from the view, sends it, and routes the reply back to the
 * view, including a one-time attestation tip and an IM type check against cached init data.
 * setView needs to have run before these callbacks fire, since they call the view directly.
 * release stops the timer, detaches the shared end-video callback and cancels tagged requests.
 */
package com.zenvabex.fan.business;

import android.text.TextUtils;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.App_end_videoActModel;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_monitorActModel;
import com.zenvabex.fan.model.App_plugin_initActModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.LiveQualityData;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.timer.LoopTimer;
import cn.galvator.lib.timer.impl.SimpleLoopTimer;

public class LiveMonitorPresenter extends BaseLivePresenter {

    /**
     * Created on the first start and reused by later ones; stopMonitor stops it but keeps the
     * object.
     */
    private LoopTimer timer;
    /**
     * Replaced with a new controller on each startMonitor; its addRandomRobots runs at the start
     * of every tick.
     */
    private RobotController monitorTask;
    /**
     * The same object is also handed to the base through setLiveView, so both layers call one
     * view.
     */
    private MonitorView view;

    /**
     * Static, so one callback object serves every presenter instance. Its view is whatever
     * registerEndVideo last set, and release sets it to null, after which a late success reaches
     * no view.
     */
    private static ViewHolderBase<App_end_videoActModel> endVideoCallback = new ViewHolderBase<App_end_videoActModel>() {

        @Override
        protected void onSuccess(ApiResponse response) {
            // Only an OK response is forwarded, and only while a view is attached.
            if(actModel.isOk()) {
                if(view != null) {
                    view.onEndVideo(actModel);
                }
            }
        }
    };

    /**
     * Set once the tip has been shown and never cleared, so each presenter instance shows it at
     * most once.
     */
    private boolean attestationShown;

    public LiveMonitorPresenter(AppEnv host) {
        super(host);
    }

    public void setView(MonitorView view) {
        this.view = view;
        super.setLiveView(view);
    }

    /**
     * The four request variants differ only in the type code, 0 to 3. Variant 1 also sends the
     * host's group id, and none of them passes a callback.
     */
    public void requestLiveData() {
        LiveApi.requestVideoState(getHost().getRoomId(), null, 0, null);
    }

    public void requestLiveDataWithUrl() {
        LiveApi.requestVideoState(getHost().getRoomId(), getHost().getGroupId(), 1, null);
    }

    public void requestLiveDataType2() {
        LiveApi.requestVideoState(getHost().getRoomId(), null, 2, null);
    }

    public void requestLiveDataType3() {
        LiveApi.requestVideoState(getHost().getRoomId(), null, 3, null);
    }

    /**
     * 注入插件
     */
    public void requestPlugins() {
        // Tagged with this presenter's tag so release cancels it; only an OK result reaches the
        // view.
        LiveApi.requestPluginInit(new BaseApiCallback<App_plugin_initActModel>() {

            @Override
            public String getRequestTag() {
                return LiveMonitorPresenter.this.getTag();
            }

        @Override
        protected void onSuccess(ApiResponse response) {
            if(actModel.isOk()){
                view.onPluginInit(actModel);
            }
        }
        });
    }


    @Override
    protected void onGetVideo(App_get_videoActModel model) {
        super.onGetVideo(model);
        startMonitor();
    }


    private void startMonitor() {
        // 获取心跳间隔时间
        long monitorSecond = 0;
        // The interval is in milliseconds: monitor_second from cached init data times 1000L, so 10
        // gives 10000 ms. Missing init data, or a value of zero or less, falls back to 5000 ms.
        InitActModel initActModel = InitDataCache.getInitData();
        if (initActModel != null) {
            monitorSecond = initActModel.getMonitor_second() * 1000L;
        }
        if (monitorSecond <= 0) {
            monitorSecond = 5 * 1000;
        }

        // A fresh controller on every start, bound to the host's current room id.
        monitorTask = new RobotController(getHost().getRoomId(), this);

        if(timer == null) {
            timer = new SimpleLoopTimer();
        }

        // setPeriod runs before each start, so a restart uses the interval just read from init
        // data.
        timer.setPeriod(monitorSecond);
        timer.start(monitorRunnable);
    }

    /**
     * One heartbeat tick: robots first, then the view's data is logged and posted. Null data is
     * still sent, just without the log line.
     */
    private Runnable monitorRunnable = new Runnable() {
        @Override
        public void run() {
            if(monitorTask != null) {
                monitorTask.addRandomRobots();
            }

            MonitorData data = view.getMonitorData();

            if(data != null) {
                Logger.info("monitor data:" + data.toString());
            }

            LiveApi.requestMonitor(data, new BaseApiCallback<App_monitorActModel>() {

                @Override
                public String getRequestTag() {
                    return LiveMonitorPresenter.this.getTag();
                }

                @Override
                protected void onSuccess(ApiResponse response) {
                    applyMonitorModel(actModel);

                    // 处理认证提示
                    if(actModel.getAttestation() != null) {
                        // A tip shows only when the flag equals 1 and the tip text is non-empty.
                        if(actModel.getAttestation().getIs_attestation_tips() == 1 && !TextUtils.isEmpty(actModel.getAttestation().getAttestation_tips())) {
                            if(!attestationShown) {
                                attestationShown = true;
                                showAttestationTips(actModel.getAttestation().getAttestation_tips());
                            }
                        }
                    }

                    // A mismatch needs both IM types to be non-empty and different. If either side
                    // is empty, the check is skipped and the view is not told.
                    InitActModel initActModel = InitDataCache.getInitData();
                    if (initActModel != null && !TextUtils.isEmpty(initActModel.getIm_type())
                            && !TextUtils.isEmpty(actModel.getIm_type()) && !initActModel.getIm_type().equals(actModel.getIm_type())) {

                        Logger.info("imType >> init im = " + initActModel.getIm_type() + " 心跳 im = " + actModel.getIm_type());
                        notifyImTypeChanged();

                    }
                }
            });
        }
    };

    private void applyMonitorModel(App_monitorActModel model) {
        view.onMonitor(model);
    }

    private void showAttestationTips(String tips) {
        view.onAttestationTips(tips);
    }

    private void notifyImTypeChanged() {
        view.onImTypeMismatch();
    }

    /**
     * Points the shared static callback at this presenter's view before sending, so the result
     * goes to whichever presenter registered last.
     */
    public void registerEndVideo() {
        endVideoCallback.setView(view);
        LiveApi.requestEndVideo(getHost().getRoomId(), endVideoCallback);
    }

    /**
     * The presenter calls these from its requests and heartbeat, apart from getMonitorData, which
     * each tick pulls from the view.
     */
    public interface MonitorView extends LiveView {
        void onMonitor(App_monitorActModel model);

        void onAttestationTips(String tips);

        MonitorData getMonitorData();

        void onImTypeMismatch();

        void onEndVideo(App_end_videoActModel model);

        void onPluginInit(App_plugin_initActModel model);
    }

    //////////////////////////////////////////////////////////////////////////////////

    public static class MonitorData {
        /** 房间号 */
        public int roomId;
        /** 观众数 */
        public int viewerNumber;
        /** 当前币 */
        public long ticketNumber;
        /** 连麦用户数量 */
        public int linkMicNumber;

        /** 视频质量信息 */
        public LiveQualityData liveQualityData;

        /**
         * Joins the fields with CRLF breaks for the heartbeat log; a null liveQualityData prints
         * as "null".
         */
        @Override
        public String toString() {
            return "roomId:" + roomId
            + "\r\nviewerNumber:" + viewerNumber
            + "\r\nticketNumber:" + ticketNumber
            + "\r\nlinkMicNumber:" + linkMicNumber
            + "\r\nliveQualityData:" + liveQualityData
            + "\r\n";
        }
    }

    ///////////////////////////////////////////////////////

    @Override
    public void release() {
        // Stopping the timer first ends heartbeats before the base cancels in-flight tagged
        // requests.
        stopMonitor();
        // Detaches the static callback so it keeps no reference to this view after release.
        endVideoCallback.setView(null);
        super.release();
    }

    /**
     * Public so the heartbeat can be halted without a full release; the timer object is kept, so
     * startMonitor can run again.
     */
    public void stopMonitor() {
        if (timer != null) {
            timer.stop();
        }

        if(monitorTask != null) {
            monitorTask.release();
        }
    }

    /**
     * Gives the static end-video callback a view through a setter, since a static instance cannot
     * reach any presenter's fields.
     */
    private static abstract class ViewHolderBase<T> extends BaseApiCallback<T> {
        protected MonitorView view;

        public void setView(MonitorView view) {
            this.view = view;
        }
    }

}
