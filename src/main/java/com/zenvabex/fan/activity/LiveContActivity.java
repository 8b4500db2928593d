/*
 * Shows a live room's contribution list for the user and room passed in the launching intent, and
 * closes at once if either extra is absent. Clicks from the back and rank buttons go through a
 * shared throttle. The rank button opens the ranking screen only when the feature flag read at
 * creation allows it.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.utils.ClickThrottle;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.appview.room.RoomContributionView;

/**
 * 直播间贡献榜
 */
public class LiveContActivity extends BaseActivity {

    private RoomContributionView contributionView;
    private ImageView backButton;
    private TextView rankButton;

    /**
     * Shared by every click handled in onClick; a throttled click is dropped before any view is
     * matched.
     */
    private ClickThrottle clickThrottle = new ClickThrottle(500L);
    private boolean rankingEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cont);

        contributionView = findViewById(R.id.view_room_cont);
        backButton = findViewById(R.id.iv_back);
        rankButton = findViewById(R.id.tv_total_rank);

        // Read once here, so openRanking does not see later changes to the config.
        rankingEnabled = AppConfig.isRankingEnabled();

        backButton.setOnClickListener(this);
        rankButton.setOnClickListener(this);

        initContribution();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        qiu.niorgai.StatusBarCompat.translucentStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (clickThrottle.isThrottled()) {
            return;
        }
        if (v == backButton) {
            finish();
        } else if (v == rankButton) {
            openRanking();
        }
    }

    public void openRanking() {
        if (rankingEnabled) {
            startActivity(new Intent(this, LiveRankingActivity.class));
        }
    }

    private void initContribution() {
        Intent intent = getIntent();
        // Both extras must be present, so the 0 default for the room id is never used.
        if (intent != null && intent.hasExtra("extra_user_id") && intent.hasExtra("extra_room_id")) {
            String userId = intent.getStringExtra("extra_user_id");
            int roomId = intent.getIntExtra("extra_room_id", 0);
            contributionView.loadContribution(userId, roomId);
        } else {
            finish();
        }
    }
}
