/*
 * Shows three entries on the profile page and opens the matching screen when one is tapped.
 * Construction inflates the layout, binds the three TextViews and registers this view as their
 * click listener. onClick matches the tapped view by identity and starts the recharge, seat-drive
 * or VIP activity through the host activity.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveRechargeDiamondsActivity;
import com.zenvabex.fan.activity.LiveRechargeVipActivity;
import com.zenvabex.fan.activity.SeatDriveActivity;
import com.zenvabex.fan.model.UserModel;

/**
 * 个人主页 充值
 */
public class LiveUserInfoTabCommonView extends BaseAppView {


    private TextView rechargeView;
    private TextView seatDriveView;
    private TextView vipPermissionView;

    public LiveUserInfoTabCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveUserInfoTabCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveUserInfoTabCommonView(Context context) {
        super(context);
        initView();
    }

    /**
     * bindViews must follow setContentView and bindListeners must follow bindViews, since each
     * step uses what the one before set up.
     */
    private void initView() {
        setContentView(R.layout.view_user_info_tab);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        rechargeView = (TextView) findViewById(R.id.tv_recharge);
        seatDriveView = (TextView) findViewById(R.id.tv_seat_drive);
        vipPermissionView = (TextView) findViewById(R.id.tv_vip_permission);

    }

    private void bindListeners() {
        seatDriveView.setOnClickListener(this);
        vipPermissionView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        // Taps here are not throttled; the base handler runs first, then one of the three screens
        // opens.
        super.onClick(v);
        if (v == seatDriveView) {
            openSeatDrive();
        } else if (v == vipPermissionView) {
            openVipRecharge();
        } else if (v == rechargeView) {
            openRecharge();
        }
    }
    private void openRecharge() {
        Intent intent = new Intent(getActivity(), LiveRechargeDiamondsActivity.class);
        getActivity().startActivity(intent);
    }

    private void openSeatDrive() {
        Intent intent = new Intent(getActivity(), SeatDriveActivity.class);
        getActivity().startActivity(intent);
    }

    private void openVipRecharge() {
        Intent intent = new Intent(getActivity(), LiveRechargeVipActivity.class);
        getActivity().startActivity(intent);
    }




    /**
     * Only checks for null; the user model is not shown in any of the three views.
     */
    public void setData(UserModel userModel) {
        if (userModel == null) {
            return;
        }

    }



}
