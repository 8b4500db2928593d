/*
 * Shows the user's level from LiveApi.requestGrade: the level name, a "score/next score" text, a
 * progress bar scaled to the next score, and a numbered list of upgrade descriptions. The request
 * runs once from onCreate, after the views are found, and only an isOk response fills them.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.AppGradeActModel;

/**
 * @des 升级
 */
public class LiveGradeActivity extends BaseTitleActivity {
    private TextView levelView;
    private TextView scoreView;
    private ProgressBar progressBar;
    private LinearLayout descLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_grade);
        levelView = (TextView) findViewById(R.id.tv_grade);
        scoreView = (TextView) findViewById(R.id.tv_pb_grade);
        progressBar = (ProgressBar) findViewById(R.id.pb_grade);
        descLayout = (LinearLayout) findViewById(R.id.ll_desc);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.how_to_upgrade);
        titleView.setTitleText("我的等级");
        loadGrade();
    }


    private void loadGrade() {
        LiveApi.requestGrade(new BaseApiCallback<AppGradeActModel>() {
            @Override
            protected void onSuccess(ApiResponse aRsp) {
                if (actModel.isOk()) {
                    levelView.setText(actModel.getLeve_name());
                    scoreView.setText(actModel.getU_score() + "/" + actModel.getUp_score());
                    // Both scores arrive as strings and go through Integer.parseInt, so a
                    // non-numeric value throws here. Max is set before progress, e.g. "120" and
                    // "500" show "120/500" with the bar at 120 of 500.
                    progressBar.setMax(Integer.parseInt(actModel.getUp_score()));
                    progressBar.setProgress(Integer.parseInt(actModel.getU_score()));
                    addDescItems(actModel.getDesc());
                }
            }

            @Override
            protected void onError(ApiResponse aRsp) {
                super.onError(aRsp);
            }
        });
    }

    /**
     * Appends one inflated row per '#'-separated part, numbered from 1.
     */
    private void addDescItems(String desc) {
        // Text with no '#' adds no rows, even when it is non-empty. E.g. "a#b" gives rows "1 a"
        // and "2 b"; split drops trailing empty parts, so "a#b#" also gives two.
        if (!TextUtils.isEmpty(desc) && desc.contains("#")) {
            String[] descs = desc.split("#");
            for (int i = 0; i < descs.length; i++) {
                // Inflated without attaching so the row gets descLayout's layout params; addView
                // below attaches it.
                View descItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_upgrade_desc_list, descLayout, false);
                TextView numberView = (TextView) descItem.findViewById(R.id.tv_number);
                TextView descView = (TextView) descItem.findViewById(R.id.tv_name);
                numberView.setText(i + 1 + "");
                descView.setText(descs[i]);
                descLayout.addView(descItem);
            }
        }
    }

}
