/*
 * Shows a level-up notice built on LevelBaseDialog, titled with the new level from the cached init
 * data.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;

import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.InitActModel;

public class UpgradeLevelDialog extends LevelBaseDialog {


    public UpgradeLevelDialog(Activity activity) {
        super(activity);
        initContent();
    }

    private void initContent(){
        setTipImage(R.drawable.ic_level_upgrade);
        setTitle("恭喜您升到10级！");
        setContent("");
    }

    /**
     * Shows when open_upgrade_prompt is 1 and new_level is not 0; e.g. a new_level of 12 puts 12
     * in the title. Unlike the first-login dialog, nothing is cleared in the cache, so repeated
     * calls with the same cache show it again.
     */
    public void showIfUpgraded() {
        InitActModel initData = InitDataCache.getInitData();
        if(initData != null && initData.getOpen_upgrade_prompt() == 1){
            if(initData.getNew_level() != 0){
                setTitle("恭喜您升到" + initData.getNew_level() + "级！");
                setContent("");
                show();
            }
        }
    }
}
