/*
 * Builds the live-room prop gift panel: tabbed pages of gift groups, a row of quick gift counts,
 * the diamond balance, and a send button that becomes a combo button for repeatable gifts.
 * loadPropGifts fetches the groups and rebuilds the tab titles, then loadGiftCounts fills the
 * quick counts. Picking a gift on a page sets selectedGift. Sending reads the selected count into
 * giftNumber, runs canSend and reports through SendCallback. Combo sends restart a countdown, and
 * stopCountdown brings back the send button when it runs out or a new gift is picked.
 */
package com.zenvabex.fan.appview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.utils.ClickThrottle;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.adapter.BaseViewPagerAdapter;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.receiver.NetworkReceiver;
import cn.galvator.lib.library.task.BackgroundTask;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.ParseUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDRecyclerView;
import cn.galvator.lib.timer.LoopTimer;
import cn.galvator.lib.timer.impl.SimpleLoopTimer;
import cn.galvator.lib.viewpager.SDViewPager;
import cn.galvator.lib.viewpager.indicator.IPagerIndicatorItem;
import cn.galvator.lib.viewpager.indicator.adapter.PagerIndicatorAdapter;
import cn.galvator.lib.viewpager.indicator.impl.PagerIndicator;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.PropGiftCountAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.pagerindicator.LivePropGiftTitleTab;
import com.zenvabex.fan.bean.GiftCountSelectedEvent;
import com.zenvabex.fan.bean.UserBean;
import com.zenvabex.fan.business.SelectedCountStore;
import com.zenvabex.fan.dialog.GiftCountDialog;
import com.zenvabex.fan.dialog.RechargeDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppPropGiftCountActModel;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.App_propActModel;
import com.zenvabex.fan.model.HomeTabTitleModel;
import com.zenvabex.fan.model.LiveGiftModel;
import com.zenvabex.fan.model.PropGiftCountModel;
import com.zenvabex.fan.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class LiveSendPropGiftView extends BaseAppView
{
    /**
     * Server-given expiry in seconds; loadPropGifts skips its request while the current time in
     * seconds is below it.
     */
    private long propExpiry;
    /**
     * Server-given expiry; refreshUserInfo skips its request while the clock value it computes is
     * below this.
     */
    private long countExpiry;

    private SDViewPager viewPager;
    private PagerIndicator pagerIndicator;
    private View chargeLayout;
    private TextView diamondsText;
    private TextView sendText;

    private View continueSendView;
    private View clickContinueSendView;
    private TextView continueNumberText;
    private TextView countDownText;
    private LinearLayout countItemLayout;

    private SDRecyclerView propGiftRecycler;

    private TextView moreText;

    /**
     * Count sent with the selected gift; falls back to 1 whenever the selected count text does not
     * parse.
     */
    private int giftNumber = 1;

    /**
     * Holds the most recently created page only, since createView overwrites it for every page the
     * pager builds.
     */
    private LiveSendPropGiftSubcView subcView;
    /**
     * One title per gift group that has gifts; the same list is given to titleAdapter and read by
     * the indicator tabs.
     */
    private List<HomeTabTitleModel> titles = new ArrayList<>();
    /**
     * Gift last picked on any page; null until then, which keeps the send button grey and makes
     * canSend refuse.
     */
    private LiveGiftModel selectedGift;
    /**
     * Kept by pageListener so a reload can return the pager to the same tab.
     */
    private int currentPage;

    private SendCallback callback;

    private RechargeDialog rechargeDialog;
    /**
     * Last successful gift group response; createView looks up each page's gifts in it by title.
     */
    private App_propActModel propGiftData;
    private PropGiftCountAdapter countAdapter;
    /**
     * Quick-choice counts shown by countAdapter; created in setupListeners, so loadGiftCounts
     * relies on setupListeners having run first.
     */
    private List<PropGiftCountModel> recommendCounts;
    /**
     * Full count list from the last non-empty count response, handed to GiftCountDialog by
     * showCountPicker.
     */
    private AppPropGiftCountActModel giftCountData;
    private GiftCountDialog countDialog;

    public LiveSendPropGiftView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LiveSendPropGiftView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public LiveSendPropGiftView(Context context)
    {
        super(context);
        initViews();
    }

    public void setCallback(SendCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Drives countdownRunnable while a combo is open; started by startCountdown and stopped by
     * stopCountdown.
     */
    private LoopTimer countdownHandler = new SimpleLoopTimer();
    /**
     * Ticks left in the combo window; each tick lowers it by one, so from 50 the text shows 49
     * down to 1 before the window closes at 0.
     */
    private long countdown = 50;
    /**
     * Sends made in the current combo; 0 means no combo is running.
     */
    private int continueCount = 0;
    /**
     * Rejects combo taps that come closer together than its 300 window.
     */
    private ClickThrottle clickThrottle = new ClickThrottle(300);

    @Override
    protected void initViews()
    {
        super.initViews();
        setContentView(R.layout.view_live_send_prop_gift);

        viewPager = (SDViewPager) findViewById(R.id.vpg_content);
        pagerIndicator = (PagerIndicator) findViewById(R.id.view_pager_indicator);
        chargeLayout = findViewById(R.id.ll_charge);
        diamondsText = (TextView) findViewById(R.id.tv_diamonds);
        sendText = (TextView) findViewById(R.id.tv_send);

        continueSendView = findViewById(R.id.view_continue_send);
        clickContinueSendView = findViewById(R.id.view_click_continue_send);
        continueNumberText = (TextView) findViewById(R.id.tv_continue_number);
        countDownText = (TextView) findViewById(R.id.tv_count_down_number);
        countItemLayout = (LinearLayout) findViewById(R.id.ll_count_item);

        propGiftRecycler = (SDRecyclerView) findViewById(R.id.rv_prop_gift);

        moreText = (TextView) findViewById(R.id.tv_more);

        // Adapters and listeners must exist before any request fills them, since loadGiftCounts
        // writes to recommendCounts and countAdapter.
        setupListeners();

        // Shows the cached balance at once, before any user info request returns.
        refreshDiamonds();
    }

    public void loadPropGifts()
    {
        // Seconds since the epoch, the same unit as propExpiry; inside the cached window no
        // request is made.
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime < propExpiry)
        {
            return;
        }
        LiveApi.requestPropList(new BaseApiCallback<App_propActModel>()
        {
            @Override
            protected void onSuccess(ApiResponse response)
            {
                if (actModel.isOk())
                {
                    // Stored first, so a later call inside the new window is skipped.
                    propExpiry = actModel.getExpiry_after();
                    // Counts are requested again on every successful gift load, so the quick
                    // choices are refreshed along with the gifts.
                    loadGiftCounts();
                    propGiftData = actModel;
                    if (!CollectionUtils.isEmpty(titles))
                    {
                        titles.clear();
                    }
                    // Only groups with gifts become tabs, so tab and group indices can differ;
                    // createView therefore matches pages by title. Example: groups A (empty), B, C
                    // give tabs B and C.
                    for (int i = 0; i < actModel.getList().size(); i++)
                    {
                        if (!CollectionUtils.isEmpty(actModel.getList().get(i).getList()))
                        {
                            HomeTabTitleModel homeTabTitleModel = new HomeTabTitleModel();
                            homeTabTitleModel.setTitle(actModel.getList().get(i).getTitle());
                            titles.add(homeTabTitleModel);
                        }
                    }
                    titleAdapter.setItems(titles);
                    // Returns to the tab that was showing before the reload.
                    viewPager.setCurrentItem(currentPage);
                }
            }
        });
    }

    public void refreshUserInfo()
    {
        long currentTime = System.currentTimeMillis() / 200;
        if (currentTime < countExpiry)
        {
            return;
        }
        // On success the new expiry is stored and the balance is redrawn from UserInfoCache.
        LiveApi.requestUserInfo(new BaseApiCallback<AppUserInfoActModel>()
        {

            @Override
            protected void onSuccess(ApiResponse response)
            {
                if (actModel.isOk())
                {
                    countExpiry = actModel.getExpiry_after();
                    refreshDiamonds();
                }
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        super.onActivityResumed(activity);
        // Each time the host activity resumes, the balance is refreshed, subject to the expiry
        // check.
        refreshUserInfo();
    }

    private void loadGiftCounts()
    {
        LiveApi.requestPropGiftCount(new BaseApiCallback<AppPropGiftCountActModel>()
        {
            @Override
            protected void onFinish(ApiResponse response)
            {
                super.onFinish(response);
            }

            @Override
            protected void onSuccess(ApiResponse response)
            {
                if (actModel.isOk())
                {
                    // An empty count list hides the count row but keeps its space, and leaves
                    // giftCountData and the quick choices as they were.
                    if (!CollectionUtils.isEmpty(actModel.getList()))
                    {
                        ViewUtils.show(countItemLayout);
                        giftCountData = actModel;
                        if (!CollectionUtils.isEmpty(recommendCounts))
                        {
                            // Previous quick choices are dropped so that a reload does not append
                            // to them.
                            recommendCounts.clear();
                        }
                        // Only the first four recommended counts are offered as quick choices
                        for (PropGiftCountModel giftCount : actModel.getList())
                        {
                            if (giftCount.getIs_recom() == 1 && recommendCounts.size() < 4)
                            {
                                // Copies are stored, so selectCount can overwrite a quick choice's
                                // number without touching the full list kept in giftCountData.
                                PropGiftCountModel model = new PropGiftCountModel();
                                model.setIcon(giftCount.getIcon());
                                model.setNum(giftCount.getNum());
                                model.setIs_recom(giftCount.getIs_recom());
                                recommendCounts.add(model);
                            }
                        }
                        countAdapter.setItems(recommendCounts);
                        // A fresh list starts with its first quick choice selected and giftNumber
                        // taken from it.
                        resetSelectedCount();
                        // The more button appears only once a full list exists for
                        // showCountPicker.
                        ViewUtils.show(moreText);
                    } else
                    {
                        ViewUtils.makeInvisible(countItemLayout);
                    }
                }
            }
        });
    }

    private void setupListeners()
    {
        recommendCounts = new ArrayList<>();
        viewPager.addOnPageChangeListener(pageListener);
        pagerIndicator.setViewPager(viewPager);
        pagerIndicator.setAdapter(new PagerIndicatorAdapter()
        {
            @Override
            protected IPagerIndicatorItem onCreateIndicatorItem(int index, ViewGroup view)
            {
                LivePropGiftTitleTab tab = new LivePropGiftTitleTab(getActivity());
                // Each tab takes its title by index; getOrNull gives null for an index past the
                // list.
                tab.setData(CollectionUtils.getOrNull(titles, index));
                return tab;
            }
        });

        viewPager.setAdapter(titleAdapter);

        countAdapter = new PropGiftCountAdapter(getActivity());
        propGiftRecycler.setLinearHorizontal();
        propGiftRecycler.setAdapter(countAdapter);

        countAdapter.setItemClickListener(new OnItemClickListener()
        {
            public void onCountClick(int postion, PropGiftCountModel item, View view)
            {
                // A count can be picked only after a gift is selected.
                if (selectedGift == null)
                {
                    ToastUtils.show("");
                    return;
                }
                countAdapter.getSelectionManager().selectItem(item);
            }

            @Override
            public void onItemClick(int position, Object item, View view)
            {
                onCountClick(position, (PropGiftCountModel) item, view);
            }
        });

        chargeLayout.setOnClickListener(this);

        sendText.setOnClickListener(this);
        clickContinueSendView.setOnClickListener(this);
        moreText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == chargeLayout)
        {
            openRecharge();
        } else if (v == sendText)
        {
            sendGift();
        } else if (v == clickContinueSendView)
        {
            continueSend();
        } else if (v == moreText)
        {
            showCountPicker();
        }
    }

    public void updateSendButton()
    {
        // Grey look while no gift is chosen; accent look with white text once one is.
        if (selectedGift == null)
        {
            sendText.setBackgroundResource(R.drawable.res_layer_gray_corner_l);
            ViewUtils.setTextColorRes(sendText, R.color.res_text_gray_l);
        } else
        {
            sendText.setBackgroundResource(R
                    .drawable.selector_second_color_to_second_color_press_corner_l);
            ViewUtils.setTextColorRes(sendText, R.color.white);
        }
    }

    public void refreshDiamonds()
    {
        showDiamonds(UserInfoCache.getUserInfo());
    }

    private void showDiamonds(UserModel userInfo)
    {
        // A null cached user leaves the previous text unchanged.
        if (userInfo != null)
        {
            TextViewUtils.setTextOrEmpty
                    (diamondsText, String.valueOf(userInfo.getDiamonds()));
        }
    }

    private boolean canSend()
    {
        // Checks run in the order network, gift, balance; the first failure shows a toast and
        // stops the send.
        if (!NetworkReceiver.isConnected(getActivity().getApplicationContext()))
        {
            ToastUtils.show("");
            return false;
        }
        if (selectedGift == null)
        {
            ToastUtils.show("");
            return false;
        }
        // The balance check covers the whole batch: a 10-diamond gift with a count of 66 needs 660
        // diamonds.
        if (!UserInfoCache.canDiamondsPay(selectedGift.getDiamonds() * giftNumber))
        {
            ToastUtils.show("");
            return false;
        }
        return true;
    }

    private void sendGift()
    {
        // Reads the selected count before checking, so the balance check uses the count about to
        // be sent.
        getPropGiftCount();
        if (canSend())
        {
            // A gift with is_much 1 swaps in the combo button and makes its first send through
            // continueSend, which reports mode 0; any other gift is sent once with mode 0.
            if (selectedGift.getIs_much() == 1)
            {
                showContinueView();
                continueSend();
            } else
            {
                if (callback != null)
                {
                    callback.onSend(selectedGift, giftNumber, 0);
                }
            }
        }
    }

    private void getPropGiftCount()
    {
        // With no quick choices, giftNumber keeps its last value; otherwise the selected choice's
        // number is parsed, giving 1 when it is not a number.
        if (countAdapter != null && countAdapter.getDataCount() > 0)
        {
            giftNumber = ParseUtils.parseInt(countAdapter.getSelectionManager().getSelectedItem().getNum(), 1);
        }
    }

    protected void continueSend()
    {
        // Taps inside the throttle window are dropped without sending or restarting the countdown.
        if (clickThrottle.isThrottled())
        {
            return;
        }
        getPropGiftCount();
        if (canSend())
        {
            continueCount++;
            // Each accepted send restarts the window from full, so a combo lasts as long as taps
            // keep coming before it runs out.
            startCountdown();
            // 0 for the first send of a combo, 1 for every following one
            int continueMode = continueCount > 1 ? 1 : 0;
            if (callback != null)
            {
                callback.onSend(selectedGift, giftNumber, continueMode);
            }
        }
    }

    /**
     * Deducts the gift price times giftNumber from the cached user through
     * UserInfoCache.payDiamonds and shows the balance it returns; a null gift does nothing.
     */
    public void showGiftDiamonds(final LiveGiftModel gift)
    {
        if (gift == null)
        {
            return;
        }
        MainThreadHandler.getInstance().post(new BackgroundTask<UserModel>()
        {

            @Override
            public void onResult(UserModel result)
            {
                showDiamonds(result);
            }

            @Override
            public UserModel compute()
            {
                // Reads giftNumber when the task computes, not when it was posted.
                return UserInfoCache.payDiamonds(gift.getDiamonds() * giftNumber);
            }
        });
    }

    private void startCountdown()
    {
        // Resetting first gives a restart during a running combo a full window again.
        resetCountdown();
        // countdownRunnable runs once per period of 100 until the timer is stopped.
        countdownHandler.setPeriod(100);
        countdownHandler.start(countdownRunnable);
    }

    protected void openRecharge()
    {
        // 直播间内快捷充值
        if (rechargeDialog == null)
        {
            rechargeDialog = new RechargeDialog(getActivity());
        }
        // The dialog is built once and reused, but its recharge options are reloaded on every
        // open.
        rechargeDialog.loadRecharge();
        rechargeDialog.show();
    }

    public void stopCountdown()
    {
        countdownHandler.stop();
        // Clearing continueCount makes the next combo start again with mode 0.
        continueCount = 0;
        continueNumberText.setText("");
        showSendButton();
    }

    /**
     * Drops a keypad count that no GiftCountSelectedEvent has handed over yet, so a later panel
     * does not pick it up.
     */
    public void clearGiftEvents()
    {
        SelectedCountStore.getInstance().clear();
    }

    private void resetCountdown()
    {
        countdown = 50;
    }

    // Counts the combo window down and falls back to the send button when it runs out
    private Runnable countdownRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            countdown--;
            if (countdown <= 0)
            {
                stopCountdown();
            } else
            {
                // The combo number appears only after at least one send in the window.
                if (continueCount > 0)
                {
                    continueNumberText.setText(continueCount + "");
                }
                countDownText.setText(String.valueOf(countdown));
            }
        }
    };

    private void showContinueView()
    {
        ViewUtils.makeGone(sendText);
        ViewUtils.show(continueSendView);
    }

    private void showSendButton()
    {
        ViewUtils.makeGone(continueSendView);
        ViewUtils.show(sendText);
    }

    private void resetSelectedCount()
    {
        // Selects the first quick choice and takes giftNumber from it; does nothing while there
        // are no choices.
        if (countAdapter != null && countAdapter.getDataCount() > 0)
        {
            countAdapter.getSelectionManager().selectIndex(0);
            giftNumber = ParseUtils.parseInt(countAdapter.getSelectionManager().getSelectedItem().getNum(), 1);
        }
    }

    private void showCountPicker()
    {
        // The dialog and its listener are created once; each open hands it the current full list.
        if (countDialog == null)
        {
            countDialog = new GiftCountDialog(getActivity());
            countDialog.setListener(new GiftCountDialog.GiftCountListener()
            {
                @Override
                public void onGiftCountSelected(String giftCountNumber)
                {
                    selectCount(giftCountNumber);
                }
            });
        }
        // Relies on giftCountData from an earlier non-empty count load.
        countDialog.setGiftList(giftCountData.getList());
        countDialog.showDialog();
    }

    private void selectCount(String giftCountNumber)
    {
        // giftNumber is not set here; the send paths read the selected choice later through
        // getPropGiftCount.
        boolean isRecommend = false;
        // No break: when two quick choices share a number, the later one ends up selected.
        for (PropGiftCountModel model : recommendCounts)
        {
            if (model.getNum().equals(giftCountNumber))
            {
                countAdapter.getSelectionManager().selectItem(model);
                isRecommend = true;
            }
        }
        // A count that is not offered replaces the second quick choice, or the only one
        if (!isRecommend)
        {
            if (countAdapter.getDataCount() > 1)
            {
                // Only the number of the entry changes and its icon stays; the old number is gone
                // until the next count load. Example: choices 1, 10, 66, 99 and a pick of 520 give
                // 1, 520, 66, 99 with 520 selected.
                recommendCounts.get(1).setNum(giftCountNumber);
                countAdapter.updateItemAt(1, recommendCounts.get(1));
                countAdapter.getSelectionManager().selectIndex(1);
            } else if (countAdapter.getDataCount() == 1)
            {
                recommendCounts.get(0).setNum(giftCountNumber);
                countAdapter.updateItemAt(0, recommendCounts.get(0));
                countAdapter.getSelectionManager().selectIndex(0);
            }
        }
    }

    /**
     * Each page is a new LiveSendPropGiftSubcView filled with the gifts of the group whose title
     * matches the tab.
     */
    private BaseViewPagerAdapter<HomeTabTitleModel> titleAdapter = new BaseViewPagerAdapter<HomeTabTitleModel>(titles, getActivity())
    {

        @Override
        public View createView(ViewGroup container, int index)
        {
            subcView = new LiveSendPropGiftSubcView(getActivity());
            for (int i = 0; i < propGiftData.getList().size(); i++)
            {
                // When two groups share a title, the later group's gifts win.
                if (titles.get(index).getTitle().equals(propGiftData.getList().get(i).getTitle()))
                {
                    subcView.setPropGiftListModel(propGiftData.getList().get(i).getList());
                }
            }
            subcView.setSubcCallback(new LiveSendPropGiftSubcView.OnGiftSelectedListener()
            {
                @Override
                public void onGiftSelected(LiveGiftModel giftModel)
                {
                    selectedGift = giftModel;
                    // A new gift ends any running combo and selects the first quick choice again.
                    stopCountdown();
                    updateSendButton();
                    resetSelectedCount();
                }
            });
            return subcView;
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageSelected(int position)
        {
            // Only the position is kept; the scroll callbacks do nothing.
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }
    };

    public void onEventMainThread(GiftCountSelectedEvent event)
    {
        if (countDialog != null)
        {
            // The picker is closed because the count arrived by event.
            countDialog.dismiss();
        }
        // The count comes from SelectedCountStore, not from the event, and is cleared right after
        // so it is used once; text that does not parse gives 1.
        String numberS = SelectedCountStore.getInstance().getSelectedCount();
        giftNumber = ParseUtils.parseInt(numberS, 1);
        SelectedCountStore.getInstance().clear();
        selectCount(numberS);
    }

    public void onEventMainThread(UserBean event)
    {
        refreshDiamonds();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Both dialogs are closed so neither stays on screen after the view leaves its window.
        if (rechargeDialog != null)
        {
            rechargeDialog.dismiss();
        }
        if (countDialog != null)
        {
            countDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    public interface SendCallback
    {
        /**
         * giftCount is the batch size that canSend checked; showMode is also 0 for gifts that are
         * not combo gifts.
         */
        void onSend(LiveGiftModel giftModel, int giftCount, int showMode);
    }

}
