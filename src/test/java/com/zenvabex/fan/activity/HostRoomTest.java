package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cf.ipig.model.CardInfo;
import cf.ipig.model.CardModel;

import com.sunday.eventbus.SDEventManager;
import com.tencent.rtmp.TXLivePusher;
import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.room.LivePushCreaterActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.bean.LiveMessageBean;
import com.zenvabex.fan.dialog.BeautyDialog;
import com.zenvabex.fan.dialog.CategoryPicker;
import com.zenvabex.fan.dialog.GestureEffectDialog;
import com.zenvabex.fan.dialog.GestureStyleDialog;
import com.zenvabex.fan.dialog.LiveCardDialog;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppLiveHotDataModel;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.Video_add_videoActModel;
import com.zenvabex.fan.model.custommsg.CustomMsgActivationOverdue;
import com.zenvabex.fan.model.custommsg.LiveMessage;
import com.zenvabex.fan.stubserver.StubServer;

import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A host creates a room and broadcasts it (stream, group, beauty and stickers, heartbeat
 * with robots, end-of-live totals, pay mode, contact card) against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HostRoomTest {

    private ActivityController<LivePushCreaterActivity> host;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void freshDevice() {
        CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ZERO;
        CommonConstants.DEFAULT_FLAG = "0";
        App.getInstance().logoutToLogin(false, null);
        PatternDotCache.clearPatternDot();
        AppConfig.setGestureCipherEnabled(false);
        AppConfig.setDeviceId(UUID.randomUUID().toString());
        AppContext.getInstance().clear();
    }

    @After
    public void closeHost() throws Exception {
        if (host != null) {
            host.pause().stop().destroy();
            host = null;
        }
        ScreenFlow.closeAll();
    }

    // ---- create a live room ----

    @Test
    public void aCertifiedHostCreatesARoomFromTheMainScreenAndOthersSeeIt() throws Exception {
        Activity main = StartAccountTest.startApp();
        assertFalse(main.findViewById(R.id.iv_create_live).isShown());
        HomeJobsTest.activateMe();
        // the operator certifies this user: the next start offers going live
        StubServer.certify(UserInfoCache.getUserId());
        main = StartAccountTest.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertTrue(main.findViewById(R.id.iv_create_live).isShown());
        main.findViewById(R.id.iv_create_live).performClick();
        Activity entry = StartAccountTest.follow(main);
        assertEquals(LiveCreateEntryActivity.class, entry.getClass());
        entry.findViewById(R.id.ll_create_live).performClick();
        Activity create = StartAccountTest.follow(entry);
        assertEquals(LiveCreateRoomActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.et_content_topic)).setText("新开的房间");
        create.findViewById(R.id.btn_live_start).performClick();

        assertTrue(ScreenFlow.await(() -> ShadowDialog.getLatestDialog() instanceof CategoryPicker
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        RecyclerView categories = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_category);
        WalletJobsTest.layOut(categories).getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        assertTrue(ScreenFlow.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        assertEquals(AppConfig.CREATER_ACTIVITY, next[0].getComponent().getClassName());
        int roomId = next[0].getIntExtra(AppConfig.EXTRA_ROOM_ID, 0);
        host = Robolectric.buildActivity(LivePushCreaterActivity.class, next[0]).setup();
        awaitOnAir(host.get());

        HomeJobsTest.loginNewDevice();
        HomeJobsTest.Capture<AppLiveHotDataModel> hot = new HomeJobsTest.Capture<AppLiveHotDataModel>() {
        };
        LiveApi.requestLiveHotData(1, hot);
        boolean listed = false;
        for (LiveRoomModel room : hot.await().getList()) {
            listed |= room.getRoom_id() == roomId;
        }
        assertTrue("room " + roomId + " not on the hot tab", listed);
    }

    @Test
    public void anUnactivatedAccountCannotGoLive() throws Exception {
        Activity main = StartAccountTest.startApp();
        Activity create = ScreenFlow.start(new Intent(main, LiveCreateRoomActivity.class));
        ((EditText) create.findViewById(R.id.et_content_topic)).setText("未激活");
        create.findViewById(R.id.btn_live_start).performClick();
        assertTrue(ScreenFlow.await(() -> "账号未激活".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        HomeJobsTest.Capture<Video_add_videoActModel> created = new HomeJobsTest.Capture<Video_add_videoActModel>() {
        };
        LiveApi.requestCreateLive("", "未激活", 1, 0, "", "", "", 0, 0, created);
        assertFalse(created.await().isOk());
    }

    // ---- broadcast as host ----

    @Test
    public void theHostStreamsInTheRoomGroupUntilItsActivationRunsOut() throws Exception {
        StartAccountTest.startApp();
        int roomId = goLive();
        LivePushCreaterActivity room = openHost(roomId);
        assertEquals(roomId, AppContext.getInstance().getRoomId());

        // the IM client posts each room row it receives; type 45 says the activation is over
        LiveMessageBean overdue = new LiveMessageBean();
        overdue.liveMessage = new LiveMessage(new CustomMsgActivationOverdue(), String.valueOf(roomId));
        SDEventManager.post(overdue);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
        assertFalse(pusher().isPushing());
        assertEquals("账号激活已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppContext.getInstance().getRoomId());

        closeHost();
        int liveIn = 1;
        for (int i = 0; i < 50 && (liveIn = video(roomId).getLive_in()) != 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("the live did not end", 0, liveIn);
    }

    // ---- beauty, effects and face stickers ----

    @Test
    public void theHostOpensTheBeautyEffectAndStickerPanels() throws Exception {
        StartAccountTest.startApp();
        LivePushCreaterActivity room = openHost(goLive());
        int[] entries = {R.id.tv_host_beauty, R.id.tv_host_effect, R.id.tv_host_sticker};
        Class<?>[] panels = {BeautyDialog.class, GestureEffectDialog.class, GestureStyleDialog.class};
        for (int i = 0; i < entries.length; i++) {
            room.findViewById(entries[i]).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertEquals(panels[i], shown.getClass());
            assertTrue(shown.isShowing());
            shown.dismiss();
        }
    }

    // ---- heartbeat, robots and end-of-live data ----

    @Test
    public void theHeartbeatAddsRobotsAndClosingShowsTheGiftTotals() throws Exception {
        StartAccountTest.startApp();
        String hostDevice = AppConfig.getDeviceId();
        int roomId = goLive();

        // a viewer on another device buys diamonds and sends two gifts of 10 diamonds
        String viewer = HomeJobsTest.loginNewDevice();
        buyDiamonds(viewer);
        HomeJobsTest.Capture<BaseActModel> gift = new HomeJobsTest.Capture<BaseActModel>() {
        };
        NetClient.getInstance().enqueue(LiveApi.requestSendGift(3, 1, 2, roomId), gift);
        assertTrue(gift.await().isOk());

        AppConfig.setDeviceId(hostDevice);
        HomeJobsTest.Capture<BaseActModel> login = new HomeJobsTest.Capture<BaseActModel>() {
        };
        LiveApi.requestLogin(null, null, login);
        assertTrue(login.await().isOk());
        LivePushCreaterActivity room = openHost(roomId);

        for (int i = 0; i < 30 && viewerCount(room) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            ScreenFlow.await(() -> viewerCount(room) > 0, 1500);
        }
        assertTrue("no robots joined", viewerCount(room) > 0);

        room.onBackPressed();
        WalletJobsTest.clickText(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(ScreenFlow.await(() -> room.findViewById(R.id.tv_ticket) != null
                && "20".equals(((TextView) room.findViewById(R.id.tv_ticket)).getText().toString()), 10000));
        assertTrue(Integer.parseInt(((TextView) room.findViewById(R.id.tv_viewer_number)).getText().toString()) > 0);
        assertFalse(pusher().isPushing());
        assertEquals(0, video(roomId).getLive_in());
    }

    // ---- paid mode ----

    @Test
    public void theHostSwitchesTheRoomToPayPerMinute() throws Exception {
        StartAccountTest.startApp();
        int roomId = goLive();
        LivePushCreaterActivity room = openHost(roomId);
        TextView pay = (TextView) room.findViewById(R.id.tv_host_live_pay);
        assertTrue("pay mode not offered", ScreenFlow.await(() -> pay.getVisibility() == View.VISIBLE, 10000));

        pay.performClick();
        WalletJobsTest.clickText(ShadowDialog.getLatestDialog(), "按时付费");
        assertTrue(ScreenFlow.await(() -> pay.getText().toString().endsWith("秒后收费"), 10000));
        assertFalse(pay.isEnabled());
        App_get_videoActModel stored = video(roomId);
        assertEquals(1, stored.getIs_live_pay());
        assertEquals(0, stored.getLive_pay_type());
    }

    // ---- paid contact card ----

    @Test
    public void theHostSavesAPaidContactCard() throws Exception {
        StartAccountTest.startApp();
        LivePushCreaterActivity room = openHost(goLive());
        room.findViewById(R.id.tv_host_card).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof LiveCardDialog);
        View open = card.findViewById(R.id.sb_switch);
        // the saved card (none yet) arrives and turns the switch off
        assertTrue(ScreenFlow.await(() -> !((cn.galvator.lib.switchbutton.FSwitchButton) open).isChecked(), 10000));
        open.performClick();
        ((EditText) card.findViewById(R.id.et_way)).setText("wx_host");
        ((EditText) card.findViewById(R.id.et_diamond_num)).setText("20");
        ((EditText) card.findViewById(R.id.et_notice)).setText("送礼加微信");
        card.findViewById(R.id.tv_save).performClick();
        assertTrue(ScreenFlow.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        HomeJobsTest.Capture<CardModel> saved = new HomeJobsTest.Capture<CardModel>() {
        };
        LiveApi.requestCardInfo(UserInfoCache.getUserId(), saved);
        CardInfo info = saved.await().getInfo();
        assertEquals("1|wx_host", info.getWeixin_account());
        assertEquals("20", info.getWeixin_price());
        assertEquals("送礼加微信", info.getWiki());
        assertEquals(1, info.getIs_open());
    }

    // ---- helpers ----

    /** This device's user pays activation (settled by the test) and creates a room by the API. */
    private static int goLive() throws Exception {
        HomeJobsTest.activateMe();
        HomeJobsTest.Capture<Video_add_videoActModel> created = new HomeJobsTest.Capture<Video_add_videoActModel>() {
        };
        LiveApi.requestCreateLive("", "主播测试", 1, 0, "深圳", "", "", 0, 0, created);
        int roomId = created.await().getRoom_id();
        assertTrue(roomId > 0);
        return roomId;
    }

    /** Opens the host screen as AppConfig.createLive does and waits until it streams in its group. */
    private LivePushCreaterActivity openHost(int roomId) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), AppConfig.CREATER_ACTIVITY)
                .putExtra(AppConfig.EXTRA_ROOM_ID, roomId);
        host = Robolectric.buildActivity(LivePushCreaterActivity.class, intent).setup();
        awaitOnAir(host.get());
        return host.get();
    }

    private static void awaitOnAir(LivePushCreaterActivity room) throws InterruptedException {
        assertTrue("no stream", ScreenFlow.await(() -> room.getRoomInfo() != null && pusher().isPushing()
                && room.getRoomInfo().getPush_rtmp().equals(pusher().getPushUrl()), 10000));
        // the IM tunnel retries on the looper's clock until its socket is open: let time pass
        String group = room.getRoomInfo().getGroup_id();
        for (int i = 0; i < 20 && !group.equals(AppContext.getInstance().getGroupId()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ScreenFlow.await(() -> group.equals(AppContext.getInstance().getGroupId()), 500);
        }
        assertEquals("no chat group", group, AppContext.getInstance().getGroupId());
    }

    private static TXLivePusher pusher() {
        return AppContext.getLivePusher().getPusher();
    }

    /** The room as the server has it now (read without the room's own event). */
    private static App_get_videoActModel video(int roomId) throws InterruptedException {
        HomeJobsTest.Capture<App_get_videoActModel> answer = new HomeJobsTest.Capture<App_get_videoActModel>() {
        };
        NetClient.getInstance().enqueue(new ApiResult("app", "get_video").put("room_id", roomId), answer);
        return answer.await();
    }

    private static void buyDiamonds(String userId) throws Exception {
        HomeJobsTest.Capture<App_rechargeActModel> info = new HomeJobsTest.Capture<App_rechargeActModel>() {
        };
        LiveApi.requestRechargeInfo(info);
        PayItemModel channel = info.await().getPay_list().get(0);
        HomeJobsTest.Capture<App_payActModel> pay = new HomeJobsTest.Capture<App_payActModel>() {
        };
        LiveApi.requestPay(userId, channel.getId(), channel.getRule_list().get(0).getId(), 0, pay);
        assertTrue(StubServer.settleOrder(Uri.parse(pay.await().getPay().getUrl()).getQueryParameter("order_id")));
    }

    private static int viewerCount(Activity room) {
        String text = ((TextView) room.findViewById(R.id.tv_host_viewer_number)).getText().toString();
        return text.isEmpty() ? 0 : Integer.parseInt(text.replaceAll("\\D", ""));
    }
}
