/*
 * A bottom sheet of actions on a SociatyDetailListModel entry: watch live, see details, leave, and
 * cancel. bindDetail stores the entry and decides which rows are visible, based on the entry, the
 * cached login user and a mode value. Each click passes the stored entry to the
 * SociatyActionListener and then dismisses the sheet; the cancel button just dismisses.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import cn.galvator.lib.dialog.base.LibDialog;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.SociatyDetailListModel;
import com.zenvabex.fan.model.UserModel;

public class SociatyBottomDialog extends LibDialog {
    private Button watchTvButton;
    private View watchTvLine;
    private Button seeDetailsButton;
    private View leaveLine;
    private Button leaveButton;
    private Button cancelButton;

    private SociatyActionListener listener;
    private SociatyDetailListModel detail;

    public interface SociatyActionListener {
        void onWatchTv(View view, SociatyDetailListModel ownerModel);
        void onSeeDetails(View view, SociatyDetailListModel ownerModel);
        void onLeaveSociety(View view, SociatyDetailListModel ownerModel);
    }

    public SociatyBottomDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        setAnimationStyle(R.style.libDialog_Anim_SlidingBottomBottom);
        // Outside taps do not close the sheet. The cancel button closes it through the dismiss()
        // in onClick.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_sociaty_bottom);
        setPaddings(0);

        // init views
        watchTvButton = findViewById(R.id.btn_watch_tv);
        watchTvLine = findViewById(R.id.line_watch_tv);
        seeDetailsButton = findViewById(R.id.btn_see_details);
        leaveLine = findViewById(R.id.line_leave_sociaty);
        leaveButton = findViewById(R.id.btn_leave_sociaty);
        cancelButton = findViewById(R.id.btn_cancel);

        // add listener
        bindButtons();
    }

    private void bindButtons() {
        watchTvButton.setOnClickListener(this);
        seeDetailsButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // btn_cancel has no case, so it goes straight to the dismiss() below without a callback.
        switch (id) {
            case R.id.btn_watch_tv:
                if (listener != null) {
                    listener.onWatchTv(v,detail);
                }
                break;

            case R.id.btn_see_details:
                if (listener != null) {
                    listener.onSeeDetails(v,detail);
                }
                break;

            case R.id.btn_leave_sociaty:
                if (listener != null) {
                    listener.onLeaveSociety(v,detail);
                }
                break;
        }

        // Runs for every click after any listener call, so the sheet closes even when no listener
        // is set.
        dismiss();
    }

    /**
     * Call this after construction and before showing, because the visibility rules below depend
     * on it. mode 2 hides the leave row regardless of roles.
     */
    public void bindDetail(SociatyDetailListModel detail, int mode){
        this.detail = detail;
        // A null detail leaves all rows unchanged, and clicks then pass null to the listener.
        if(this.detail == null){
            return;
        }
        // The watch row and its divider are shown only when getLive_in() == 1.
        if(this.detail.getLive_in() == 1){
            watchTvLine.setVisibility(View.VISIBLE);
            watchTvButton.setVisibility(View.VISIBLE);
        } else{
            watchTvLine.setVisibility(View.GONE);
            watchTvButton.setVisibility(View.GONE);
        }

        UserModel loginUser = com.zenvabex.fan.manager.UserInfoCache.getUserInfo();
        if(mode == 2){
            leaveLine.setVisibility(View.GONE);
            leaveButton.setVisibility(View.GONE);
        } else {
            // Outside mode 2, the leave row needs getSociety_chieftain() == 1 for the login user
            // and getUser_position() other than 1 for the entry. For example, a chieftain sees it
            // for position 2 but not for position 1.
            if (loginUser.getSociety_chieftain() == 1) {
                if (this.detail.getUser_position() == 1) {
                    leaveLine.setVisibility(View.GONE);
                    leaveButton.setVisibility(View.GONE);
                } else {
                    leaveLine.setVisibility(View.VISIBLE);
                    leaveButton.setVisibility(View.VISIBLE);
                }
            } else {
                leaveLine.setVisibility(View.GONE);
                leaveButton.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(SociatyActionListener listener) {
        this.listener = listener;
    }
}
