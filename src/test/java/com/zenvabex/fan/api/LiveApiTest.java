package com.zenvabex.fan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import cn.galvator.lib.http.core.response.ApiResponse;

import com.zenvabex.fan.dialog.EncryptConfigLoader;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppActivatePayPayActModel;
import com.zenvabex.fan.model.AppActivatePayPurchaseActModel;
import com.zenvabex.fan.model.AppEncryptActModel;
import com.zenvabex.fan.model.AppLiveHotDataModel;
import com.zenvabex.fan.model.AppUserActivateActModel;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.App_do_loginActModel;
import com.zenvabex.fan.model.App_followActModel;
import com.zenvabex.fan.model.App_my_follow_ActModel;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.App_pop_propActModel;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.App_propActModel;
import com.zenvabex.fan.model.LiveGiftModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.PropGiftListModel;
import com.zenvabex.fan.model.RuleItemModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.Video_add_videoActModel;
import com.zenvabex.fan.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/**
 * LiveApi against the running stand-in backend: encrypted answers, login and session, follows,
 * room list, gifts and orders.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveApiTest {

    /** Stores the parsed model of one answer; await() idles the main looper until it arrives. */
    static class Capture<T> extends BaseApiCallback<T> {
        volatile T model;
        volatile boolean failed;

        @Override
        protected void onSuccess(ApiResponse response) {
            model = actModel;
        }

        @Override
        protected void onError(ApiResponse response) {
            failed = true;
        }

        T await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (model == null && !failed && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertFalse("request failed", failed);
            assertNotNull("no answer in time", model);
            return model;
        }
    }

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void encryptConfig() throws Exception {
        CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ZERO;
        CommonConstants.DEFAULT_FLAG = "0";
        Capture<AppEncryptActModel> config = new Capture<AppEncryptActModel>() {
        };
        LiveApi.requestEncryptConfig(config);
        EncryptConfigLoader.applyEncryptConfig(config.await());
    }

    private UserModel login() throws Exception {
        AppConfig.setDeviceId(UUID.randomUUID().toString());
        Capture<App_do_loginActModel> c = new Capture<App_do_loginActModel>() {
        };
        LiveApi.requestLogin(null, null, c);
        App_do_loginActModel answer = c.await();
        assertTrue(answer.getError(), answer.isOk());
        return answer.getUser_info();
    }

    private UserModel me() throws Exception {
        Capture<AppUserInfoActModel> c = new Capture<AppUserInfoActModel>() {
        };
        LiveApi.requestUserInfo(c);
        return c.await().getUser();
    }

    /** Diamonds of the package last ordered by orderDiamonds. */
    private long packageDiamonds;

    /** Orders a diamond package; returns the order id taken from the pay page URL. */
    private String orderDiamonds(UserModel user) throws Exception {
        Capture<App_rechargeActModel> info = new Capture<App_rechargeActModel>() {
        };
        LiveApi.requestRechargeInfo(info);
        PayItemModel channel = info.await().getPay_list().get(0);
        RuleItemModel rule = channel.getRule_list().get(channel.getRule_list().size() - 1);
        packageDiamonds = Long.parseLong(rule.getDiamonds());
        Capture<App_payActModel> pay = new Capture<App_payActModel>() {
        };
        LiveApi.requestPay(user.getUser_id(), channel.getId(), rule.getId(), rule.getMoney(), pay);
        return Uri.parse(pay.await().getPay().getUrl()).getQueryParameter("order_id");
    }

    @Test
    public void loginStartsAnEncryptedSession() throws Exception {
        assertEquals(CommonConstants.DEFAULT_ONE, CommonConstants.DEFAULT_INDEX);
        UserModel user = login();
        NetClient.getInstance().saveSessionId();

        Capture<AppUserInfoActModel> info = new Capture<AppUserInfoActModel>() {
        };
        LiveApi.requestUserInfo(info);
        assertEquals(1, info.await().getUser_login_status());
        assertEquals(user.getUser_id(), info.model.getUser().getUser_id());
        assertEquals(user.getUser_id(), UserInfoCache.getUserInfo().getUser_id());
    }

    @Test
    public void followTogglesAndIsListed() throws Exception {
        UserModel creator = login();
        login();
        Capture<App_followActModel> follow = new Capture<App_followActModel>() {
        };
        assertTrue(LiveApi.requestFollow(creator.getUser_id(), 0, follow));
        assertEquals(1, follow.await().getHas_focus());

        Capture<App_my_follow_ActModel> mine = new Capture<App_my_follow_ActModel>() {
        };
        LiveApi.requestMyFollow(mine);
        assertEquals(creator.getUser_id(), mine.await().getList().get(0).getUser_id());

        Capture<App_followActModel> unfollow = new Capture<App_followActModel>() {
        };
        LiveApi.requestFollow(creator.getUser_id(), 0, unfollow);
        assertEquals(0, unfollow.await().getHas_focus());
    }

    @Test
    public void purchasesStayUnpaidUntilSettled() throws Exception {
        UserModel user = login();
        String orderId = orderDiamonds(user);
        assertEquals(0, me().getDiamonds());
        assertFalse(StubServer.isPaid(orderId));

        assertTrue(StubServer.settleOrder(orderId));
        assertEquals(packageDiamonds, me().getDiamonds());
    }

    @Test
    public void activatedCreatorsRoomIsListedAndGiftsDebitTheSender() throws Exception {
        UserModel creator = login();
        Capture<AppActivatePayPurchaseActModel> rules = new Capture<AppActivatePayPurchaseActModel>() {
        };
        LiveApi.requestActivatePurchase(rules);
        Capture<AppActivatePayPayActModel> order = new Capture<AppActivatePayPayActModel>() {
        };
        LiveApi.requestActivatePay(rules.await().getPay_list().get(0).getId(), rules.model.getRule_list().get(0).getId(), order);
        String orderId = Uri.parse(order.await().getPay().getUrl()).getQueryParameter("order_id");

        Capture<Video_add_videoActModel> refused = new Capture<Video_add_videoActModel>() {
        };
        LiveApi.requestCreateLive("", "未激活", 1, 0, "深圳", "", "", 0, 0, refused);
        assertFalse(refused.await().isOk());

        StubServer.settleOrder(orderId);
        Capture<AppUserActivateActModel> state = new Capture<AppUserActivateActModel>() {
        };
        LiveApi.requestUserActivate(state);
        assertEquals(1, state.await().getUser().getActivate_type());
        Capture<Video_add_videoActModel> created = new Capture<Video_add_videoActModel>() {
        };
        LiveApi.requestCreateLive("", "测试直播", 1, 0, "深圳", "", "", 0, 0, created);
        int roomId = created.await().getRoom_id();

        UserModel viewer = login();
        Capture<AppLiveHotDataModel> hot = new Capture<AppLiveHotDataModel>() {
        };
        LiveApi.requestLiveHotData(1, hot);
        boolean listed = false;
        for (LiveRoomModel room : hot.await().getList()) {
            listed |= room.getRoom_id() == roomId && creator.getUser_id().equals(room.getUser_id());
        }
        assertTrue(listed);

        StubServer.settleOrder(orderDiamonds(viewer));
        Capture<App_propActModel> props = new Capture<App_propActModel>() {
        };
        LiveApi.requestPropList(props);
        LiveGiftModel cheapest = null;
        LiveGiftModel dearest = null;
        for (PropGiftListModel tab : props.await().getList()) {
            for (LiveGiftModel g : tab.getList()) {
                cheapest = cheapest == null || g.getDiamonds() < cheapest.getDiamonds() ? g : cheapest;
                dearest = dearest == null || g.getDiamonds() > dearest.getDiamonds() ? g : dearest;
            }
        }
        Capture<App_pop_propActModel> gift = new Capture<App_pop_propActModel>() {
        };
        NetClient.getInstance().enqueue(LiveApi.requestSendGift(cheapest.getId(), 1, 2, roomId), gift);
        assertTrue(gift.await().isOk());
        long left = packageDiamonds - 2L * cheapest.getDiamonds();
        assertEquals(left, me().getDiamonds());

        assertTrue(dearest.getDiamonds() > left);
        Capture<App_pop_propActModel> tooDear = new Capture<App_pop_propActModel>() {
        };
        NetClient.getInstance().enqueue(LiveApi.requestSendGift(dearest.getId(), 1, 1, roomId), tooDear);
        assertFalse(tooDear.await().isOk());
        assertEquals(left, me().getDiamonds());
    }
}
