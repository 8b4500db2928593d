/*
 * "My props" screen with two text entries. The drive entry opens SeatDriveActivity, and the
 * stage-property entry only shows a "not open yet" toast. Both clicks go through onClick after the
 * base class handles them.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;

public class MyStagePropertyActivity extends BaseTitleActivity{
    
    /**
     * 驾驶
     */
    private TextView driveText;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stage_property);

        setupViews();
    }
    
    private void setupViews() {
    	titleView.setTitleText("我的道具");
    	driveText = (TextView)findViewById(R.id.tv_user_drive);
    	// stagePropertyText is declared at the bottom of the class, but it is bound here, together
    	// with driveText.
    	stagePropertyText = (TextView)findViewById(R.id.tv_user_stage_property);
    	
    	driveText.setOnClickListener(this);
    	stagePropertyText.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	// Compares by reference, so only the two views registered in setupViews can reach either
    	// branch.
    	if (v == driveText) {
    		openSeatDrive();
    	} else if (v == stagePropertyText) {
    		showNotOpen();
    	}
    }

    private void openSeatDrive() {
    	startActivity(new Intent(getActivity(), SeatDriveActivity.class));
    }
    
    private void showNotOpen() {
    	ToastUtils.show("暂未开放");
    }

	private TextView stagePropertyText;
    
}
