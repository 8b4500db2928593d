/*
 * Shows a user's consumption totals. The user id from the intent extra extra_user_id goes to a
 * LiveContTotalView, which starts loading its list before it is attached to the content frame. A
 * back icon closes the screen and a total-rank label opens LiveRankingActivity, both through one
 * throttled onClick. Whether ranking opens depends on a flag read from AppConfig once, when the
 * views are set up.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.utils.ClickThrottle;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.appview.ranking.LiveContTotalView;
import com.zenvabex.fan.manager.AllLiveinCache;

import qiu.niorgai.StatusBarCompat;

public class LiveMySelfContActivity extends BaseActivity {

    private ImageView backButton;
    private FrameLayout contentLayout;
    private String userId;
    private LiveContTotalView totalView = null;

    private ClickThrottle clickThrottle = new ClickThrottle(500L);

    private TextView totalRankView;
    private boolean rankEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the cache sync starts ahead of any base-class setup and
        // layout inflation.
        AllLiveinCache.syncFromRemote();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myself_cont);
        initViews();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarCompat.translucentStatusBar(this);
    }

    protected void initViews() {
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        backButton = (ImageView) findViewById(R.id.iv_back);
        totalRankView = (TextView) findViewById(R.id.tv_total_rank);
        rankEnabled = AppConfig.isRankingEnabled();

        userId = getIntent().getStringExtra("extra_user_id");
        contentLayout.addView(ensureTotalView());

        backButton.setOnClickListener(this);
        totalRankView.setOnClickListener(this);
    }

    /**
     * Reuses an existing view but always rewrites its user id and tip name and reloads it with
     * false, so a second call refreshes the same instance. userId is null if the intent lacks the
     * extra.
     */
    private LiveContTotalView ensureTotalView() {
        if (totalView == null) {
            totalView = new LiveContTotalView(getActivity());
        }
        totalView.setUser_id(userId);
        totalView.setTipName("消费");
        totalView.loadList(false);
        return totalView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already seen the click by this point. Only this class's handling is
        // dropped when the throttle, built with 500 ms, rejects it.
        if (clickThrottle.isThrottled()) return;
        if (v == backButton) {
            finish();
        } else if (v == totalRankView) {
            openRanking();
        }
    }

    public void openRanking() {
        if (rankEnabled) {
            startActivity(new Intent(this, LiveRankingActivity.class));
        }
    }
}
