package com.zenvabex.fan.business.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_live_live_pay_deductActModel;
import com.zenvabex.fan.model.App_monitorActModel;
import com.zenvabex.fan.model.App_monitorLiveModel;
import com.zenvabex.fan.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Pay-per-view rules on the viewer side: the server's deduct answer sets the cached balance and
 * the pay prompt; the heartbeat decides whether switching to a paid live is allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBusinessTest {

    private final List<String> calls = new ArrayList<>();

    private static final AppEnv HOST = new AppEnv() {
        public int getRoomId() {
            return 5;
        }

        public String getGroupId() {
            return "g5";
        }

        public String getCreatorId() {
            return "7";
        }

        public App_get_videoActModel getRoomInfo() {
            return null;
        }

        public void openSendMsg(String text) {
        }
    };

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length == 1
                            && !(args[0] instanceof App_live_live_pay_deductActModel)
                            && !(args[0] instanceof App_monitorLiveModel) ? "(" + args[0] + ")" : ""));
                    return null;
                });
    }

    @Before
    public void setUp() {
        UserModel me = new UserModel();
        me.setUser_id("100");
        me.setDiamonds(50);
        UserInfoCache.saveUserInfo(me);
    }

    private static App_live_live_pay_deductActModel deduct(int isLivePay, int onLivePay, long diamonds) {
        App_live_live_pay_deductActModel deduct = new App_live_live_pay_deductActModel();
        deduct.setIs_live_pay(isLivePay);
        deduct.setOn_live_pay(onLivePay);
        deduct.setLive_pay_type(1);
        deduct.setLive_fee(20);
        deduct.setDiamonds(diamonds);
        return deduct;
    }

    @Test
    public void sceneDeductSetsBalanceAndOpensPayPrompt() {
        ScenePayDeductBusiness business = new ScenePayDeductBusiness(HOST);
        business.setListener(recorder(ScenePayDeductBusiness.Listener.class));

        business.onDeductResult(deduct(1, 1, 30));

        assertEquals(30, UserInfoCache.getUserInfo().getDiamonds());
        assertEquals(List.of("onDeduct", "onPayDialogChanged(true)", "onLiveFee2(20)"), calls);
    }

    @Test
    public void negativeBalanceKeepsCacheAndFreeRoomPromptsNothing() {
        ScenePayDeductBusiness business = new ScenePayDeductBusiness(HOST);
        business.setListener(recorder(ScenePayDeductBusiness.Listener.class));

        business.onDeductResult(deduct(0, 1, -1));

        assertEquals(50, UserInfoCache.getUserInfo().getDiamonds());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void ownRoomIsNeverCharged() {
        ScenePayDeductBusiness business = new ScenePayDeductBusiness(HOST);
        business.setListener(recorder(ScenePayDeductBusiness.Listener.class));
        App_get_videoActModel room = new App_get_videoActModel();
        room.setUser_id("100");
        room.setIs_live_pay(1);
        room.setLive_pay_type(1);

        business.onVideoInfo(room);

        assertTrue(calls.isEmpty());
    }

    @Test
    public void heartbeatDecidesPaySwitchAndMention() {
        CountdownPayBusiness business = new CountdownPayBusiness(HOST);
        business.setListener(recorder(CountdownPayBusiness.Listener.class));
        App_monitorLiveModel live = new App_monitorLiveModel();
        live.setAllow_live_pay(1);
        live.setAllow_mention(0);
        App_monitorActModel monitor = new App_monitorActModel();
        monitor.setLive(live);

        business.onMonitor(monitor);
        assertTrue(business.isPayAllowed());
        assertEquals(List.of("setMentionEnabled(false)", "onMonitorLive"), calls);

        live.setAllow_live_pay(0);
        business.onMonitor(monitor);
        assertFalse(business.isPayAllowed());
    }
}
