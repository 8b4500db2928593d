package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.galvator.lib.library.util.ac;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.seatdrive.SeatDriveView;

/**
 * The seat drive content is built in code and added to rl_content instead of being inflated from
 * the layout.
 */
public class SeatDriveActivity extends BaseActivity{

    private RelativeLayout contentLayout;

    private SeatDriveView seatDriveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_seat_drive);

        contentLayout = (RelativeLayout)findViewById(R.id.rl_content);
        ac.d(contentLayout, ac.d());

        seatDriveView = new SeatDriveView(this);
        ac.a(contentLayout, seatDriveView);

    }
}
