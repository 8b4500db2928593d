package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvator.lib.d.a.LibLoadingDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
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
 * The account screens reached from the main screen the start leads to, against the stand-in backend.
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
        LiveMainActivity main = (LiveMainActivity) StartAccountTest.startApp();
        main.findViewById(R.id.tab_me).performClick();
        main.getPersonalCenterView().findViewById(R.id.tv_user_activation).performClick();
        LiveAccountActivationActivity buy = (LiveAccountActivationActivity) StartAccountTest.follow(main);
        RecyclerView rules = (RecyclerView) buy.findViewById(R.id.rv_diamond_recharge);
        assertTrue(ScreenFlow.await(() -> rules.getAdapter().getItemCount() > 0, 10000));
        assertEquals("未激活", text(buy, R.id.tv_account_auth_state));

        // the first rule (30 days) with the first pay method: the pay page opens with the order,
        // unpaid until the test settles it, and the progress dialog is gone
        WalletJobsTest.layOut(rules).getChildAt(0).findViewById(R.id.btn_charge_diamond).performClick();
        assertTrue(ScreenFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_payment) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_payment).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LibLoadingDialog);
        String orderId = WalletJobsTest.paidPageOrder();
        ScreenFlow.await(() -> false, 500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // each pull reloads the state: still unpaid, then activated once the order is settled
        buy.getPullToRefreshViewWrapper().startRefreshing();
        assertTrue(ScreenFlow.await(() -> !buy.getPullToRefreshViewWrapper().isRefreshing(), 10000));
        assertEquals("未激活", text(buy, R.id.tv_account_auth_state));
        assertFalse(StubServer.isPaid(orderId));

        assertTrue(StubServer.settleOrder(orderId));
        buy.getPullToRefreshViewWrapper().startRefreshing();
        assertTrue(ScreenFlow.await(() -> "已激活".equals(text(buy, R.id.tv_account_auth_state)), 10000));
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertTrue(text(buy, R.id.tv_account_auth_time), text(buy, R.id.tv_account_auth_time).startsWith("到期时间:" + end));

        // the Me tab counts the 30 days left
        main.selectTab(0);
        main.selectTab(4);
        TextView left = (TextView) main.getPersonalCenterView().findViewById(R.id.tv_activated_state);
        ScreenFlow.await(() -> "30天".equals(left.getText().toString()), 10000);
        assertEquals("30天", left.getText().toString());
    }
}
