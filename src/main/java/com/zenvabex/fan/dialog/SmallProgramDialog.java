/*
 * A small menu with refresh, close, home and back entries that passes each tap to a
 * SmallProgramListener. rl_float gets no click listener here. It is only turned to 90° or back to
 * 0° by rotateFloatButton and resetFloatRotation.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvabex.fan.R;

public class SmallProgramDialog extends BaseDialog {
    private RelativeLayout floatButton,refreshButton,closeButton,homeButton,backButton;
    private SmallProgramListener listener;

    public interface SmallProgramListener {
        void onRefresh();
        void onHomePage();
        void onClose();
        void onBack();
    }

    public void setListener(SmallProgramListener listener) {
        this.listener = listener;
    }

    public SmallProgramDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_small_program);
        setCanceledOnTouchOutside(true);
        // No padding, so the dialog content sits against the window edges.
        setPaddings(0);

        // 先找到所有 view（只找一次）
        floatButton = findViewById(R.id.rl_float);
        refreshButton = findViewById(R.id.rl_refresh);
        closeButton = findViewById(R.id.rl_close);
        homeButton = findViewById(R.id.rl_home_page);
        backButton = findViewById(R.id.rl_back);

        // 设置点击事件
        refreshButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    // floatButton旋转回原始位置
    public void resetFloatRotation() {
        floatButton.setRotation(0f);
    }
    public void rotateFloatButton() {
        // Sets an absolute angle, so repeated calls stay at 90° rather than adding up.
        floatButton.setRotation(90f);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class still handles the click; with no listener set, nothing else happens.
        if (listener == null) return;
        if (v == refreshButton) {
            listener.onRefresh();
        } else if (v == closeButton) {
            listener.onClose();
        } else if (v == homeButton) {
            listener.onHomePage();
        } else if (v == backButton) {
            // Taps on rl_float or any other view match no branch and are ignored.
            listener.onBack();
        }
    }




}
