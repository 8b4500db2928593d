package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.appview.ranking.daily.LiveRankingConsumerDailyView;
import com.zenvabex.fan.appview.ranking.daily.LiveRankingIncomeDailyView;
import com.zenvabex.fan.dialog.EncryptConfigLoader;
import com.zenvabex.fan.fragment.LiveFamilyMembersFragment;
import com.zenvabex.fan.fragment.MemberFragment;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppActivatePayPayActModel;
import com.zenvabex.fan.model.AppActivatePayPurchaseActModel;
import com.zenvabex.fan.model.AppEncryptActModel;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.App_SeatDriveModel;
import com.zenvabex.fan.model.App_do_loginActModel;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.App_pop_propActModel;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.DriveListModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.RuleItemModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.Video_add_videoActModel;
import com.zenvabex.fan.stubserver.StubServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.After;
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
 * Cars, the Me tab, level, rankings, head image and family members, from the main screen
 * the start leads to, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MeJobsTest {

    /** The id of the 10-diamond gift of the stand-in's gift list. */
    private static final int GIFT_10 = 3;

    static class Capture<T> extends BaseApiCallback<T> {
        volatile T model;

        @Override
        protected void onSuccess(ApiResponse response) {
            model = actModel;
        }

        T await() throws InterruptedException {
            assertTrue("no answer in time", ScreenFlow.await(() -> model != null, 10000));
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

    // ---- the app's own calls, used to set up other users and the ledger ----

    private static void encryptConfig() throws Exception {
        Capture<AppEncryptActModel> config = new Capture<AppEncryptActModel>() {
        };
        LiveApi.requestEncryptConfig(config);
        EncryptConfigLoader.applyEncryptConfig(config.await());
    }

    /** Logs a new device in (the session of later calls); returns the user. */
    private static UserModel login() throws Exception {
        AppConfig.setDeviceId(UUID.randomUUID().toString());
        Capture<App_do_loginActModel> c = new Capture<App_do_loginActModel>() {
        };
        LiveApi.requestLogin(null, null, c);
        UserModel user = c.await().getUser_info();
        NetClient.getInstance().saveSessionId();
        return user;
    }

    private static UserModel me() throws Exception {
        Capture<AppUserInfoActModel> c = new Capture<AppUserInfoActModel>() {
        };
        LiveApi.requestUserInfo(c);
        return c.await().getUser();
    }

    /** Orders the diamond package of the given size and settles it as the payer would. */
    private static void recharge(UserModel user, long diamonds) throws Exception {
        Capture<App_rechargeActModel> info = new Capture<App_rechargeActModel>() {
        };
        LiveApi.requestRechargeInfo(info);
        PayItemModel channel = info.await().getPay_list().get(0);
        for (RuleItemModel rule : channel.getRule_list()) {
            if (Long.parseLong(rule.getDiamonds()) == diamonds) {
                Capture<App_payActModel> pay = new Capture<App_payActModel>() {
                };
                LiveApi.requestPay(user.getUser_id(), channel.getId(), rule.getId(), rule.getMoney(), pay);
                assertTrue(StubServer.settleOrder(Uri.parse(pay.await().getPay().getUrl()).getQueryParameter("order_id")));
                return;
            }
        }
        throw new AssertionError("no package of " + diamonds);
    }

    /** Activates the session's user (paid order, settled) and opens a live; returns the room id. */
    private static int openLive() throws Exception {
        Capture<AppActivatePayPurchaseActModel> rules = new Capture<AppActivatePayPurchaseActModel>() {
        };
        LiveApi.requestActivatePurchase(rules);
        Capture<AppActivatePayPayActModel> order = new Capture<AppActivatePayPayActModel>() {
        };
        LiveApi.requestActivatePay(rules.await().getPay_list().get(0).getId(), rules.model.getRule_list().get(0).getId(), order);
        StubServer.settleOrder(Uri.parse(order.await().getPay().getUrl()).getQueryParameter("order_id"));
        Capture<Video_add_videoActModel> created = new Capture<Video_add_videoActModel>() {
        };
        LiveApi.requestCreateLive("", "直播", 1, 0, "深圳", "", "", 0, 0, created);
        return created.await().getRoom_id();
    }

    private static void sendGifts(int roomId, int num) throws Exception {
        Capture<App_pop_propActModel> gift = new Capture<App_pop_propActModel>() {
        };
        NetClient.getInstance().enqueue(LiveApi.requestSendGift(GIFT_10, 1, num, roomId), gift);
        assertTrue(gift.await().isOk());
    }

    // ---- screens ----

    /** Starts the app and opens the Me tab once it shows the stand-in's user. */
    private static LiveMainActivity meTab() throws Exception {
        LiveMainActivity main = (LiveMainActivity) StartAccountTest.startApp();
        main.selectTab(4);
        TextView nick = (TextView) main.getPersonalCenterView().findViewById(R.id.tv_nick_name);
        assertTrue(ScreenFlow.await(() -> UserInfoCache.getUserInfo() != null
                && UserInfoCache.getNickName().equals(nick.getText().toString()), 10000));
        return main;
    }

    /** The Me tab on the main screen (other tabs hold views of the same ids), else the screen. */
    private static View root(Activity a) {
        return a instanceof LiveMainActivity ? ((LiveMainActivity) a).getPersonalCenterView() : a.getWindow().getDecorView();
    }

    private static Activity open(Activity from, int id) throws Exception {
        root(from).findViewById(id).performClick();
        return StartAccountTest.follow(from);
    }

    /** Lays the screen out, so that lists fill their rows; returns its root. */
    private static View laidOut(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    private static List<View> views(Activity a, int id) {
        List<View> found = new ArrayList<>();
        collect(laidOut(a), id, null, found);
        return found;
    }

    private static List<View> views(Activity a, Class<? extends View> type) {
        List<View> found = new ArrayList<>();
        collect(laidOut(a), View.NO_ID, type, found);
        return found;
    }

    private static void collect(View v, int id, Class<?> type, List<View> into) {
        if (type != null ? type.isInstance(v) : v.getId() == id) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, type, into);
            }
        }
    }

    private static String text(Activity a, int id) {
        return text(root(a), id);
    }

    /** The text of the view of that id under root (View.NO_ID: root itself). */
    private static String text(View root, int id) {
        return ((TextView) (id == View.NO_ID ? root : root.findViewById(id))).getText().toString();
    }

    /** Lets a dialog or answer settle for a moment. */
    private static void idle() throws InterruptedException {
        ScreenFlow.await(() -> false, 100);
    }

    private static boolean toast(String text) throws InterruptedException {
        return ScreenFlow.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    // ---- seat-drive cars ----

    @Test
    public void aCarTheBalanceCoversIsBoughtAndEquippedAndADearerOneOffersRecharge() throws Exception {
        LiveMainActivity main = (LiveMainActivity) StartAccountTest.startApp();
        recharge(me(), 300);
        main.selectTab(4);
        assertTrue(ScreenFlow.await(() -> UserInfoCache.getUserInfo().getDiamonds() == 300, 10000));
        Activity cars = open(main, R.id.ll_my_seat);
        assertEquals(SeatDriveActivity.class, cars.getClass());

        cars.findViewById(R.id.tab_seat_drive_store).performClick();
        assertTrue(ScreenFlow.await(() -> views(cars, R.id.btn_seat_drive_buy).size() == 3, 10000));
        // 单车 costs 10 yuan a week, shown and charged as 100 diamonds
        assertEquals("100", text(views(cars, R.id.tv_seat_drive_price).get(0), View.NO_ID));
        buy(cars, 0);
        assertTrue(toast("购买成功"));
        assertEquals(200, me().getDiamonds());

        cars.findViewById(R.id.tab_seat_drive_my).performClick();
        assertTrue(ScreenFlow.await(() -> views(cars, R.id.btn_seat_drive_open).size() == 1, 10000));
        assertEquals("剩余7天", text(views(cars, R.id.tv_seat_drive_remainTime).get(0), View.NO_ID));
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        List<String> times = new ArrayList<>();
        for (View v : views(cars, R.id.tv_seat_drive_time)) {
            times.add(((TextView) v).getText().toString());
        }
        assertTrue(times.toString(), times.toString().contains("到期时间" + end));
        views(cars, R.id.btn_seat_drive_open).get(0).performClick();
        assertTrue(ScreenFlow.await(() -> "停用".equals(((TextView) views(cars, R.id.btn_seat_drive_open).get(0)).getText()), 10000));
        Capture<App_SeatDriveModel> mine = new Capture<App_SeatDriveModel>() {
        };
        LiveApi.requestMyDriveList(mine);
        DriveListModel car = mine.await().getList().get(0).getList().get(0);
        assertEquals("单车", car.getName());
        assertEquals("1", car.getIs_default());

        cars.findViewById(R.id.tab_seat_drive_store).performClick();
        buy(cars, 2);                                  // 飞艇, 8000 diamonds
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("钻石不足,是否前往充值", text(prompt.getWindow().getDecorView(), R.id.content_text));
        prompt.findViewById(R.id.confirm_button).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRechargeDiamondsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(200, me().getDiamonds());
    }

    /** Taps the n-th buy button, passes the bind-phone suggestion and pays the first price. */
    private static void buy(Activity cars, int n) throws Exception {
        assertTrue(ScreenFlow.await(() -> views(cars, R.id.btn_seat_drive_buy).size() == 3, 10000));
        views(cars, R.id.btn_seat_drive_buy).get(n).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();   // 继续充值
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_seat_drive_pay).performClick();
        idle();
    }

    // ---- the Me tab and the profile edit it opens ----

    @Test
    public void theMeTabShowsTheStandInsUserAndAnEditedNickname() throws Exception {
        LiveMainActivity main = meTab();
        UserModel user = me();
        assertEquals(user.getNick_name(), text(main, R.id.tv_nick_name));
        assertEquals(user.getShowId(), text(main, R.id.tv_user_id));

        BaseTitleActivity edit = (BaseTitleActivity) open(main, R.id.tv_nick_name);
        assertEquals(LiveUserEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_nick_name)).setText("小明的新昵称");
        edit.titleView.getItemRight(0).performClick();
        assertTrue(toast("保存成功"));
        assertEquals("小明的新昵称", me().getNick_name());

        main.selectTab(0);
        main.selectTab(4);
        assertTrue(ScreenFlow.await(() -> "小明的新昵称".equals(text(main, R.id.tv_nick_name)), 10000));
    }

    // ---- my level ----

    @Test
    public void theLevelScreenShowsTheScoreGiftsEarnedAgainstTheNextLevel() throws Exception {
        encryptConfig();
        login();
        int room = openLive();
        App.getInstance().logoutToLogin(false, null);
        AppConfig.setDeviceId(UUID.randomUUID().toString());
        LiveMainActivity main = (LiveMainActivity) StartAccountTest.startApp();
        recharge(me(), 300);
        sendGifts(room, 15);                           // 150 points: Lv2, Lv3 at 200
        main.selectTab(4);

        Activity grade = open(main, R.id.ll_my_level);
        assertEquals(LiveGradeActivity.class, grade.getClass());
        assertTrue(ScreenFlow.await(() -> "Lv2".equals(text(grade, R.id.tv_grade)), 10000));
        assertEquals("150/200", text(grade, R.id.tv_pb_grade));
        ProgressBar bar = (ProgressBar) grade.findViewById(R.id.pb_grade);
        assertEquals(200, bar.getMax());
        assertEquals(150, bar.getProgress());
        assertEquals(3, ((ViewGroup) grade.findViewById(R.id.ll_desc)).getChildCount());
    }

    // ---- rankings ----

    @Test
    public void todaysRankingsOrderUsersByTheGiftLedger() throws Exception {
        encryptConfig();
        UserModel creator = login();
        int room = openLive();
        UserModel small = login();
        recharge(small, 980);
        sendGifts(room, 60);
        UserModel big = login();
        recharge(big, 980);
        sendGifts(room, 90);
        App.getInstance().logoutToLogin(false, null);
        AppConfig.setDeviceId(UUID.randomUUID().toString());

        Activity titles = open(meTab(), R.id.ll_my_rank);
        assertEquals(LiveMySelfContActivity.class, titles.getClass());
        Activity ranking = open(titles, R.id.tv_total_rank);
        assertEquals(LiveRankingActivity.class, ranking.getClass());

        assertTrue(ScreenFlow.await(() -> views(ranking, LiveRankingConsumerDailyView.class).size() == 2
                && text(views(ranking, LiveRankingConsumerDailyView.class).get(0), R.id.tv_nickname1).equals(big.getNick_name()), 10000));
        View contribution = views(ranking, LiveRankingConsumerDailyView.class).get(0);
        assertEquals(small.getNick_name(), text(contribution, R.id.tv_nickname2));
        assertTrue(ScreenFlow.await(() -> text(views(ranking, LiveRankingIncomeDailyView.class).get(0), R.id.tv_nickname1)
                .equals(creator.getNick_name()), 10000));
        // three or fewer stand in the list's header alone: it shows, not the empty state
        LiveRankingConsumerDailyView today = (LiveRankingConsumerDailyView) contribution;
        LiveRankingIncomeDailyView income = (LiveRankingIncomeDailyView) views(ranking, LiveRankingIncomeDailyView.class).get(0);
        assertEquals(SDStateLayout.STATE_CONTENT, today.getStateLayout().getState());
        assertEquals(SDStateLayout.STATE_CONTENT, income.getStateLayout().getState());
        assertEquals(View.VISIBLE, today.findViewById(R.id.ll_item2).getVisibility());

        // yesterday nobody sent a gift: 暂无数据
        ((ViewPager) today.getParent()).setCurrentItem(1);
        LiveRankingConsumerDailyView yesterday = (LiveRankingConsumerDailyView) views(ranking, LiveRankingConsumerDailyView.class).get(1);
        assertTrue(ScreenFlow.await(() -> yesterday.getStateLayout().getState() == SDStateLayout.STATE_EMPTY, 10000));
        assertEquals(View.VISIBLE, yesterday.getStateLayout().getEmptyView().getVisibility());
        assertEquals(View.GONE, yesterday.findViewById(R.id.lv_ranking).getVisibility());
    }

    // ---- a large copy of a head image, saved ----

    @Test
    public void savingTheHeadImageWritesItToPictures() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int before = pictures.exists() ? pictures.list().length : 0;
        Activity head = open(meTab(), R.id.cv_user_head);
        assertEquals(LiveUserHeadImageActivity.class, head.getClass());
        head.findViewById(R.id.tv_save).performClick();
        assertTrue(toast("保存成功"));
        File[] saved = pictures.listFiles();
        assertEquals(before + 1, saved.length);
        for (File f : saved) {
            assertTrue(f.getName().endsWith(".jpg") && f.length() > 0);
        }
    }

    // ---- family members ----

    private static ListView list(FragmentActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.lv_fam_members);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void approvingAnApplicationMovesTheUserIntoTheMembersList() throws Exception {
        encryptConfig();
        UserModel applicant = login();
        App.getInstance().logoutToLogin(false, null);
        AppConfig.setDeviceId(UUID.randomUUID().toString());
        LiveMainActivity main = (LiveMainActivity) StartAccountTest.startApp();
        StubServer.foundSociety(me().getUser_id(), applicant.getUser_id());
        main.selectTab(4);
        assertTrue(ScreenFlow.await(() -> root(main).findViewById(R.id.ll_my_family).getVisibility() == View.VISIBLE, 10000));

        FragmentActivity family = (FragmentActivity) open(main, R.id.ll_my_family);
        assertEquals(LiveSociatyMembersListActivity.class, family.getClass());
        family.findViewById(R.id.tab_live_apply).performClick();
        ListView applications = list(family, LiveFamilyMembersFragment.class);
        assertTrue(ScreenFlow.await(() -> applications.getAdapter().getCount() == 1, 10000));
        laidOut(family);
        assertEquals(View.VISIBLE, applications.getChildAt(0).findViewById(R.id.txv_refuse).getVisibility());
        applications.getChildAt(0).findViewById(R.id.txv_agree).performClick();
        assertTrue(toast("已同意"));
        assertEquals(0, applications.getAdapter().getCount());

        family.findViewById(R.id.tab_live_menb).performClick();
        ListView members = list(family, MemberFragment.class);
        assertTrue(ScreenFlow.await(() -> members.getAdapter().getCount() == 2, 10000));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            ids.add(((UserModel) members.getAdapter().getItem(i)).getUser_id());
        }
        assertTrue(ids.toString(), ids.contains(applicant.getUser_id()));
        // member rows carry no 同意/拒绝
        laidOut(family);
        for (int i = 0; i < members.getChildCount(); i++) {
            assertEquals(View.GONE, members.getChildAt(i).findViewById(R.id.txv_agree).getVisibility());
            assertEquals(View.GONE, members.getChildAt(i).findViewById(R.id.txv_refuse).getVisibility());
        }
        assertEquals(2, members.getChildCount());
    }
}
