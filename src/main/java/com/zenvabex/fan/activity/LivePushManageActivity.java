/*
 * Shows one switch for push reminders, set from the cached user's remind flag, and sends the new
 * value to the server whenever the user flips it.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;

import cn.galvator.lib.switchbutton.FSwitchButton;
import cn.galvator.lib.switchbutton.ISwitchButton;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.UserModel;

/**
 * 推送管理
 */
public class LivePushManageActivity extends BaseTitleActivity {
    private FSwitchButton pushSwicth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_push_manage);
        initViews();
    }

    private void initViews() {
        pushSwicth = (FSwitchButton) findViewById(R.id.sb_push);
        setupTitle();
        setupSwitch();
    }

    private void setupTitle(){
        titleView.setTitleText("推送管理");
    }

    private void setupSwitch(){
        // If no user is cached, the switch keeps its layout default.
        UserModel user = UserInfoCache.getUserInfo();
        if (user != null){
            // A remind value of 1 means on; any other value shows the switch as off.
            if (user.getIs_remind() == 1){
                pushSwicth.setChecked(true,false,false);
            }else {
                pushSwicth.setChecked(false,false,false);
            }
        }

        // The callback is registered only after the initial state is set, so loading that state
        // never sends an update to the server.
        pushSwicth.setOnCheckedChangedCallback(new ISwitchButton.OnCheckedChangedCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, FSwitchButton button) {
                if(isChecked){
                    // Sends 1 when switched on and 0 when off; the null callback means the result
                    // is ignored.
                    LiveApi.requestUpdatePushRemind(1,null);
                }else{
                    LiveApi.requestUpdatePushRemind(0,null);
                }
            }
        });
    }


}
