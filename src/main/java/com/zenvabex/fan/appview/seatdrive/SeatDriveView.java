/*
 * Hosts the seat-drive screen: a two-page pager (owned drives at position 0, the drive store at 1)
 * kept in step with two underline tabs, plus two overlay previews of a drive entering. Tab
 * selection moves the pager, and pager selection re-selects the tab and reloads that page's list.
 * Store and owned-drive callbacks open a shared price dialog, whose choice either leads to a
 * recharge prompt or sends a buy request for the drive stored in selectedDrive. Owned-drive
 * actions toggle the default drive through the API and patch the owned list on success. The static
 * displayMode records which preview type was last shown or closed.
 */
package com.zenvabex.fan.appview.seatdrive;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.adapter.BaseViewPagerAdapter;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDTabUnderline;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.galvator.lib.viewpager.SDViewPager;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveRechargeDiamondsActivity;
import com.zenvabex.fan.activity.SeatDriveHelpActivity;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.dialog.SeatDriveBuyDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.pay.PayCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_SeatDriveUserModel;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.DriveListModel;
import com.zenvabex.fan.model.DrivePriceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 座驾主页面
 */
public class SeatDriveView extends BaseAppView {


    /**
     * Finishes the hosting activity when clicked.
     */
    private ImageView backButton;

    /**
     * Opens the help activity when clicked.
     */
    private ImageView helpButton;

    private LinearLayout titleLayout;

    // controls
    private SDViewPager viewPager;

    /**
     * Created lazily by the pager adapter, so it stays null until page 0 is built; refreshPage,
     * setDefaultDrive and onPaySuccess read it.
     */
    private SeatDriveMyView myView;

    /**
     * Created lazily by the pager adapter for page 1; null before that page is built.
     */
    private SeatDriveStoreView storeView;

    private SDTabUnderline storeTab;

    private SDTabUnderline myTab;

    /**
     * Tab order matches pager positions: index 0 is the owned-drive tab, index 1 the store tab.
     */
    private SDTabUnderline[] tabs;

    /**
     * Only used as the adapter's data, one entry per page position handled in createView.
     */
    private List<String> tabTitles;

    /**
     * Built on the first purchase request and then reused, so later calls only replace its data.
     */
    private SeatDriveBuyDialog priceDialog;

    // tab selector
    private TabSelector<SDTabUnderline> tabSelector = new TabSelector<>();

    /**
     * Preview overlay used for drives whose type is 0.
     */
    private LiveSeatDriveView liveView;

    /**
     * Preview overlay used for every drive type other than 0.
     */
    private LiveSeatDriveSvgaView svgaView;



    /**
     * Static, so every instance of this view shares one value: 0 after the type-0 preview is shown
     * or closed, otherwise the other preview's type or 1.
     */
    public static int displayMode;

    /**
     * Set before the price dialog opens and read by purchaseDrive, so a purchase always targets
     * the last drive clicked.
     */
    private DriveListModel selectedDrive;

    public SeatDriveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SeatDriveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SeatDriveView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.view_seat_drive);

        titleLayout = (LinearLayout) findViewById(R.id.ll_title_layout);

        viewPager = (SDViewPager) findViewById(R.id.vpg_content);

        backButton = (ImageView) findViewById(R.id.iv_seat_drive_back);

        helpButton = (ImageView) findViewById(R.id.iv_seat_drive_help);

        storeTab = (SDTabUnderline) findViewById(R.id.tab_seat_drive_store);

        myTab = (SDTabUnderline) findViewById(R.id.tab_seat_drive_my);

        liveView = (LiveSeatDriveView) findViewById(R.id.view_seat_drive);

        svgaView = (LiveSeatDriveSvgaView) findViewById(R.id.view_seat_drive_svga);

        backButton.setOnClickListener(this);

        helpButton.setOnClickListener(this);

        // Closing the type-0 overlay stops its animation and hides it via mode 0.
        liveView.setOnClickDismissListener(new LiveSeatDriveView.OnDismissListener() {
            @Override
            public void onDismiss(boolean isShow) {
                switchDisplayMode(0);
            }
        });

        // Closing the other overlay goes through mode 1, the branch for that overlay.
        svgaView.setOnClickDismissListener(new LiveSeatDriveSvgaView.DismissListener() {
            @Override
            public void onDismiss(boolean isShow) {
                switchDisplayMode(1);
            }
        });

        // Runs after the views are bound, because tab and pager setup use myTab, storeTab and
        // viewPager.
        setupTabs();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Compared by reference against the two header buttons; other views fall through to the
        // base handler only.
        if (view == backButton) {
            getActivity().finish();
        }
        else if (view == helpButton) {
            openHelp();
        }
    }

    /**
     * Builds the tabs array before binding the selector, since setItems reads it, and sets the
     * pager up last so its listener and adapter attach to tabs already in place.
     */
    public void setupTabs() {
        tabTitles = new ArrayList<>();

        tabTitles.add("我的座驾");
        tabTitles.add("座驾商城");

        styleTab(myTab, ResourceUtils.getString(R.string.seat_drive_my));
        styleTab(storeTab, ResourceUtils.getString(R.string.seat_drive_store));

        tabs = new SDTabUnderline[] {
                myTab, storeTab
        };

        bindTabSelector();

        setupViewPager();
    }

    private void bindTabSelector() {
        tabSelector.setListener(new SelectionManager.OnTabSelectListener() {

            @Override
            public void onItemDeselected(int index, Object tab) {
                handleUnselected(index, (SDTabUnderline) tab);
            }

            @Override
            public void onItemSelected(int index, Object tab) {
                handleSelected(index, (SDTabUnderline) tab);
            }

            public void handleSelected(int index, SDTabUnderline tab) {
                // Selecting tab index i moves the pager to the same index, which relies on tabs
                // and pages sharing order.
                viewPager.setCurrentItem(index);
            }

            public void handleUnselected(int index, SDTabUnderline tab) {

            }
        });
        tabSelector.setItems(tabs);
        // Marks the owned-drive tab as selected at start, matching the pager's initial item 0.
        tabSelector.setSelected(0, true);
    }

    private void setupViewPager() {
        viewPager.addOnPageChangeListener(pageListener);

        // Keeps one page on each side alive; with only two pages, both stay created once built.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setAdapter(new SeatDriveTabAdapter(tabTitles, getActivity()));

        viewPager.setCurrentItem(0);
    }

    private class SeatDriveTabAdapter extends BaseViewPagerAdapter<String> {

        public SeatDriveTabAdapter(List<String> data, Activity act) {
            super(data, act);
        }

        @Override
        public View createView(ViewGroup container, int position) {
            BaseAppView baseAppView = null;
            switch (position) {
                case 0:
                    myView = new SeatDriveMyView(getActivity());
                    myView.setOnClickDriveItemCallback(myListener);
                    // Only page 0 loads here, after myView is assigned, since refreshPage skips a
                    // null view; the store list first loads when page 1 is selected.
                    refreshPage(position);
                    baseAppView = myView;
                    break;
                case 1:
                    storeView = new SeatDriveStoreView(getActivity());
                    storeView.setOnClickDriveItemCallback(storeListener);
                    baseAppView = storeView;
                    break;
            }
            return baseAppView;
        }
    }

    private void styleTab(SDTabUnderline tabUnderline, String title) {
        // Gives the underline an 8dp square, later drawn as a main-color oval when selected and as
        // a transparent corner shape otherwise.
        int size = (int) ViewUtils.dpToPx(8.0F);

        ViewUtils.setWidth(tabUnderline.underlineView, size);
        ViewUtils.setHeight(tabUnderline.underlineView, size);


        tabUnderline.setTextTitle(title);

        tabUnderline.configTextView(tabUnderline.underlineView)
                .setBackgroundNormal(getResources().getDrawable(R.drawable.layer_trans_corner_5dp))
                .setBackgroundSelected(getResources().getDrawable(R.drawable.bg_tab_underline_main_color_oval));

        tabUnderline.configTextView(tabUnderline.titleView)
                .setTextColorNormalResId(R.color._626262)
                .setTextColorSelectedResId(R.color.mainTextColor);
    }

    // view pager tabs handling
    private ViewPager.OnPageChangeListener pageListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps the tab highlight in step with swipes, then reloads the newly shown
                    // page's list.
                    tabSelector.setSelected(i, true);
                    refreshPage(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            };

    // pay listeners

    private PayCallback payListener = new PayCallback() {
        // On a reported payment success, refreshes both lists and closes the dialog through
        // onPaySuccess.
        @Override
        public void onSuccess() {
            onPaySuccess();
        }

        @Override
        public void onFail() {

        }

        @Override
        public void onDealing() {

        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消支付");
        }

        @Override
        public void onNetworkError() {

        }

        @Override
        public void onOther() {

        }
    };

    // item callbacks

    // callback for store view

    private SeatDriveStoreView.DriveItemCallback storeListener =
            new SeatDriveStoreView.DriveItemCallback() {
        @Override
        public void onDriveClick(DriveListModel item, int position) {

            // Builds the preview from the current user's cached nickname and avatar plus the
            // clicked drive's name, id and watermark.
            App_SeatDriveUserModel model = new App_SeatDriveUserModel(UserInfoCache.getNickName(),
                    item.getName(), UserInfoCache.getHeadImage(), item.getCar_id(), item.getWatermark());

            // The drive type picks which overlay plays the preview.
            showUserView(model, item.getType());
        }

        @Override
        public void onDriveBuy(DriveListModel item, int position, String mryId) {

            selectedDrive = item;

            showPriceDialog(item.getPrices(), item.getIcon(), mryId, item.getName());

        }
    };

    // callback for my view

    private SeatDriveMyView.DriveItemCallback myListener =
            new SeatDriveMyView.DriveItemCallback() {
        @Override
        public void onItemClick(DriveListModel item, int position) {

        }

        @Override
        public void onItemAction(DriveListModel item, int position, String payId) {

            // Toggles the default flag: is_default "0" sends st 1 to make it default; any other
            // value, such as "1", sends 0 to clear it.
            int resultSt = item.getIs_default().equals("0") ? 1 : 0;

            setDefaultDrive(item.getCar_id(), resultSt, item.getName());

        }

        @Override
        public void onItemSelect(DriveListModel item, int position, String payId) {
            selectedDrive = item;

            showPriceDialog(item.getPrices(), item.getIcon(), payId, item.getName());

        }
    };


    /**
     * Reused dialog only gets new data; the select listener is attached once, when the dialog is
     * first created.
     */
    private void showPriceDialog(List<DrivePriceModel> priceList, String iconUrl, String payId, String name) {

        if (priceDialog != null) {
            priceDialog.setData(priceList, iconUrl, name);
            priceDialog.showDialog();
            return;
        }

        priceDialog = new SeatDriveBuyDialog(getActivity());

        priceDialog.setData(priceList, iconUrl, name);

        priceDialog.showDialog();

        priceDialog.setSelectListener(new SeatDriveBuyDialog.DrivePriceListener() {
            @Override
            public void onPaySelected(boolean isSelected, DrivePriceModel item) {

                // Parses the discount price as a whole number of diamonds and compares it with the
                // cached balance; a price of 120 against a balance of 100 shows the recharge
                // prompt instead of buying.
                if (Integer.parseInt(item.getDiscountPrice()) > UserInfoCache.getUserInfo().getDiamonds()) {
                    final SweetAlertDialog diamondsAlert = new SweetAlertDialog(getActivity(), 0);
                    diamondsAlert.setTitleText("提示");
                    diamondsAlert.setContentText("钻石不足,是否前往充值");
                    diamondsAlert.setConfirmText("前往充值");
                    diamondsAlert.setCancelText("取消");
                    // With outside touches ignored and the back key consumed, the prompt can be
                    // closed only by one of its two buttons.
                    diamondsAlert.setCanceledOnTouchOutside(false);
                    diamondsAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }
                    });
                    diamondsAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent(getActivity(), LiveRechargeDiamondsActivity.class);
                            getActivity().startActivity(intent);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    diamondsAlert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    diamondsAlert.show();
                } else {

                    // A selected payment option sends pay type 1, otherwise 0.
                    purchaseDrive(item.getPrice_id(), isSelected ? 1 : 0, payId);

                }
            }

            @Override
            public void onPriceItemClick(int position, DrivePriceModel item, View view) {

            }
        });

    }

    private void setDefaultDrive(final String carId, final int st, String payId) {
        LiveApi.requestSetDefaultDrive(carId, st, payId, new BaseApiCallback<BaseActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // The server message is shown whatever the result; the owned list is patched only
                // when the response reports success.
                ToastUtils.show(actModel.getMsg());
                if (actModel.isOk()) {
                    // Passes the same st that was sent, so the local item reflects the new default
                    // state without a full reload.
                    myView.updateDriveItem(carId, st);
                }
            }
        });
    }

    private void purchaseDrive(String priceId, int payType, String payId) {

        // Reads selectedDrive's id, so selectedDrive must be set before the dialog that triggers
        // this call.
        LiveApi.requestBuyDrive(UserInfoCache.getUserInfo().getUser_id(), selectedDrive.getCar_id(), priceId,
                payType, payId, new BaseApiCallback<App_payActModel>() {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // Only a successful response shows a toast; a failed one shows nothing
                        // here.
                        if (actModel.isOk()) {
                            ToastUtils.show("购买成功");
                        }
                    }
                });

    }

    private void openHelp() {
        Intent intent = new Intent(getActivity(), SeatDriveHelpActivity.class);
        getActivity().startActivity(intent);
    }

    // 开启用户视图
    private void showUserView(App_SeatDriveUserModel userModel, int type) {

        // Records the shown type before toggling visibility, so displayMode tracks the visible
        // overlay.
        displayMode = type;

        // Type 0 uses liveView; any other type uses svgaView, and the unused overlay is hidden so
        // only one shows.
        if (type == 0) {
            ViewUtils.makeGone(svgaView);
            ViewUtils.show(liveView);
            liveView.setUserInfo(userModel);
        }
        else {
            ViewUtils.makeGone(liveView);
            ViewUtils.show(svgaView);
            svgaView.setUserInfo(userModel);
        }

    }

    // 关闭用户视图
    private void switchDisplayMode(int mode) {

        // Mode 0 stops and hides liveView; any other mode stops and hides svgaView.
        displayMode = mode;

        if (mode == 0) {
            liveView.stopAnimation();
            ViewUtils.makeGone(liveView);
        }
        else {
            svgaView.stopAnimation();
            ViewUtils.makeGone(svgaView);
        }
    }

    /**
     * Reloads the list for a pager position; a page whose view has not been created yet is
     * skipped.
     */
    private void refreshPage(int pos) {
        if (pos == 1 ) {
            if (storeView != null) {
                storeView.loadDriveList();
            }
        } else if (pos == 0) {
            if (myView != null) {
                myView.loadData();
            }
        }
    }

    public void onPaySuccess() {
        // Posted to the UI thread because it touches views and the dialog, so it can be called
        // from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("支付成功");
                if (storeView != null) {
                    storeView.loadDriveList();
                }
                if (myView != null) {
                    myView.loadData();
                }
                // Moves the pager to the store page, which also triggers that page's reload
                // through the page listener.
                viewPager.setCurrentItem(1);
                // Assumes the price dialog exists, which holds when payment starts from it.
                priceDialog.dismiss();
            }
        });

    }

}
