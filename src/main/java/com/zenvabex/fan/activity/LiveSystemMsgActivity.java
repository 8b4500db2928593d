/*
 * Shows the live system message view on its own screen and closes the screen when the view reports
 * a back click.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.LiveSystemMsgView;

public class LiveSystemMsgActivity extends BaseActivity {

    private LiveSystemMsgView systemMsgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_system_msg);
        systemMsgView = (LiveSystemMsgView) findViewById(R.id.view_system_msg);

        getIntent().getStringExtra("extra_user_id");

        // The view owns its back button and only reports the tap, so the activity must finish
        // itself here.
        systemMsgView.setClickListener(new LiveSystemMsgView.BackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }
}
