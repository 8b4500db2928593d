/*
 * Shows a user's diamond, follow and fan counts and opens list pages when the follow or fans row
 * is tapped. setData stores the user and fills the texts. The click handlers read that stored
 * user's id, so taps before any setData do nothing. The follow row launches LiveFollowActivity and
 * the fans row launches LiveMyFocusActivity, each given the id under extra_user_id.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.util.TextViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveFollowActivity;
import com.zenvabex.fan.activity.LiveMyFocusActivity;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.DisplayFormatter;

public class LiveUserHomeTabCommonView extends BaseAppView {

    private TextView diamondText;
    private LinearLayout followContainer;
    private TextView focusCountText;
    private LinearLayout fansContainer;
    private TextView fansCountText;
    /**
     * Holds the last non-null user passed to setData and stays null until then.
     */
    private UserModel user;

    public LiveUserHomeTabCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveUserHomeTabCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveUserHomeTabCommonView(Context context) {
        super(context);
        initView();
    }

    /**
     * Views are looked up before listeners are bound, because bindListeners uses the containers
     * that findViews found.
     */
    private void initView() {
        setContentView(R.layout.view_user_home_tab);
        findViews();
        bindListeners();
    }

    private void findViews() {
        diamondText = (TextView) findViewById(R.id.tv_userhome_use_diamond);
        followContainer = (LinearLayout) findViewById(R.id.ll_my_focus);
        focusCountText = (TextView) findViewById(R.id.tv_focus_count);
        fansContainer = (LinearLayout) findViewById(R.id.ll_my_fans);
        fansCountText = (TextView) findViewById(R.id.tv_fans_count);
    }

    private void bindListeners() {
        followContainer.setOnClickListener(this);
        fansContainer.setOnClickListener(this);
    }

    /**
     * Runs the base click handling first, then dispatches by identity on the two containers; this
     * method takes no action for any other view.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == followContainer) {
            openFollowPage();
        } else if (v == fansContainer) {
            openFocusPage();
        }
    }

    /**
     * A null user is ignored, and the previous texts and stored user remain. The fan count goes
     * through DisplayFormatter.formatCountWan, while the focus count is shown as a plain number.
     */
    public void setData(final UserModel user) {
        if (user == null) {
            return;
        }
        this.user = user;
        TextViewUtils.setTextOrEmpty(focusCountText, String.valueOf(user.getFocus_count()));
        TextViewUtils.setTextOrEmpty(fansCountText,
                DisplayFormatter.formatCountWan(user.getFans_count()));
        TextViewUtils.setTextOrEmpty(diamondText, user.getUse_diamonds());
    }

    /**
     * The id is read at tap time, so it reflects the latest setData call.
     */
    protected void openFollowPage() {
        if (user == null) {
            return;
        }
        String userId = user.getUser_id();
        Intent intent = new Intent(getActivity(), LiveFollowActivity.class);
        intent.putExtra("extra_user_id", userId);
        getActivity().startActivity(intent);
    }

    /**
     * Opens LiveMyFocusActivity even though the fans row calls this method.
     */
    protected void openFocusPage() {
        if (user == null) {
            return;
        }
        String userId = user.getUser_id();
        Intent intent = new Intent(getActivity(), LiveMyFocusActivity.class);
        intent.putExtra("extra_user_id", userId);
        getActivity().startActivity(intent);
    }
}
