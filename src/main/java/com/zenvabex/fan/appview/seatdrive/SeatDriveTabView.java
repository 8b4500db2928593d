/*
 * Hosts the drive store in a pager and shows a full-screen preview of a chosen drive, using one of
 * two preview views depending on the drive's type. Store and personal-list events come back
 * through storeCallback and myCallback: a preview request goes to showDriveInfo, and a buy request
 * stores the drive in selectedDrive and opens the shared price dialog. The dialog's choice is
 * checked against the cached diamond balance before buyDrive runs. A successful purchase reloads
 * the lists and moves the pager to its second page. currentDrive remembers which preview type was
 * used last, so switchDrive can stop and hide it when a preview is dismissed or this view becomes
 * visible again.
 */
package com.zenvabex.fan.appview.seatdrive;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.galvator.lib.viewpager.SDViewPager;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveRechargeDiamondsActivity;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.dialog.SeatDriveBuyDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.pay.PayCallback;
import com.zenvabex.fan.model.App_SeatDriveUserModel;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.DriveListModel;
import com.zenvabex.fan.model.DrivePriceModel;
import com.zenvabex.fan.view.LiveTabUnderline;

import java.util.ArrayList;
import java.util.List;

/**
 * 座驾
 */

public class SeatDriveTabView extends BaseAppView {

    /**
     * Hidden at the end of setupTabs, so page changes come from the pager or from code rather than
     * from this strip.
     */
    private LinearLayout tabLayout;

    //ViewPager
    private SDViewPager  contentPager;
    private LiveTabUnderline storeTab;
    private LiveTabUnderline myTab;
    private LiveSeatDriveView seatDriveView;
    private LiveSeatDriveSvgaView seatDriveSvgaView;    //Svga座驾

    /**
     * One title per pager page; the list is handed to DriveTabAdapter as its items.
     */
    private List<String>             tabTitles;
    /**
     * The index in this array is matched with the pager position by the two listeners, so position
     * 0 selects myTab and position 1 selects storeTab.
     */
    private LiveTabUnderline[]         tabs;
    private SeatDriveStoreView storeView;
    private SeatDriveMyView myView;

    /**
     * Created on the first buy request and reused for every later one.
     */
    private SeatDriveBuyDialog pricePopup;
    /**
     * Read by buyDrive for the car ID; both buy callbacks set it before opening the price dialog.
     */
    private DriveListModel selectedDrive;
    /**
     * Replaced on every showPriceDialog call; the dialog's listener reads this field, not its own
     * argument, because that listener is registered only once.
     */
    private String currentPayId;

    public int currentDrive = 0;      // 0:LiveSeatDriveView 1:LiveSeatDriveSvgaView

    public SeatDriveTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SeatDriveTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SeatDriveTabView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_seat_drive_tab);
        bindViews();
    }


    private void bindViews() {
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab_layout);
        contentPager = (SDViewPager) findViewById(R.id.vpg_content);
        storeTab = (LiveTabUnderline) findViewById(R.id.tab_seat_drive_store);
        myTab = (LiveTabUnderline) findViewById(R.id.tab_seat_drive_my);
        seatDriveView = (LiveSeatDriveView) findViewById(R.id.view_seat_drive);
        seatDriveSvgaView = (LiveSeatDriveSvgaView) findViewById(R.id.view_seat_drive_svga);
        // Each preview's dismiss passes its own pattern to switchDrive: the frame view uses 0 and
        // the SVGA view uses 1, so each one stops and hides itself.
        seatDriveView.setOnClickDismissListener(new LiveSeatDriveView.OnDismissListener() {
            @Override
            public void onDismiss(boolean refresh) {
                 switchDrive(0);
            }
        });
        seatDriveSvgaView.setOnClickDismissListener(new LiveSeatDriveSvgaView.DismissListener() {
            @Override
            public void onDismiss(boolean refresh) {
                 switchDrive(1);
            }
        });
        setupTabs();
    }

    public void setupTabs() {
        tabTitles = new ArrayList<>();
        // Only the store title is added, so the pager adapter is given a single item.
        tabTitles.add("座驾商城");
        styleTab(storeTab, ResourceUtils.getString(R.string.seat_drive_store));

        tabs = new LiveTabUnderline[]{myTab, storeTab};

        // The selector is set up before the pager has its adapter; its initial selection of
        // position 0 calls setCurrentItem(0), which setupPager repeats once the adapter is
        // attached.
        setupTabSelector();
        setupPager();
        tabLayout.setVisibility(GONE);
    }

    private void setupTabSelector() {
        tabSelector.setListener(new SelectionManager.OnTabSelectListener<LiveTabUnderline>() {
            @Override
            public void onItemDeselected(int position, LiveTabUnderline tab) {

            }

            @Override
            public void onItemSelected(int position, LiveTabUnderline tab) {
                contentPager.setCurrentItem(position);
            }
        });
        tabSelector.setItems(tabs);
        tabSelector.setSelected(0, true);
    }

    private void setupPager() {
        contentPager.addOnPageChangeListener(pageChangeListener);
        // Keeps one page on each side alive, so a page already created is not rebuilt when its
        // neighbour is shown.
        contentPager.setOffscreenPageLimit(1);
        contentPager.setAdapter(new DriveTabAdapter(tabTitles, getActivity()));
        contentPager.setCurrentItem(0);
    }

    private class DriveTabAdapter extends cn.galvator.lib.library.adapter.BaseViewPagerAdapter<String> {

        public DriveTabAdapter(List<String> list, Activity activity) {
            super(list, activity);
        }

        @Override
        public View createView(ViewGroup viewGroup, int position) {
            BaseAppView baseAppView=null;
            switch (position) {
                case 0:
                    storeView=new SeatDriveStoreView(getActivity());
                    // Starts the first load of the store list as soon as its page exists.
                    onTabSelected(position);
                    storeView.setOnClickDriveItemCallback(storeCallback);
                    baseAppView= storeView;
                    break;
                case 1:
                    myView=new SeatDriveMyView(getActivity());
                    myView.setOnClickDriveItemCallback(myCallback);
                    baseAppView= myView;
                    break;
            }
            // A position other than 0 or 1 yields null.
            return baseAppView;
        }
    }

    private void styleTab(LiveTabUnderline tab, String title) {
        tab.getTextViewTitle().setText(title);

        // Sizes, backgrounds and the zero-width underlines are the same in normal and selected
        // state, so selection changes only the title colour, from _999999 to white.
        tab.titleStyle()
                .setTextSizeNormal(ResourceUtils.getDimensionSize(R.dimen.base_text_size_13))
                .setTextSizeSelected(ResourceUtils.getDimensionSize(R.dimen.base_text_size_13));
        tab.underlineStyle()
                .setWidthNormal(ViewUtils.dpToPx(0f))
                .setWidthSelected(ViewUtils.dpToPx(0f))
                .setColorSelectedResId(R.color.text_seat_drive_price_pressed);
        tab.titleStyle()
                .setTextColorNormalResId(R.color._999999)
                .setTextColorSelectedResId(R.color.white);

        tab.rootStyle()
                .setBackgroundNormalResId(R.drawable.bg_)
                .setBackgroundSelectedResId(R.drawable.bg_)
                .setSelected(false);
    }


    private TabSelector<LiveTabUnderline> tabSelector = new TabSelector<>();
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the selector in step with swipes and loads the data of the page that came into
            // view.
            tabSelector.setSelected(position, true);
            onTabSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 支付状态回调
     */
    private PayCallback payListener = new PayCallback() {
        @Override
        public void onSuccess() {
           // A successful payment follows the same refresh path as a successful diamond purchase.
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
        public void onOther() {

        }

        @Override
        public void onNetworkError() {

        }
    };

    /**
     * 座驾商城点击事件
     */
    private SeatDriveStoreView.DriveItemCallback storeCallback =new SeatDriveStoreView.DriveItemCallback(){
        @Override
        public void onDriveClick(DriveListModel drive,int position) {
            //显示座驾
            showDriveInfo(new App_SeatDriveUserModel(UserInfoCache.getNickName(),
                    drive.getName(),UserInfoCache.getHeadImage(),drive.getCar_id(),drive.getWatermark()),drive.getType());

        }

        @Override
        public void onDriveBuy(DriveListModel drive, int position, String payId) {
            selectedDrive=drive;
            showPriceDialog(drive.getPrices(),drive.getIcon(),payId,drive.getName());
        }
    };


    /**
     * 我的座驾点击事件
     */
    private SeatDriveMyView.DriveItemCallback myCallback =new SeatDriveMyView.DriveItemCallback(){
        @Override
        public void onItemClick(DriveListModel drive,int position) {

        }

        @Override
        public void onItemAction(DriveListModel drive, int position, String payId) {
            //设置默认
            int def=drive.getIs_default().equals("0")?1:0;
            setDefaultDrive(drive.getCar_id(),def,drive.getName());

        }

        @Override
        public void onItemSelect(DriveListModel drive, int position, String payId) {
            selectedDrive=drive;
            showPriceDialog(drive.getPrices(),drive.getIcon(),payId,drive.getName());
        }
    };

    /**
     * 判断具体的价格弹框是什么,展示，购买
     *
     * @param drivePriceModels
     */
    private void showPriceDialog(List<DrivePriceModel> drivePriceModels,String img,final String pay,String name) {
        // Stored before the early return, so a reused dialog still buys with this request's pay
        // ID.
        currentPayId = pay;
        // An existing dialog is refilled and shown again; the listener attached below stays from
        // its first creation.
        if (pricePopup != null) {
            pricePopup.setData(drivePriceModels,img,name);
            pricePopup.showBottom();

            return;
        }
        pricePopup = new SeatDriveBuyDialog(getActivity());
        pricePopup.setData(drivePriceModels,img,name);
        pricePopup.showBottom();

        // Attached only when the dialog is first created, right after its first showBottom.
        pricePopup.setSelectListener(new SeatDriveBuyDialog.DrivePriceListener() {
            @Override
            public void onPaySelected(boolean needPay, final DrivePriceModel choicePrice) {

                // DiscountPrice must parse as an int, since parseInt throws otherwise. An equal
                // amount counts as enough: a discount price of "300" buys with 300 cached
                // diamonds, while 299 diamonds bring up the recharge prompt. The balance comes
                // from the user cache, not from a fresh request.
                if (Integer.parseInt(choicePrice.getDiscountPrice()) > UserInfoCache.getUserInfo().getDiamonds()) {



                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.setTitleText("提示");
                    sweetAlertDialog.setContentText("钻石不足,是否前往充值");
                    sweetAlertDialog.setConfirmText("前往充值");
                    sweetAlertDialog.setCancelText("取消");
                    // Outside touches and the back key are both ignored, so the prompt closes only
                    // through its two buttons.
                    sweetAlertDialog.setCanceledOnTouchOutside(false);

                    sweetAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {

                                return true;
                            }
                            return false;
                        }
                    });

                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Opens the recharge screen and drops this purchase; the price dialog
                            // is not dismissed here.
                            Intent intent = new Intent(getActivity(), LiveRechargeDiamondsActivity.class);
                            getActivity().startActivity(intent);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    sweetAlertDialog.show();


                } else {
                    // Buys one unit of the chosen price option for selectedDrive, with the pay ID
                    // from the latest showPriceDialog call.
                    buyDrive(choicePrice.getPrice_id(), 1, currentPayId);
                }


            }

            @Override
            public void onPriceItemClick(int position, DrivePriceModel item, View view) {

            }
        });

    }

    /**
     * 座驾默认
     * @param drive_id
     * @param def
     * @param watermark
     */
    public void setDefaultDrive(
            final String drive_id,final int def,final String watermark) {
        // The server message is shown whether or not the change succeeded; only a success updates
        // the item in the personal list. On the path from myCallback, myView already exists.
        LiveApi.requestSetDefaultDrive(drive_id,def,watermark, new BaseApiCallback<BaseActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                ToastUtils.show(actModel.getMsg());
                if (actModel.isOk()) {
                  myView.updateDriveItem(drive_id,def);

                }
            }
        });

    }


    /**
     * 购买座驾
     */
    public void buyDrive(String priceId,int count,String payId) {
        // Sends the cached user ID and selectedDrive's car ID, so a buy callback must have set
        // selectedDrive before this runs.
        LiveApi.requestBuyDrive(UserInfoCache.getUserInfo().getUser_id(), selectedDrive.getCar_id(),priceId,count,payId, new BaseApiCallback<App_payActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // List refresh happens in onPaySuccess.
                if (actModel.isOk()) {
                    ToastUtils.show("购买成功");
                    onPaySuccess();

                }
            }
        });

    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible stops and hides whichever preview was used last, so a preview that was
        // open when the view was hidden is gone when it returns.
        if (visibility ==View.VISIBLE){
            //显示座驾
           switchDrive(currentDrive);
        }
    }

    /**
     * 座驾详情
     * @param app_seatDriveUserModel
     */
    private void showDriveInfo(App_SeatDriveUserModel app_seatDriveUserModel,int pattern) {

        // Recorded so that a later switchDrive hides the right preview; after this, only one of
        // the two preview views is shown.
        currentDrive=pattern;
        if(pattern==0){
            ViewUtils.makeGone(seatDriveSvgaView);
            ViewUtils.show(seatDriveView);
            seatDriveView.setUserInfo(app_seatDriveUserModel);
        }else{                  //svga
            ViewUtils.makeGone(seatDriveView);
            ViewUtils.show(seatDriveSvgaView);
            seatDriveSvgaView.setUserInfo(app_seatDriveUserModel);
        }

    }

    /**
     * 停止并隐藏座驾动画
     */
    public void switchDrive(int pattern){

        // Only the view for the given pattern is stopped and hidden; the other preview is left as
        // it is.
        currentDrive=pattern;
        if (pattern==0){
            seatDriveView.stopAnimation();
            ViewUtils.makeGone(seatDriveView);
        }else{
            seatDriveSvgaView.stopAnimation();
            ViewUtils.makeGone(seatDriveSvgaView);
        }

    }




    public int getCurrent_drive() {
        return currentDrive;
    }

    private void onTabSelected(int position) {
        // Position 0 reloads the store list and position 1 the personal list; a page that has not
        // been created yet is skipped.
        if (position == 0) {
            if (storeView!= null)
                storeView.loadDriveList();
        } else if (position == 1) {
            if (myView != null)
                myView.loadData();
        }
    }


    /**
     * 刷新
     */
    private void onPaySuccess() {
        // runOnUiThread makes the toast, the reloads, the page change and the dismiss run on the
        // main thread, whichever thread calls this.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("支付成功");
                if (storeView!= null)
                    storeView.loadDriveList();
                if (myView != null)
                    myView.loadData();

                // Moves to the second page after the reloads start. pricePopup exists on the
                // buyDrive path, because that path starts from the dialog.
                contentPager.setCurrentItem(1);
                pricePopup.dismiss();
            }
        });
    }


    /***
     * 接口：OnConfirmClickListener
     */
    public OnConfirmClickListener confirmListener;

    /**
     * Only stores the listener; the interface declares no methods.
     */
    public void setmOnClickConfirmListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmClickListener {

    }

}
