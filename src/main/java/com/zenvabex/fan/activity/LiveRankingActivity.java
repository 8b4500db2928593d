/*
 * Hosts a ranking view inside a layout container under a translucent status bar, starting a remote
 * sync of the live cache before the base setup runs.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.main.LiveMainRankingView;
import com.zenvabex.fan.manager.AllLiveinCache;

public class LiveRankingActivity extends BaseActivity {
    private LinearLayout container;
    private LiveMainRankingView rankingView;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The sync is started before super.init, so it begins ahead of any layout work.
        AllLiveinCache.syncFromRemote();
        super.init(savedInstanceState);
        setContentView(R.layout.act_live_ranking);
        container = (LinearLayout) findViewById(R.id.ll_contribute);
        rankingView = new LiveMainRankingView(this);
        // The view's title buttons are updated before it is added to the container and stretched
        // to the container's full height.
        rankingView.updateTitleButtons();
        ViewUtils.addChild(container, rankingView);
        ViewUtils.setMatchHeight(rankingView);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // The translucent status bar is applied after the base class has set up its own status
        // bar.
        qiu.niorgai.StatusBarCompat.translucentStatusBar(this);
    }
}
