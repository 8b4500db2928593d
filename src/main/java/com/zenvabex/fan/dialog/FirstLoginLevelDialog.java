/*
 * Shows a daily first-login experience reward once, using the cached init data both to decide and
 * to record that it was shown.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;

import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.InitActModel;

public class FirstLoginLevelDialog extends LevelBaseDialog {

    public FirstLoginLevelDialog(Activity activity) {
        super(activity);
        initContent();
    }

    private void initContent(){
        setTipImage(R.drawable.ic_level_login_first);
        setTitle("每日首次登录奖励");
        setContent("经验+10");
    }

    /**
     * Shows only when both flags are 1, replacing the fixed content with login_send_score. It then
     * sets first_login to 0 and saves the cache, so a later call does not show the dialog again.
     */
    public void showIfFirstLogin() {
        InitActModel initData = InitDataCache.getInitData();
        if(initData != null && initData.getOpen_login_send_score() == 1){
            if(initData.getFirst_login() == 1){
                setContent("经验+" + initData.getLogin_send_score());
                show();
                initData.setFirst_login(0);
                InitDataCache.saveInitData(initData);
            }
        }
    }
}
