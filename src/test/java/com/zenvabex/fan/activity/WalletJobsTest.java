package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cf.ipig.app.AppApi;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.RechargeRuleGridAdapter;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.appview.MainPayPageView;
import com.zenvabex.fan.dialog.EncryptConfigLoader;
import com.zenvabex.fan.livepay.ui.ConsumeListFragment;
import com.zenvabex.fan.livepay.ui.ContributeListFragment;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppEncryptActModel;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.App_do_loginActModel;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.GainRecordModel;
import com.zenvabex.fan.model.LivePayContDataModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.RuleItemModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.Video_add_videoActModel;
import com.zenvabex.fan.stubserver.StubServer;
import com.zenvabex.fan.util.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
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
 * The wallet (recharge, VIP, customer service, assets, withdrawal and records) from the "Me" tab against the stand-in backend. Orders stay unpaid until the test settles them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WalletJobsTest {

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

    // ---- recharge diamonds ----

    @Test
    public void aChosenDiamondRuleStaysUnpaidUntilSettledThenTheAssetsRiseByItsDiamonds() throws Exception {
        LiveUserMoneyDataActivity assets = (LiveUserMoneyDataActivity) fromMe(R.id.ll_my_money);
        TextView diamonds = (TextView) assets.findViewById(R.id.tv_my_money);
        assertEquals("0", diamonds.getText().toString());
        assets.findViewById(R.id.tv_recharge_diamond).performClick();
        Activity recharge = StartAccountTest.follow(assets);
        assertEquals(LiveRechargeDiamondsActivity.class, recharge.getClass());

        RuleItemModel rule = chooseFirstRule(recharge);
        String orderId = paidPageOrder();
        assertFalse(StubServer.isPaid(orderId));
        assets.requestUserInfo();
        assertTrue(ScreenFlow.await(() -> UserInfoCache.getUserInfo().getDiamonds() == 0, 5000));
        assertEquals("0", diamonds.getText().toString());

        assertTrue(StubServer.settleOrder(orderId));
        assets.requestUserInfo();
        String expected = rule.getDiamonds();
        assertTrue(ScreenFlow.await(() -> expected.equals(diamonds.getText().toString()), 10000));
    }

    // ---- recharge game chips ----

    @Test
    public void aChosenChipRuleStaysUnpaidUntilSettledThenTheChipsRise() throws Exception {
        LiveUserMoneyDataActivity assets = (LiveUserMoneyDataActivity) fromMe(R.id.ll_my_money);
        TextView chips = (TextView) assets.findViewById(R.id.tv_game_money);
        assertTrue(ScreenFlow.await(() -> NumberUtil.formatNumber(0).equals(chips.getText().toString()), 10000));
        assertNotNull(AppApi.getInstance().getGameUser());
        assets.findViewById(R.id.tv_rechage_game_money).performClick();
        Activity recharge = StartAccountTest.follow(assets);
        assertEquals(LiveRechargeGameActivity.class, recharge.getClass());

        RuleItemModel rule = chooseFirstRule(recharge);
        String orderId = paidPageOrder();
        assertFalse(StubServer.isPaid(orderId));

        assertTrue(StubServer.settleOrder(orderId));
        assets.requestUserInfo();
        String expected = NumberUtil.formatNumber(Double.parseDouble(rule.getDiamonds()));
        assertTrue(ScreenFlow.await(() -> expected.equals(chips.getText().toString()), 10000));
    }

    // ---- buy VIP ----

    @Test
    public void aVipPurchaseShowsTheNewEndDateOnceSettled() throws Exception {
        LiveMainActivity main = (LiveMainActivity) StartAccountTest.startApp();
        main.selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_vip).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRechargeVipActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<LiveRechargeVipActivity> vip = Robolectric.buildActivity(LiveRechargeVipActivity.class, open).setup();
        TextView endDate = (TextView) vip.get().findViewById(R.id.tv_vip_effect_time);
        RecyclerView rules = (RecyclerView) vip.get().findViewById(R.id.rv_vip_recharge);
        assertTrue(ScreenFlow.await(() -> rules.getAdapter().getItemCount() > 0, 10000));
        assertEquals("到期时间：", endDate.getText().toString());

        layOut(rules).getChildAt(0).findViewById(R.id.btn_charge_diamond).performClick();
        clickText(ShadowDialog.getLatestDialog(), "继续充值");
        assertTrue(ScreenFlow.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_payment) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_payment).performClick();
        String orderId = paidPageOrder();
        assertFalse(StubServer.isPaid(orderId));

        assertTrue(StubServer.settleOrder(orderId));
        vip.pause().resume();
        // the stand-in's first VIP rule is a 30-day card
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000));
        assertTrue(ScreenFlow.await(() -> endDate.getText().toString().startsWith("到期时间：" + day), 10000));
    }

    // ---- customer service ----

    @Test
    public void customerServiceOpensItsConversationScreen() throws Exception {
        Activity chat = fromMe(R.id.ll_my_kf);
        assertEquals(MQConversationActivity.class, chat.getClass());
    }

    // ---- my assets ----

    @Test
    public void theAssetsScreenShowsTheBalancesAndOpensWithdrawal() throws Exception {
        LiveMainActivity main = (LiveMainActivity) StartAccountTest.startApp();
        String orderId = orderFirstDiamondRule(UserInfoCache.getUserId());
        assertTrue(StubServer.settleOrder(orderId));
        main.selectTab(4);
        assertTrue(ScreenFlow.await(() -> UserInfoCache.getUserInfo().getDiamonds() > 0, 10000));
        long owned = UserInfoCache.getUserInfo().getDiamonds();
        main.findViewById(R.id.ll_my_money).performClick();
        Activity assets = StartAccountTest.follow(main);
        assertEquals(LiveUserMoneyDataActivity.class, assets.getClass());
        assertEquals(String.valueOf(owned), ((TextView) assets.findViewById(R.id.tv_my_money)).getText().toString());
        assertEquals("0", ((TextView) assets.findViewById(R.id.tv_send_money)).getText().toString());

        assets.findViewById(R.id.tv_cash).performClick();
        Activity cash = StartAccountTest.follow(assets);
        assertEquals(LiveUserCashActivity.class, cash.getClass());
        assertEquals(AppApi.getInstance().getCashUrl(), cash.getIntent().getStringExtra("extra_url"));
    }

    // ---- withdraw ----

    @Test
    public void aWithdrawalIsClampedToTheDailyMaximumCheckedAgainstTheBalanceAndSubmitted() throws Exception {
        earnTicketsInAPaidRoom();
        Activity profit = fromMe(R.id.ll_my_award);
        assertEquals(LiveUserProfitActivity.class, profit.getClass());
        TextView canUse = (TextView) profit.findViewById(R.id.tv_can_use_ticket);
        assertTrue(ScreenFlow.await(() -> ("10" + AppConfig.getTicketName()).equals(canUse.getText().toString()), 10000));
        profit.findViewById(R.id.tv_withdraw).performClick();
        Activity take = StartAccountTest.follow(profit);
        assertEquals(LiveTakeRewardActivity.class, take.getClass());
        TextView max = (TextView) take.findViewById(R.id.tv_total_available);
        assertTrue(ScreenFlow.await(() -> max.getText().toString().equals("最高可提现金额为10000.00元"), 10000));

        EditText amount = (EditText) take.findViewById(R.id.et_reward_num);
        amount.setText("20000");
        assertEquals("10000", amount.getText().toString());
        take.findViewById(R.id.tv_do_submit).performClick();
        assertTrue(ScreenFlow.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(take.isFinishing());

        amount.setText("10");
        take.findViewById(R.id.tv_do_submit).performClick();
        assertTrue(ScreenFlow.await(() -> "已提交审核".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(take.isFinishing());
        assertEquals(0, me().getTicket());
    }

    // ---- withdrawal records ----

    @Test
    public void withdrawalRecordsShowTheMonthTotalAndPendingEntries() throws Exception {
        earnTicketsInAPaidRoom();
        Activity profit = fromMe(R.id.ll_my_award);
        HomeJobsTest.Capture<BaseActModel> submit = new HomeJobsTest.Capture<BaseActModel>() {
        };
        LiveApi.requestSubmitWithdraw("1", submit);
        assertTrue(submit.await().isOk());
        profit.findViewById(R.id.tv_withdraw_record).performClick();
        Activity records = StartAccountTest.follow(profit);
        assertEquals(LiveUserProfitRecordActivity.class, records.getClass());

        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()),
                ((TextView) records.findViewById(R.id.tv_current_month)).getText().toString());
        TextView summary = (TextView) records.findViewById(R.id.tv_summary);
        assertTrue(ScreenFlow.await(() -> "共计提现:1.0元".equals(summary.getText().toString()), 10000));
        ListView list = (ListView) records.findViewById(R.id.lv_record);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1.0", ((GainRecordModel) list.getAdapter().getItem(0)).getMoney());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("-1.0", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("提现中", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
    }

    // ---- paid-room records ----

    @Test
    public void paidRoomRecordsListWhatViewersPaidMeAndNothingIPaid() throws Exception {
        String viewer = earnTicketsInAPaidRoom();
        FragmentActivity log = (FragmentActivity) fromMe(R.id.ll_my_live_log);
        assertEquals(LivePayBalanceActivity.class, log.getClass());
        assertTrue(ScreenFlow.await(() -> listOf(log, ConsumeListFragment.class) != null, 10000));

        log.findViewById(R.id.tab_right).performClick();
        assertTrue(ScreenFlow.await(() -> listOf(log, ContributeListFragment.class) != null
                && listOf(log, ContributeListFragment.class).getAdapter().getCount() == 1, 10000));
        LivePayContDataModel row = (LivePayContDataModel) listOf(log, ContributeListFragment.class).getAdapter().getItem(0);
        assertEquals(viewer, row.getUser_id());
        assertEquals("10", row.getTotal_diamonds());
        assertEquals(0, listOf(log, ConsumeListFragment.class).getAdapter().getCount());
    }

    // ---- helpers ----

    /** Starts the app, opens the "Me" tab, taps the given row and returns the screen reached. */
    private static Activity fromMe(int rowId) throws Exception {
        LiveMainActivity main = (LiveMainActivity) StartAccountTest.startApp();
        main.selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(rowId).performClick();
        return StartAccountTest.follow(main);
    }

    /** Taps the first rule of the shown pay page (going on without a bound mobile). */
    private static RuleItemModel chooseFirstRule(Activity recharge) throws Exception {
        View root = recharge.getWindow().getDecorView();
        assertTrue(ScreenFlow.await(() -> {
            MainPayPageView page = HomeJobsTest.find(layOut(root), MainPayPageView.class);
            return page != null && ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter().getItemCount() > 0;
        }, 10000));
        RecyclerView rules = (RecyclerView) HomeJobsTest.find(root, MainPayPageView.class).findViewById(R.id.rv_content);
        RuleItemModel rule = ((RechargeRuleGridAdapter) rules.getAdapter()).getItemAt(0);
        layOut(rules).getChildAt(0).performClick();
        clickText(ShadowDialog.getLatestDialog(), "继续充值");
        return rule;
    }

    /** The order of the pay page the app opened (no page is paid by opening it). */
    static String paidPageOrder() throws Exception {
        Intent[] page = new Intent[1];
        assertTrue(ScreenFlow.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && LivePayWebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                page[0] = next;
            }
            return page[0] != null;
        }, 10000));
        String orderId = Uri.parse(page[0].getStringExtra("extra_url")).getQueryParameter("order_id");
        assertNotNull(orderId);
        return orderId;
    }

    /** Orders the first diamond rule through the API with the app's session. */
    private static String orderFirstDiamondRule(String userId) throws Exception {
        HomeJobsTest.Capture<App_rechargeActModel> info = new HomeJobsTest.Capture<App_rechargeActModel>() {
        };
        LiveApi.requestRechargeInfo(info);
        PayItemModel channel = info.await().getPay_list().get(0);
        RuleItemModel rule = channel.getRule_list().get(0);
        HomeJobsTest.Capture<App_payActModel> pay = new HomeJobsTest.Capture<App_payActModel>() {
        };
        LiveApi.requestPay(userId, channel.getId(), rule.getId(), 0, pay);
        return Uri.parse(pay.await().getPay().getUrl()).getQueryParameter("order_id");
    }

    /**
     * This device's user opens a pay-per-view room; a viewer on another device buys diamonds and pays
     * the fee once, so this user earns 10 tickets. Signs out again; returns the viewer's id.
     */
    private static String earnTicketsInAPaidRoom() throws Exception {
        String device = AppConfig.getDeviceId();
        HomeJobsTest.Capture<AppEncryptActModel> config = new HomeJobsTest.Capture<AppEncryptActModel>() {
        };
        LiveApi.requestEncryptConfig(config);
        EncryptConfigLoader.applyEncryptConfig(config.await());
        HomeJobsTest.Capture<App_do_loginActModel> login = new HomeJobsTest.Capture<App_do_loginActModel>() {
        };
        LiveApi.requestLogin(null, null, login);
        assertTrue(login.await().isOk());
        HomeJobsTest.activateMe();
        HomeJobsTest.Capture<Video_add_videoActModel> created = new HomeJobsTest.Capture<Video_add_videoActModel>() {
        };
        LiveApi.requestCreateLive("", "付费直播", 1, 0, "深圳", "", "", 0, 0, created);
        int roomId = created.await().getRoom_id();
        HomeJobsTest.Capture<BaseActModel> payOn = new HomeJobsTest.Capture<BaseActModel>() {
        };
        LiveApi.requestLivePay(0, 0, roomId, 0, payOn);
        assertTrue(payOn.await().isOk());

        String viewer = HomeJobsTest.loginNewDevice();
        assertTrue(StubServer.settleOrder(orderFirstDiamondRule(viewer)));
        HomeJobsTest.Capture<BaseActModel> deduct = new HomeJobsTest.Capture<BaseActModel>() {
        };
        LiveApi.requestLivePayDeduct(roomId, true, deduct); // the viewer agreed to the fee
        assertTrue(deduct.await().isOk());

        App.getInstance().logoutToLogin(false, null);
        AppConfig.setDeviceId(device);
        return viewer;
    }

    private static UserModel me() throws Exception {
        HomeJobsTest.Capture<AppUserInfoActModel> info = new HomeJobsTest.Capture<AppUserInfoActModel>() {
        };
        LiveApi.requestUserInfo(info);
        return info.await().getUser();
    }

    static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
        return view;
    }

    /** The list of the record fragment of the given type, or null while it has no view. */
    private static ListView listOf(FragmentActivity activity, Class<? extends Fragment> type) {
        return listOf(activity.getSupportFragmentManager(), type);
    }

    private static ListView listOf(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.list);
            }
            ListView found = listOf(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void clickText(Dialog dialog, String text) {
        assertNotNull("no dialog", dialog);
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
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
