package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppActivatePayPayActModel;
import com.zenvabex.fan.model.AppActivatePayPurchaseActModel;
import com.zenvabex.fan.stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 4, 5, 8 and 10 from the main screen the start leads to, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AccountScreensTest {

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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bindingAMobileWithItsCodeRaisesTheSecurityGrade() throws Exception {
        Activity main = StartAccountTest.startApp();
        Activity center = ScreenFlow.start(new Intent(main, LiveAccountCenterActivity.class));
        assertTrue(ScreenFlow.await(() -> "低".equals(text(center, R.id.tv_safe_grade)), 10000));

        center.findViewById(R.id.ll_account_bind_mobilephone).performClick();
        Activity bind = StartAccountTest.follow(center);
        assertEquals(LiveMobileBindActivity.class, bind.getClass());
        String mobile = "136" + (10000000 + (int) (Math.random() * 89999999));
        ((EditText) bind.findViewById(R.id.et_mobile)).setText(mobile);
        bind.findViewById(R.id.btn_send_code).performClick();
        assertTrue(ScreenFlow.await(() -> StubServer.verifyCode(mobile) != null, 10000));
        // six digits with an 11-digit number submit the binding by themselves
        ((EditText) bind.findViewById(R.id.et_code)).setText(StubServer.verifyCode(mobile));
        assertEquals(LiveMainActivity.class, StartAccountTest.follow(bind).getClass());

        Activity again = ScreenFlow.start(new Intent(main, LiveAccountCenterActivity.class));
        assertTrue(ScreenFlow.await(() -> "高".equals(text(again, R.id.tv_safe_grade)), 10000));
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(again, R.id.tv_band_mobilephone));

        // another device binds the same number: 继续登录 switches it to the account that holds it
        String owner = UserInfoCache.getUserId();
        freshDevice();
        Activity other = ScreenFlow.start(new Intent(StartAccountTest.startApp(), LiveMobileBindActivity.class));
        assertFalse(owner.equals(UserInfoCache.getUserId()));
        ((EditText) other.findViewById(R.id.et_mobile)).setText(mobile);
        other.findViewById(R.id.btn_send_code).performClick();
        assertTrue(ScreenFlow.await(() -> StubServer.verifyCode(mobile) != null, 10000));
        ((EditText) other.findViewById(R.id.et_code)).setText(StubServer.verifyCode(mobile));
        assertTrue(ScreenFlow.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LiveMainActivity.class, StartAccountTest.follow(other).getClass());
        assertEquals(owner, UserInfoCache.getUserId());
    }

    @Test
    public void settingsOpenTheBlackList() throws Exception {
        Activity settings = ScreenFlow.start(new Intent(StartAccountTest.startApp(), LiveUserSettingActivity.class));
        settings.findViewById(R.id.ll_black_list).performClick();
        Activity list = StartAccountTest.follow(settings);
        assertEquals(LiveBlackListActivity.class, list.getClass());
    }

    @Test
    public void activationShowsTheRulesAndStaysUnpaidUntilTheOrderIsSettled() throws Exception {
        Activity main = StartAccountTest.startApp();
        Activity buy = ScreenFlow.start(new Intent(main, LiveAccountActivationActivity.class));
        RecyclerView rules = (RecyclerView) buy.findViewById(R.id.rv_diamond_recharge);
        assertTrue(ScreenFlow.await(() -> rules.getAdapter().getItemCount() > 0, 10000));
        assertEquals("未激活", text(buy, R.id.tv_account_auth_state));

        // the order the screen's pay button places: unpaid until the test settles it
        final AppActivatePayPurchaseActModel[] info = new AppActivatePayPurchaseActModel[1];
        final AppActivatePayPayActModel[] order = new AppActivatePayPayActModel[1];
        LiveApi.requestActivatePurchase(new BaseApiCallback<AppActivatePayPurchaseActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                info[0] = actModel;
            }
        });
        assertTrue(ScreenFlow.await(() -> info[0] != null, 10000));
        LiveApi.requestActivatePay(info[0].getPay_list().get(0).getId(), info[0].getRule_list().get(0).getId(),
                new BaseApiCallback<AppActivatePayPayActModel>() {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        order[0] = actModel;
                    }
                });
        assertTrue(ScreenFlow.await(() -> order[0] != null, 10000));
        String orderId = Uri.parse(order[0].getPay().getUrl()).getQueryParameter("order_id");

        Activity unpaid = ScreenFlow.start(new Intent(main, LiveAccountActivationActivity.class));
        ScreenFlow.await(() -> false, 1000);
        assertEquals("未激活", text(unpaid, R.id.tv_account_auth_state));
        assertFalse(StubServer.isPaid(orderId));

        StubServer.settleOrder(orderId);
        Activity paid = ScreenFlow.start(new Intent(main, LiveAccountActivationActivity.class));
        assertTrue(ScreenFlow.await(() -> "已激活".equals(text(paid, R.id.tv_account_auth_state)), 10000));
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertTrue(text(paid, R.id.tv_account_auth_time), text(paid, R.id.tv_account_auth_time).startsWith("到期时间:" + end));
    }
}
