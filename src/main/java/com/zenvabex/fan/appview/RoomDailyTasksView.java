/*
 * A live-room button that opens the daily tasks dialog when tapped. The dialog is created on the
 * first tap and reused after that, and it is dismissed when the view leaves the window.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenvabex.fan.R;
import com.zenvabex.fan.dialog.DailyTasksDialog;

/**
 * 直播间每日任务按钮的view
 */
public class RoomDailyTasksView extends BaseAppView {

    private DailyTasksDialog dailyTasksDialog;

    public RoomDailyTasksView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public RoomDailyTasksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public RoomDailyTasksView(Context context) {
        super(context);

        initView();
    }

    private void initView(){
        setContentView(R.layout.view_room_daily_tasks);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击每日任务
                showDialog();
            }
        });
    }

    /**
     * The first tap creates the dialog; later taps show the same instance again.
     */
    private void showDialog(){
        if(dailyTasksDialog==null){
            dailyTasksDialog=new DailyTasksDialog(getActivity());
        }
        dailyTasksDialog.showDialog();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissing before detaching keeps the dialog from staying open after the button is gone;
        // it is null if the button was never tapped.
        if(dailyTasksDialog!=null){
            dailyTasksDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
