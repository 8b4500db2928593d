package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.room.LiveLayoutViewerExtendActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppActivatePayPayActModel;
import com.zenvabex.fan.model.AppActivatePayPurchaseActModel;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.model.Video_add_videoActModel;
import com.zenvabex.fan.stubserver.StubServer;

import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A user opens a live room from the main screen, watches it, chats over the room
 * socket and sees the end screen when the host ends the live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ViewerRoomTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void closeScreens() throws Exception {
        ScreenFlow.closeAll();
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

    static class Answer<T> extends BaseApiCallback<T> {
        T model;

        @Override
        protected void onSuccess(ApiResponse response) {
            model = actModel;
        }

        T await() throws InterruptedException {
            assertTrue("no answer", ScreenFlow.await(() -> model != null, 10000));
            return model;
        }
    }

    /** The current user pays activation (settled by the test) and goes live; returns the room id. */
    static int goLive(String title) throws InterruptedException {
        Answer<AppActivatePayPurchaseActModel> rules = new Answer<AppActivatePayPurchaseActModel>() {
        };
        LiveApi.requestActivatePurchase(rules);
        Answer<AppActivatePayPayActModel> order = new Answer<AppActivatePayPayActModel>() {
        };
        LiveApi.requestActivatePay(rules.await().getPay_list().get(0).getId(), rules.model.getRule_list().get(0).getId(), order);
        StubServer.settleOrder(Uri.parse(order.await().getPay().getUrl()).getQueryParameter("order_id"));
        Answer<Video_add_videoActModel> created = new Answer<Video_add_videoActModel>() {
        };
        LiveApi.requestCreateLive("", title, 1, 0, "深圳", "", "", 0, 0, created);
        return created.await().getRoom_id();
    }

    private static int chatLines(Activity room) {
        RecyclerView list = (RecyclerView) room.findViewById(R.id.rv_content);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void viewerWatchesChatsAndSeesTheEndScreen() throws Exception {
        StartAccountTest.startApp();
        String hostDevice = AppConfig.getDeviceId();
        String hostNick = UserInfoCache.getUserInfo().getNick_name();
        int roomId = goLive("观众测试");

        freshDevice();
        Activity main = StartAccountTest.startApp();
        LiveRoomModel cell = new LiveRoomModel();
        cell.setRoom_id(roomId);
        AppConfig.joinRoom(cell, main);
        Activity screen = StartAccountTest.follow(main);
        assertEquals(LiveLayoutViewerExtendActivity.class, screen.getClass());
        LiveLayoutViewerExtendActivity room = (LiveLayoutViewerExtendActivity) screen;

        // the room's info is shown and its stream plays
        assertTrue(ScreenFlow.await(() -> room.getRoomInfo() != null && room.getPlayControl().isPlaying(), 10000));
        assertEquals(hostNick, ((TextView) room.findViewById(R.id.tv_nick_name)).getText().toString());
        // the room socket sends its first requests 3 s after it was created, once connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ScreenFlow.await(() -> room.getMsgBusiness().canSendMsg(), 10000));

        // a line sent from the input comes back over the socket into the chat list
        int before = chatLines(room);
        room.openSendMessage(null);
        ((EditText) room.findViewById(R.id.et_content)).setText("大家好");
        room.findViewById(R.id.tv_send).performClick();
        // the chat list takes the queued lines on its 500 ms tick (looper time): let time pass
        for (int i = 0; i < 20 && chatLines(room) <= before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ScreenFlow.await(() -> chatLines(room) > before, 500);
        }
        assertTrue(chatLines(room) > before);

        // the host ends the live; the viewer gets the end screen
        AppConfig.setDeviceId(hostDevice);
        Answer<BaseActModel> login = new Answer<BaseActModel>() {
        };
        LiveApi.requestLogin(null, null, login);
        login.await();
        Answer<BaseActModel> end = new Answer<BaseActModel>() {
        };
        LiveApi.requestEndVideo(roomId, end);
        end.await();
        assertTrue(ScreenFlow.await(() -> room.findViewById(R.id.view_room_viewer_finish).getVisibility() == View.VISIBLE, 10000));
        assertTrue(!room.getPlayControl().isPlaying());
    }
}
