package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.appview.LiveSendPropGiftView;
import com.zenvabex.fan.stubserver.StubServer;

import java.util.UUID;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gift panel's charge button recharges in place: the quick-recharge dialog lists the
 * stand-in's rules and a chosen rule opens the pay page of an order that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RoomRechargeTest {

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
        AppConfig.setDeviceId(UUID.randomUUID().toString());
    }

    @Test
    public void theGiftPanelsChargeButtonOpensTheQuickRecharge() throws Exception {
        Activity main = StartAccountTest.startApp();
        LiveSendPropGiftView panel = new LiveSendPropGiftView(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(panel);
        panel.findViewById(R.id.ll_charge).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ScreenFlow.await(() -> {
            GridView rules = (GridView) dialog.findViewById(R.id.gv_rule);
            return rules != null && rules.getAdapter() != null && rules.getAdapter().getCount() > 0;
        }, 10000));
        GridView rules = (GridView) dialog.findViewById(R.id.gv_rule);
        rules.getAdapter().getView(0, null, rules).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        Intent[] pay = new Intent[1];
        assertTrue(ScreenFlow.await(() -> (pay[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals(LivePayWebViewActivity.class.getName(), pay[0].getComponent().getClassName());
        String orderId = Uri.parse(pay[0].getStringExtra("extra_url")).getQueryParameter("order_id");
        assertFalse(StubServer.isPaid(orderId));
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
