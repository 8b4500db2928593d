/*
 * Bottom dialog that lets the user pick a sex code, 1 for male and 2 for female, by tapping one of
 * two icons. setSex marks the current code by swapping the icon images and the labels' selected
 * states, remembers that code, then shows the dialog at the bottom with a toast. Tapping an icon
 * sends the picked code, and whether it differs from the remembered one, to the listener, then
 * dismisses the dialog.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.title.SDTitleItem;
import cn.galvator.lib.library.title.SDTitleSimple;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;

public class SexSelectDialog extends LibDialog {
    private TextView femaleLabel;
    private TextView maleLabel;
    private ImageView femaleIcon;
    private ImageView maleIcon;

    private SDTitleSimple titleBar;
    /**
     * Code from the last setSex call, which isSexChanged compares taps against. It stays 0 until
     * setSex runs, so a tap before then always reports a change.
     */
    private int selectedSex;
    private OnSexSelectListener listener;

    public SexSelectDialog(Activity owner) {
        super(owner);
        setContentView(R.layout.dialog_edit_sex);
        initViews();
        setFullScreen();
    }

    private void initViews() {

        titleBar = findViewById(R.id.title);

        maleIcon = findViewById(R.id.iv_male);
        femaleLabel = findViewById(R.id.tv_female);
        femaleIcon = findViewById(R.id.iv_female);
        maleLabel = findViewById(R.id.tv_male);

        // Only the two icons take clicks. The labels change only their selected state, in
        // updateSexViews.
        maleIcon.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);


        titleBar.setTitleText("");
        titleBar.setLeftImage(R.drawable.ic_arrow_left_main_color);

        // The left title item closes the dialog. Right and middle taps do nothing.
        titleBar.setmListener(new SDTitleSimple.SDTitleSimpleListener() {
            @Override
            public void onClickLeft(SDTitleItem item) {
                dismiss();
            }

            @Override
            public void onClickRight(SDTitleItem item, int position) {

            }

            @Override
            public void onClickMiddle(SDTitleItem item) {

            }
        });
    }


    public void setListener(OnSexSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Call this after setListener, because onClick calls the listener with no null check.
     */
    public void setSex(int sex) {
        updateSexViews(sex);
        showBottom();
        ToastUtils.show("性别只能编辑一次");
    }

    /**
     * Any code other than 1 or 2, such as 0, resets both icons and labels so neither looks
     * selected.
     */
    private void updateSexViews(int sex) {
        selectedSex = sex;
        if (sex == 1) {
            maleIcon.setImageResource(R.drawable.ic_selected_male);
            maleLabel.setSelected(true);
            femaleIcon.setImageResource(R.drawable.ic_female);
            femaleLabel.setSelected(false);
        } else if (sex == 2) {
            femaleIcon.setImageResource(R.drawable.ic_selected_female);
            femaleLabel.setSelected(true);
            maleIcon.setImageResource(R.drawable.ic_male);
            maleLabel.setSelected(false);
        } else {
            femaleIcon.setImageResource(R.drawable.ic_female);
            femaleLabel.setSelected(false);
            maleIcon.setImageResource(R.drawable.ic_male);
            maleLabel.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_male:
                // Example: after setSex(2), tapping the male icon sends (1, true). After
                // setSex(1), the same tap sends (1, false).
                listener.onSexSelected(1, isSexChanged(1));
                dismiss();
                break;
            case R.id.iv_female:
                listener.onSexSelected(2, isSexChanged(2));
                dismiss();
                break;
        }
    }

    private boolean isSexChanged(int sex) {
        return sex != selectedSex;
    }

    public interface OnSexSelectListener {
        void onSexSelected(int sex, boolean changed);
    }
}
