package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.room.LiveLayoutViewerExtendActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.appview.LiveAdvertView;
import com.zenvabex.fan.appview.LiveLargeGiftInfoView;
import com.zenvabex.fan.appview.LiveSendPropGiftView;
import com.zenvabex.fan.dialog.LivePayDialog;
import com.zenvabex.fan.dialog.PayPromptDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.App_do_loginActModel;
import com.zenvabex.fan.model.App_set_adminActModel;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.stubserver.StubServer;
import com.zenvabex.fan.util.ConfigDecoder;
import com.zenvabex.fan.util.FileDirs;
import com.zenvabex.fan.view.LiveGiftPlayView;
import com.zenvabex.fan.view.LiveViewerJoinRoomView;

import java.io.File;
import java.time.Duration;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What a viewer does in a live room beyond watching and chatting (gifts, room
 * events and effects, user cards, paid rooms, the advert, daily tasks, broadcasts, the ranking).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ViewerRoomJobsTest {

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
    }


    @Test
    public void aGiftSentFromThePanelCostsItsPricePlaysInTheRoomAndRanksTheSender() throws Exception {
        HomeJobsTest.loginNewDevice();
        int roomId = ViewerRoomTest.goLive("礼物测试");

        freshDevice();
        Activity main = StartAccountTest.startApp();
        String nick = UserInfoCache.getUserInfo().getNick_name();
        buyDiamonds(UserInfoCache.getUserId(), 1);
        LiveLayoutViewerExtendActivity room = enter(main, roomId);
        int lines = chatLines(room);

        // bottom gift button -> panel -> the cheapest gift (1 diamond) in the count the
        // panel offers first (the stand-in recommends 66) -> send
        room.findViewById(R.id.menu_send_gift).performClick();
        LiveSendPropGiftView panel = HomeJobsTest.find(room.getWindow().getDecorView(), LiveSendPropGiftView.class);
        assertNotNull(panel);
        assertTrue("no gifts", ScreenFlow.await(() -> clickable(WalletJobsTest.layOut(panel), "玫瑰") != null, 10000));
        clickable(panel, "玫瑰").performClick();
        long before = UserInfoCache.getUserInfo().getDiamonds();
        panel.findViewById(R.id.tv_send).performClick();
        assertTrue(ScreenFlow.await(() -> me().getDiamonds() == before - 66, 10000));

        // the gift comes back over the room socket, plays and takes a chat line;
        // the viewer's own entry plays its entry effect
        LiveGiftPlayView play = (LiveGiftPlayView) room.findViewById(R.id.view_gift_play0);
        assertTrue(ScreenFlow.await(() -> play.getCurrentMsg() != null, 10000));
        assertEquals(nick, ((TextView) play.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(chatLines(room) > lines);
        assertNotNull(HomeJobsTest.find(room.findViewById(R.id.fl_viewer_join), LiveViewerJoinRoomView.class));

        // the 66 roses count 66 tickets for the host; 1314 roses chosen under 更多 are checked
        // against the balance (234 left) and not sent;
        // a send the stand-in refuses (the cached balance was out of date) adds nothing to the
        // host's tickets
        TextView ticket = (TextView) room.findViewById(R.id.tv_ticket);
        String tickets = ticket.getText().toString();
        assertEquals("票数 66", tickets);
        panel.findViewById(R.id.tv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickable(WalletJobsTest.layOut(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "1314").performClick();
        panel.findViewById(R.id.tv_send).performClick();
        assertFalse(ScreenFlow.await(() -> "钻石不足".equals(ShadowToast.getTextOfLatestToast()), 3000));
        UserInfoCache.setDiamonds(1314);
        panel.findViewById(R.id.tv_send).performClick();
        assertTrue(ScreenFlow.await(() -> "钻石不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(tickets, ticket.getText().toString());
        UserInfoCache.setDiamonds(me().getDiamonds());

        // the host's tickets open the room's contribution ranking with the sender first
        room.findViewById(R.id.tv_ticket).performClick();
        Activity cont = StartAccountTest.follow(room);
        assertEquals(LiveContActivity.class, cont.getClass());
        assertTrue(ScreenFlow.await(() -> nick.equals(((TextView) cont.findViewById(R.id.tv_nick_1)).getText().toString()), 10000));
    }


    @Test
    public void aRoomAdminActsOnAFanFromTheCardClaimsATaskAndOpensABroadcast() throws Exception {
        HomeJobsTest.loginNewDevice();
        String hostDevice = AppConfig.getDeviceId();
        int roomId = ViewerRoomTest.goLive("房管测试");
        // a fan with 1040 diamonds who has a live room of its own
        String fanId = HomeJobsTest.loginNewDevice();
        String fanDevice = AppConfig.getDeviceId();
        HomeJobsTest.activateMe();
        buyDiamonds(fanId, 2);
        buyDiamonds(fanId, 0);
        int otherRoom = ViewerRoomTest.goLive("粉丝直播");

        freshDevice();
        Activity main = StartAccountTest.startApp();
        String viewerDevice = AppConfig.getDeviceId();
        String viewerId = UserInfoCache.getUserId();
        login(hostDevice);
        HomeJobsTest.Capture<App_set_adminActModel> admin = new HomeJobsTest.Capture<App_set_adminActModel>() {
        };
        LiveApi.setAdmin(viewerId, admin);
        assertEquals(1, admin.await().getHas_admin());
        login(viewerDevice);
        LiveLayoutViewerExtendActivity room = enter(main, roomId);

        // the fan's gift in this room takes a chat line; its large gift elsewhere is
        // announced here by the large-gift banner
        String fan = switchTo(fanDevice).getUser_info().getNick_name();
        send(1, 1, roomId);
        send(4, 2, otherRoom);
        switchTo(viewerDevice);
        RecyclerView chat = (RecyclerView) room.findViewById(R.id.rv_content);
        assertTrue(ScreenFlow.await(() -> lineOf(chat, fan) != null, 10000));
        LiveLargeGiftInfoView banner = (LiveLargeGiftInfoView) ((ViewGroup) room.findViewById(R.id.fl_large_gift)).getChildAt(0);
        TextView bannerText = (TextView) banner.findViewById(R.id.tv_content);
        assertTrue(ScreenFlow.await(() -> bannerText.getText().toString().startsWith(fan), 10000));

        // the fan's line opens the fan's card: follow, then mention
        lineOf(chat, fan).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        TextView nickView = (TextView) card.findViewById(R.id.tv_nick_name);
        assertTrue(ScreenFlow.await(() -> fan.equals(nickView.getText().toString()), 10000));
        card.findViewById(R.id.tv_follow).performClick();
        assertTrue(ScreenFlow.await(() -> !card.findViewById(R.id.tv_follow).isClickable(), 10000));
        card.findViewById(R.id.tv_reply).performClick();
        assertEquals("@" + fan, ((TextView) room.findViewById(R.id.et_content)).getText().toString().trim());

        // as room admin the viewer mutes the fan for 10 minutes (the fan's lines go) ...
        lineOf(chat, fan).performClick();
        assertTrue(ScreenFlow.await(() -> fan.equals(nickView.getText().toString()), 10000));
        card.findViewById(R.id.tv_tip_off).performClick();
        clickMenu(1);
        clickMenu(0);
        assertTrue(ScreenFlow.await(() -> lineOf(chat, fan) == null, 10000));
        // ... and reports the fan from the same menu
        card.findViewById(R.id.tv_tip_off).performClick();
        clickMenu(0);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(ScreenFlow.await(() -> ((ListView) report.findViewById(R.id.lv_content)).getCount() > 0, 10000));
        report.findViewById(R.id.tv_submit).performClick();
        String done = room.getString(R.string.room_report_done);
        assertTrue(ScreenFlow.await(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000));

        // following someone completes a daily task; its award is claimed from the room
        long diamonds = me().getDiamonds();
        ((ViewGroup) room.findViewById(R.id.fl_live_led_task)).getChildAt(0).performClick();
        Dialog tasks = ShadowDialog.getLatestDialog();
        assertTrue(ScreenFlow.await(() -> rowOf(tasks, "关注主播") != null, 10000));
        TextView claim = (TextView) rowOf(tasks, "关注主播").findViewById(R.id.tv_receive_award);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        assertTrue(ScreenFlow.await(() -> me().getDiamonds() == diamonds + 5, 10000));

        // an operator's broadcast scrolls over the room and opens its page
        tasks.dismiss();
        String page = StubServer.apiUrl() + "h5/activity.html";
        StubServer.broadcast("今晚八点活动", page, ConfigDecoder.decodeDeviceSalt());
        TextView cast = (TextView) room.findViewById(R.id.fl_notice).findViewById(R.id.tv_content);
        assertTrue(ScreenFlow.await(() -> "今晚八点活动".equals(cast.getText().toString()), 10000));
        cast.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveH5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("extra_url"));
    }


    @Test
    public void aNonVipSeesTheOperatorsAdvertAndWatchesAPaidRoomOnceTheBalanceCoversTheFee() throws Exception {
        HomeJobsTest.loginNewDevice();
        String hostDevice = AppConfig.getDeviceId();
        int roomId = ViewerRoomTest.goLive("付费测试");

        freshDevice();
        // the operator's room advert: the viewer's start fetches its file
        StubServer.setAdvert(2, "21", 8, StubServer.apiUrl() + "h5/ad.html");
        Activity main;
        try {
            main = StartAccountTest.startApp();
            StartAccountTest.fetchAdverts(new File(FileDirs.getDir(RuntimeEnvironment.getApplication(), "liveImg"), "21.jpg"));
        } finally {
            StubServer.setAdvert(2, "", 0, "");
        }
        String viewerDevice = AppConfig.getDeviceId();

        // the advert counts down over the room; skipping it needs VIP, which it offers
        LiveLayoutViewerExtendActivity room = enter(main, roomId);
        ViewGroup slot = (ViewGroup) room.findViewById(R.id.fl_advert);
        LiveAdvertView advert = HomeJobsTest.find(slot, LiveAdvertView.class);
        assertNotNull(advert);
        advert.findViewById(R.id.tv_count_down).performClick();
        clickText(ShadowDialog.getLatestDialog(), "是");
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRechargeVipActivity.class.getName(), vip.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(slot.getParent());

        // the host makes the room pay per minute while this viewer (no diamonds)
        // watches: black cover and fee prompt, nothing charged; entering asks for a recharge
        switchTo(hostDevice);
        Quiet<BaseActModel> paid = new Quiet<BaseActModel>() {
        };
        LiveApi.requestLivePay(0, 0, roomId, 0, paid);
        assertTrue(paid.await().isOk());
        switchTo(viewerDevice);
        assertTrue(ScreenFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PayPromptDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_pay_bg_black).getVisibility());
        assertFalse(room.getPlayControl().isPlaying());
        clickText(ShadowDialog.getLatestDialog(), room.getString(R.string.room_pay_prompt_enter));
        assertTrue(ScreenFlow.await(() -> ShadowDialog.getLatestDialog() instanceof LivePayDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertFalse(room.getPlayControl().isPlaying());
        clickText(ShadowDialog.getLatestDialog(), "充值");
        Intent recharge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRechargeDiamondsActivity.class.getName(), recharge.getComponent().getClassName());

        // with 60 diamonds the next deduction (every 30 s) charges the fee of 10 once for the
        // minute, and the stream plays without the cover
        buyDiamonds(UserInfoCache.getUserId(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ScreenFlow.await(() -> room.getPlayControl().isPlaying(), 10000));
        assertEquals(View.GONE, room.findViewById(R.id.ll_pay_bg_black).getVisibility());
        assertEquals(50, me().getDiamonds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ScreenFlow.await(() -> false, 1000);
        assertEquals(50, me().getDiamonds());
        assertTrue(room.getPlayControl().isPlaying());

        // re-entering within the paid minute: no prompt, the stream plays at once, and the fee is
        // charged again only once the minute is over (the stand-in's clock is the real one)
        ScreenFlow.back(room);
        LiveLayoutViewerExtendActivity again = enter(main, roomId);
        assertTrue(ScreenFlow.await(() -> again.getPlayControl().isPlaying(), 10000));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PayPromptDialog && d.isShowing()));
        assertEquals(View.GONE, again.findViewById(R.id.ll_pay_bg_black).getVisibility());
        assertEquals(50, me().getDiamonds());
        long end = System.currentTimeMillis() + 75000;
        while (me().getDiamonds() == 50 && System.currentTimeMillis() < end) {
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        assertEquals(40, me().getDiamonds());
        assertTrue(again.getPlayControl().isPlaying());

        // a new viewer with enough diamonds enters the paid room: cover and fee prompt, nothing
        // plays; 进入 charges the fee once for the minute and the stream plays without the cover
        ScreenFlow.back(again);
        freshDevice();
        Activity next = StartAccountTest.startApp();
        buyDiamonds(UserInfoCache.getUserId(), 0);
        LiveLayoutViewerExtendActivity payer = enter(next, roomId);
        assertTrue(ScreenFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PayPromptDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(View.VISIBLE, payer.findViewById(R.id.ll_pay_bg_black).getVisibility());
        assertFalse(payer.getPlayControl().isPlaying());
        assertEquals(60, me().getDiamonds());
        clickText(ShadowDialog.getLatestDialog(), payer.getString(R.string.room_pay_prompt_enter));
        assertTrue(ScreenFlow.await(() -> payer.getPlayControl().isPlaying(), 10000));
        assertEquals(View.GONE, payer.findViewById(R.id.ll_pay_bg_black).getVisibility());
        assertEquals(50, me().getDiamonds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ScreenFlow.await(() -> false, 1000);
        assertEquals(50, me().getDiamonds());
    }

    // ---- helpers ----

    private static LiveLayoutViewerExtendActivity enter(Activity from, int roomId) throws Exception {
        LiveRoomModel cell = new LiveRoomModel();
        cell.setRoom_id(roomId);
        AppConfig.joinRoom(cell, from);
        Activity screen = StartAccountTest.follow(from);
        assertEquals(LiveLayoutViewerExtendActivity.class, screen.getClass());
        LiveLayoutViewerExtendActivity room = (LiveLayoutViewerExtendActivity) screen;
        assertTrue(ScreenFlow.await(() -> room.getRoomInfo() != null, 10000));
        // the room socket sends its first requests 3 s after it was created, once connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ScreenFlow.await(() -> room.getMsgBusiness().canSendMsg(), 10000));
        return room;
    }

    /** Buys a diamond rule (the stand-in's: 60, 300, 980) for the session's user; the test settles it. */
    private static void buyDiamonds(String userId, int rule) throws Exception {
        HomeJobsTest.Capture<App_rechargeActModel> info = new HomeJobsTest.Capture<App_rechargeActModel>() {
        };
        LiveApi.requestRechargeInfo(info);
        PayItemModel channel = info.await().getPay_list().get(0);
        HomeJobsTest.Capture<App_payActModel> pay = new HomeJobsTest.Capture<App_payActModel>() {
        };
        LiveApi.requestPay(userId, channel.getId(), channel.getRule_list().get(rule).getId(), 0, pay);
        assertTrue(StubServer.settleOrder(Uri.parse(pay.await().getPay().getUrl()).getQueryParameter("order_id")));
        me();
    }

    /** The session user as the server has it now (the app keeps it in UserInfoCache). */
    private static com.zenvabex.fan.model.UserModel me() {
        HomeJobsTest.Capture<AppUserInfoActModel> info = new HomeJobsTest.Capture<AppUserInfoActModel>() {
        };
        LiveApi.requestUserInfo(info);
        try {
            return info.await().getUser();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the device's user in through the API; the session is the app's until the next login. */
    private static App_do_loginActModel login(String device) throws Exception {
        AppConfig.setDeviceId(device);
        HomeJobsTest.Capture<App_do_loginActModel> login = new HomeJobsTest.Capture<App_do_loginActModel>() {
        };
        LiveApi.requestLogin(null, null, login);
        return login.await();
    }

    /** A callback awaited off the main thread, so nothing the app queued there runs meanwhile. */
    static class Quiet<T> extends BaseApiCallback<T> {
        private volatile boolean parsed;

        @Override
        protected void parse(ApiResponse response) {
            super.parse(response);
            parsed = true;
        }

        T await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!parsed && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue("no answer in time", parsed);
            return actModel;
        }
    }

    /**
     * Logs the device's user in without running the app's main thread: the room sees the new
     * session only from its next request on.
     */
    private static App_do_loginActModel switchTo(String device) throws Exception {
        AppConfig.setDeviceId(device);
        Quiet<App_do_loginActModel> login = new Quiet<App_do_loginActModel>() {
        };
        LiveApi.requestLogin(null, null, login);
        App_do_loginActModel answer = login.await();
        assertTrue(answer.isOk());
        return answer;
    }

    private static void clickText(Dialog dialog, String text) {
        assertNotNull("no dialog", dialog);
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session user sends a gift into a room. */
    private static void send(int giftId, int count, int roomId) throws Exception {
        Quiet<BaseActModel> gift = new Quiet<BaseActModel>() {
        };
        NetClient.getInstance().enqueue(LiveApi.requestSendGift(giftId, 0, count, roomId), gift);
        assertTrue(gift.await().isOk());
    }

    /** The clickable chat line (laid out) whose text holds the given nick, or null. */
    private static View lineOf(RecyclerView chat, String nick) {
        WalletJobsTest.layOut(chat);
        for (int i = 0; i < chat.getChildCount(); i++) {
            View found = findContaining(chat.getChildAt(i), nick);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findContaining(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findContaining(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a dialog's list that shows the given text, or null. */
    private static View rowOf(Dialog dialog, String text) {
        RecyclerView list = (RecyclerView) WalletJobsTest.layOut(dialog.findViewById(R.id.rv_tasks_content));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the item at the given position of the menu dialog shown last. */
    private static void clickMenu(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View item = withTag(ShadowDialog.getLatestDialog().getWindow().getDecorView(), position);
        assertNotNull("no menu item " + position, item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withTag(View v, Object tag) {
        if (tag.equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withTag(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int chatLines(Activity room) {
        RecyclerView list = (RecyclerView) room.findViewById(R.id.rv_content);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The clickable view showing the given text (or its nearest clickable parent), or null. */
    private static View clickable(View root, String text) {
        View v = findText(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
