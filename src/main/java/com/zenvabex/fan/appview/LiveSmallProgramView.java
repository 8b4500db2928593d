/*
 * Shows the more and close buttons for a small program page, with one pair for portrait and one
 * for landscape. setRotation shows the pair that fits and records the orientation, so a menu
 * dialog opened later is rotated to match. The more buttons toggle a SmallProgramDialog whose
 * refresh, home, back and close actions post web events through SDEventManager and dismiss it; the
 * close buttons, and the dialog's close action after its event, finish the host activity.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.bean.WebBackEvent;
import com.zenvabex.fan.bean.WebCloseEvent;
import com.zenvabex.fan.bean.WebHomePageEvent;
import com.zenvabex.fan.bean.WebRefreshEvent;
import com.zenvabex.fan.dialog.SmallProgramDialog;
import com.sunday.eventbus.SDEventManager;

public class LiveSmallProgramView extends BaseAppView
{

    private LinearLayout smallProgramLayout;
    private RelativeLayout moreButton;
    private RelativeLayout closeButton;
    private LinearLayout smallProgramLayoutRight;
    private RelativeLayout moreButtonRight;
    private RelativeLayout closeButtonRight;
    /**
     * Read only when a dialog is created; changing it does not rotate a dialog already showing.
     */
    private boolean landscape;
    /**
     * Null whenever no dialog opened here is showing; a new dialog is built on every open.
     */
    private SmallProgramDialog programDialog;

    public LiveSmallProgramView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LiveSmallProgramView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public LiveSmallProgramView(Context context)
    {
        super(context);
        initViews();
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setContentView(R.layout.view_web_sp_button);

        smallProgramLayout = (LinearLayout) findViewById(R.id.ll_sp);
        moreButton = (RelativeLayout) findViewById(R.id.rl_more);
        closeButton = (RelativeLayout) findViewById(R.id.rl_close);

        smallProgramLayoutRight = (LinearLayout) findViewById(R.id.ll_sp_r);
        moreButtonRight = (RelativeLayout) findViewById(R.id.rl_more_r);
        closeButtonRight = (RelativeLayout) findViewById(R.id.rl_close_r);

        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreButtonRight.setOnClickListener(this);
        closeButtonRight.setOnClickListener(this);

    }

    public void setRotation(boolean landscape)
    {
        this.landscape = landscape;
        if (landscape)
        {
            ViewUtils.setVisible(smallProgramLayout, false);
            ViewUtils.setVisible(smallProgramLayoutRight, true);
        } else
        {
            ViewUtils.setVisible(smallProgramLayout, true);
            ViewUtils.setVisible(smallProgramLayoutRight, false);
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == moreButton)
        {
            showProgramDialog();
        } else if (v == closeButton)
        {
            // Finishes the activity directly, without posting WebCloseEvent.
            getActivity().finish();
        } else if (v == moreButtonRight)
        {
            showProgramDialog();
        } else if (v == closeButtonRight)
        {
            getActivity().finish();
        }
    }

    // Toggles the menu dialog: a second tap closes it
    private void showProgramDialog()
    {
        if (programDialog != null && programDialog.isShowing())
        {
            programDialog.dismiss();
            programDialog = null;
            return;
        }
        // Built fresh each time so that its rotation and listener match the current orientation.
        programDialog = new SmallProgramDialog(getActivity());
        if (landscape)
        {
            programDialog.rotateFloatButton();
        } else
        {
            programDialog.resetFloatRotation();
        }
        programDialog.setListener(new SmallProgramDialog.SmallProgramListener()
        {
            @Override
            public void onRefresh()
            {
                SDEventManager.post(new WebRefreshEvent());
                dismissProgramDialog();
            }

            @Override
            public void onHomePage()
            {
                SDEventManager.post(new WebHomePageEvent());
                dismissProgramDialog();
            }

            @Override
            public void onClose()
            {
                SDEventManager.post(new WebCloseEvent());
                dismissProgramDialog();
                // The close event is posted before the activity is finished.
                getActivity().finish();
            }

            @Override
            public void onBack()
            {
                SDEventManager.post(new WebBackEvent());
                dismissProgramDialog();
            }
        });
        programDialog.showDialog();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Closes a showing menu so it does not outlive the view.
        dismissProgramDialog();
        super.onDetachedFromWindow();
    }

    private void dismissProgramDialog()
    {
        // Only a showing dialog is dismissed and forgotten; a reference to one that is not showing
        // is kept until the next open replaces it.
        if (programDialog != null && programDialog.isShowing())
        {
            programDialog.dismiss();
            programDialog = null;
        }
    }

}
