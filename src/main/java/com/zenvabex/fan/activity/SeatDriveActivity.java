/*
 * Screen that fills its content layout with a newly created SeatDriveView. The layout gets top
 * padding equal to the status bar height, which keeps the view's content below the status bar.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.seatdrive.SeatDriveView;

public class SeatDriveActivity extends BaseActivity{

    private RelativeLayout contentLayout;

    private SeatDriveView seatDriveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_seat_drive);

        contentLayout = (RelativeLayout)findViewById(R.id.rl_content);
        // The padding must be set on the container before the view is added, so the added view is
        // laid out inside it.
        ViewUtils.setPaddingTop(contentLayout, ViewUtils.getStatusBarHeight());

        seatDriveView = new SeatDriveView(this);
        ViewUtils.replaceChild(contentLayout, seatDriveView);

    }
}
