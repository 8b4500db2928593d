/*
 * Asks the user to draw the current lock pattern and acts on a match, either changing or clearing
 * the pattern. PatternGestureCipherView does the drawing and checking and reports a success
 * through its callback. The callback then either opens SettingGestureCipherActivity in redraw mode
 * or turns the cipher off. It finishes the screen in both cases. Leaving by back or the title's
 * left item posts a GestureCipherEvent, and "forget password" opens the mobile register screen.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.title.SDTitleItem;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.appview.PatternGestureCipherView;
import com.zenvabex.fan.event.GestureCipherEvent;
import com.sunday.eventbus.SDEventManager;

public class ValidateGestureCipherActivity extends BaseTitleActivity {
    private PatternGestureCipherView gestureView;

    private TextView forgetPwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pattern_gesture_cipher);

        gestureView= (PatternGestureCipherView) findViewById(R.id.view_pattern_gesture_cipher);
        forgetPwdView= (TextView) findViewById(R.id.tv_forget_pwd);

        titleView.setTitleText("绘制图案密码");
        // Decides what a match does: true means the user is changing the pattern, false means they
        // are removing it.
        final boolean isAlter=getIntent().getBooleanExtra("extra_alter_gesture_cipher", false);
        gestureView.setGestureCipherCallBack(new PatternGestureCipherView.GestureCipherCallBack() {
            @Override
            public void onMatched() {
                if(isAlter){
                    // Redraw mode makes the setting screen keep the current pattern aside and
                    // restore it if the user leaves before completing.
                    Intent intent=new Intent(ValidateGestureCipherActivity.this,SettingGestureCipherActivity.class);
                    intent.putExtra("extra_redraw_gesture_cipher",true);
                    startActivity(intent);
                }else{
                    // Clearing turns the cipher off in AppConfig and posts the same event the
                    // setting screen posts when it turns the cipher on.
                    AppConfig.setGestureCipherEnabled(false);
                    postGestureEvent();
                    ToastUtils.show("清除手势密码成功");
                }
               // Runs after both branches, so this screen is gone once the pattern is matched.
               finish();
            }
        });

        forgetPwdView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(forgetPwdView==v){
            openForgetPassword();
        }
    }

    @Override
    public void onClickLeft(SDTitleItem item) {
        super.onClickLeft(item);
        // Subscribers get a GestureCipherEvent even when the user leaves without matching.
        postGestureEvent();
    }

    @Override
    public void onBackPressed() {
        postGestureEvent();
        super.onBackPressed();
    }

    private void openForgetPassword(){
        Intent intent=new Intent(this, LiveMobileRegisterActivity.class);
        // Opens the register screen flagged as a forgotten-password flow.
        intent.putExtra("extra_forget_pwd",true);
        startActivity(intent);
    }

    private void postGestureEvent(){
        SDEventManager.post(new GestureCipherEvent());
    }
}
