/*
 * Runs the screen where the user sets or resets the lock-screen pattern: a first draw of at least
 * minDots dots is stored in PatternDotCache, and a second draw must match it before Complete is
 * enabled. onCreate reads the intent flags, and in redraw mode it moves any cached pattern into
 * oldPattern and empties the cache. Each accepted draw goes through onPatternComplete into
 * refreshConfirmState, which uses an empty cache to tell a first draw from a confirming one. Back,
 * the left title item, Redraw and Complete each post a GestureCipherEvent or set the cache so that
 * it is never left holding a half-set pattern.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.title.SDTitleItem;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.business.SplashPresenter;
import com.zenvabex.fan.event.GestureCipherEvent;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.model.PatternDotModel;
import com.sunday.eventbus.SDEventManager;

import java.util.ArrayList;
import java.util.List;

public class SettingGestureCipherActivity extends BaseTitleActivity {
    private TextView tipView;
    private PatternLockView patternLockView;
    private LinearLayout bottomLayout;
    private TextView redrawView;
    private TextView completeView;

    /**
     * Rebuilt on every accepted draw; secondPattern is given this same list, so each later draw
     * overwrites what secondPattern holds.
     */
    private List<String> patternList=new ArrayList<String>();
    /**
     * Gets a copy of the first accepted draw, so clearing and refilling patternList later leaves
     * the first pattern intact.
     */
    private List<String> firstPatternList=new ArrayList<String>();
    private PatternDotModel firstPattern;
    private PatternDotModel secondPattern;
    private int minDots;

    private boolean isRedraw;
    /**
     * Pattern cached before a redraw began; it is written back if the user leaves without
     * completing.
     */
    private PatternDotModel oldPattern;
    private boolean startMainActivity;
    /**
     * Set once this screen has written a first pattern to the cache, so the exit handlers know
     * there is a partial pattern to remove.
     */
    private boolean firstPatternCached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_gesture_cipher);

        tipView= (TextView) findViewById(R.id.tv_gesture_cipher_tip);
        patternLockView= (PatternLockView) findViewById(R.id.view_pattern_lock);
        bottomLayout= (LinearLayout) findViewById(R.id.ll_bottom);
        redrawView= (TextView) findViewById(R.id.tv_redraw);
        completeView= (TextView) findViewById(R.id.tv_complete);

        // With 4, a draw of 3 dots is rejected in onPatternComplete and a draw of 4 or more is
        // accepted.
        minDots=4;
        isRedraw=getIntent().getBooleanExtra("extra_redraw_gesture_cipher",false);
        startMainActivity=getIntent().getBooleanExtra("extra_start_main_activity",false);
        // When this screen is opened from startup, the left title item is hidden and back is
        // disabled, so the user has to finish setting a pattern.
        if(startMainActivity){
            ViewUtils.makeInvisible(titleView.getItemLeft());
            titleView.setTitleText("重新设置锁屏图案");
            backDisabled= true;
        }else{
            titleView.setTitleText("设置锁屏图案");
        }
        tipView.setText("至少要连接"+minDots+"个点");
        patternLockView.addPatternLockListener(patternListener);

        if(isRedraw){
            // keep the previous pattern so it can be restored if the user leaves without finishing
            PatternDotModel model=PatternDotCache.getPatternDot();
            if(model!=null){
                oldPattern=model;
            }
            // An empty cache makes refreshConfirmState treat the next accepted draw as the first
            // one.
            PatternDotCache.clearPatternDot();
        }

        redrawView.setOnClickListener(this);
        completeView.setOnClickListener(this);
    }

    private PatternLockViewListener patternListener=new PatternLockViewListener() {
        @Override
        public void onStarted() {      //节点被触摸的响应
            Logger.debug("Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> list) {     //移动过程中的响应
            Logger.debug("Pattern progress: "+list.size());
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> patternLockViewList) {      //连接结束的响应
            onPatternComplete(patternLockViewList);
        }

        @Override
        public void onCleared() {
            Logger.debug( "Pattern has been cleared");
        }
    };

    private void onPatternComplete(List<PatternLockView.Dot> cellList){
        Logger.debug("Pattern complete: " + cellList.size());
        int count=cellList.size();
        // For example, a 3-dot draw gives count 3 < 4, so the view is wiped and the tip asks the
        // user to retry; no pattern state changes.
        if(count<minDots){
            patternLockView.clearPattern();
            tipView.setText("至少要连接"+minDots+"个点,请重试");
        }else{
            if(!CollectionUtils.isEmpty(patternList)){patternList.clear();}
            // Each pass adds the string for the whole drawn list, so a 5-dot draw stores five
            // identical entries.
            for (int i = 0; i < count; i++) {
                patternList.add(PatternLockUtils.patternToString(patternLockView, cellList));
            }
            // firstPattern is null on the first accepted draw and again after Redraw resets it;
            // any later draw becomes the confirmation.
            if(firstPattern==null){
                firstPattern=new PatternDotModel();
                firstPatternList.addAll(patternList);
                firstPattern.setList(firstPatternList);
            }else{
               secondPattern=new PatternDotModel();
               secondPattern.setList(patternList);
            }
            // Both branches end in refreshConfirmState.
            if(isRedraw){
                recheckPatterns();
            }else{
                refreshConfirmState();
            }
        }

    }

    private void refreshConfirmState(){
        // An empty cache means this was the first draw: it is cached as the reference and Complete
        // stays disabled until a matching second draw.
        if(PatternDotCache.getPatternDot()==null){
            patternLockView.clearPattern();
            tipView.setText("再次绘制图案进行确认");
            ViewUtils.show(bottomLayout);
            ViewUtils.setTextColorRes(completeView,R.color.res_text_hint);
            completeView.setEnabled(false);
            PatternDotCache.savePatternDot(firstPattern);
            firstPatternCached=true;
        }else{
            // On a mismatch the first pattern stays cached, so the user can keep retrying the
            // second draw without starting over.
            if(PatternDotCache.isSamePattern(secondPattern)){
                tipView.setText("您的新锁图案：");
                completeView.setEnabled(true);
                ViewUtils.setTextColorRes(completeView, R.color.text_pattern_gesture);
            }else{
                patternLockView.clearPattern();
                tipView.setText("与上次绘制不一致，请重试");
            }
        }
    }

    private void recheckPatterns(){
        refreshConfirmState();
    }

    @Override
    public void onClickLeft(SDTitleItem item) {
        super.onClickLeft(item);
        postGestureEvent();
        // A redraw puts back the pattern from before it started, passing oldPattern as is even if
        // nothing was cached then; a first-time setup drops its partial pattern.
        if(isRedraw){
            PatternDotCache.savePatternDot(oldPattern);
        }else if(firstPatternCached){
            PatternDotCache.clearPatternDot();
        }
    }

    @Override
    public void onBackPressed() {
        postGestureEvent();
        if(isRedraw){
            PatternDotCache.savePatternDot(oldPattern);
        }else if(firstPatternCached){
            PatternDotCache.clearPatternDot();
        }
        // The cache is settled before super handles back, mirroring onClickLeft.
        super.onBackPressed();
    }

    private void postGestureEvent(){
        SDEventManager.post(new GestureCipherEvent());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Redraw returns the screen to its opening state; clearing the cache and nulling
        // firstPattern make the next draw count as the first again.
        if(v==redrawView){
            tipView.setText("至少要连接"+minDots+"个点");
            patternLockView.clearPattern();
            ViewUtils.makeGone(bottomLayout);
            if(firstPattern!=null){
                if(!CollectionUtils.isEmpty(firstPattern.getList())){
                    firstPattern.getList().clear();
                }
                firstPattern=null;
            }
            if(secondPattern!=null){
                if(!CollectionUtils.isEmpty(secondPattern.getList())){
                    secondPattern.getList().clear();
                }
                secondPattern=null;
            }
            PatternDotCache.clearPatternDot();
        }else if(v==completeView){
            // The startup path goes to the main activity without touching AppConfig; the settings
            // path turns the cipher on and notifies subscribers.
            if(startMainActivity){
                SplashPresenter.goToMainActivity(this);
            }else{
                AppConfig.setGestureCipherEnabled(true);
                postGestureEvent();
            }
            finish();
        }
    }
}
