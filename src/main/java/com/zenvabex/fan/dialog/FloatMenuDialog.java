/*
 * A floating menu of refresh, hide, close, home and back entries that forwards each tap to a
 * FloatMenuListener. setHomePageMode switches which entries are visible and changes the home
 * entry's text and icon. resetRotation and rotateIcon90 turn floatLayout. The listener gets
 * onVisibilityChanged(false) when the dialog starts and onVisibilityChanged(true) when it stops.
 * Without a listener, taps and visibility changes are ignored.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;

public class FloatMenuDialog extends BaseDialog {

    public interface FloatMenuListener {
        public void onRefresh();

        public void onHide();

        public void onHome();

        public void onBack();

        public void onClose();

        public void onVisibilityChanged(boolean isShown);
    }

    private RelativeLayout floatLayout;
    private RelativeLayout refreshLayout;
    private RelativeLayout hideLayout;
    private RelativeLayout closeLayout;
    private RelativeLayout homePageLayout;
    private ImageView homePageIcon;
    private TextView homePageText;
    private RelativeLayout backLayout;

    /**
     * Null until setListener is called. Every callback below checks for null first.
     */
    private FloatMenuListener listener;

    public FloatMenuDialog(Activity activity) {
        super(activity);
        initViews();
    }

    public void setListener(FloatMenuListener listener) {
        this.listener = listener;
    }

    private void initViews(){
        setContentView(R.layout.dialog_float_item);
        setCanceledOnTouchOutside(true);
        setPaddings(0);

        floatLayout = (RelativeLayout) findViewById(R.id.rl_float);
        refreshLayout = (RelativeLayout) findViewById(R.id.rl_refresh);
        hideLayout = (RelativeLayout) findViewById(R.id.rl_hide);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        homePageLayout = (RelativeLayout) findViewById(R.id.rl_home_page);
        homePageIcon = (ImageView) findViewById(R.id.iv_home_page);
        homePageText = (TextView) findViewById(R.id.tv_home_page);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);

        refreshLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        homePageLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * true hides refresh, hide and back and switches the home entry to its "show" text and icon.
     * false makes all of them visible and restores the home text and icon.
     */
    public void setHomePageMode(boolean isHomePage){
        if(!isHomePage){
            refreshLayout.setVisibility(View.VISIBLE);
            hideLayout.setVisibility(View.VISIBLE);
            ViewUtils.show(backLayout);
            homePageText.setText("首页");
            homePageIcon.setImageResource(R.drawable.ic_web_home_page);
        }else{
            refreshLayout.setVisibility(View.GONE);
            hideLayout.setVisibility(View.GONE);
            ViewUtils.makeGone(backLayout);
            homePageText.setText("显示");
            homePageIcon.setImageResource(R.drawable.ic_web_show);
        }
    }

    public void resetRotation(){
        // Sets floatLayout's rotation back to 0 degrees, undoing rotateIcon90.
        floatLayout.setRotation(0);
    }

    public void rotateIcon90(){
        floatLayout.setRotation(90);
    }

    @Override
    protected void onStart() {
        // The listener is told before super.onStart runs.
        if(listener != null){
            listener.onVisibilityChanged(false);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The listener is told before super.onStop runs.
        if(listener != null){
            listener.onVisibilityChanged(true);
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(listener != null){
            // None of these branches dismisses the dialog; closing it is left to the listener.
            if(v == refreshLayout){
                listener.onRefresh();
            }else if(v == hideLayout){
                // Hide also removes the back entry before notifying. setHomePageMode(false) shows
                // it again.
                ViewUtils.makeGone(backLayout);
                listener.onHide();
            }else if(v == closeLayout){
                listener.onClose();
            }else if(v == homePageLayout){
                listener.onHome();
            }else if(v == backLayout){
                listener.onBack();
            }
        }
    }


}
