/*
 * Checks a drawn unlock pattern against PatternDotCache and calls the registered callback when
 * they match. Each mismatch uses up one of five tries and clears the drawing. When no tries are
 * left, input is disabled and a 60-second countdown shows the seconds remaining. When the
 * countdown ends, input comes back with five tries. If the view is attached again while locked,
 * the countdown restarts. Detaching the view cancels the countdown.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.CountDownHelper;
import cn.galvator.lib.library.util.Logger;

import com.andrognito.patternlockview.PatternLockView;
import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.model.PatternDotModel;

import java.util.ArrayList;
import java.util.List;

//自定义图形密码控件，适用于被公用使用
public class PatternGestureCipherView extends BaseAppView {

    //绘制密码和校验错误的提示文本控件
    private TextView tipView;
    //图案控件
    private PatternLockView patternLockView;
    //用户点过的图案结果对象
    private PatternDotModel dotModel;

    //剩余次数
    private int remainingTries;
    //锁定时间
    private int lockSeconds;

    //用户点过的图案缓存
    private List<String> pattern=new ArrayList<>();

    public PatternGestureCipherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public PatternGestureCipherView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public PatternGestureCipherView(Context context) {
        super(context);

        initView();
    }

    /**
     * Optional; if no callback is set, a match has no visible effect.
     */
    private GestureCipherCallBack callBack;
    public interface GestureCipherCallBack{
        public void onMatched();
    }

    public void setGestureCipherCallBack(GestureCipherCallBack callBack){
        this.callBack=callBack;
    }

    private void initView(){
        setContentView(R.layout.view_pattern_gesture_cipher);
        tipView=(TextView)findViewById(R.id.tv_gesture_cipher_tip);
        patternLockView=(PatternLockView)findViewById(R.id.view_pattern_lock);
        // Tries and lock length are fixed here rather than taken from attributes.
        remainingTries=5;
        lockSeconds=60;
        tipView.setText("绘制您的图案");
        patternLockView.addPatternLockListener(patternListener);
    }

    /**
     * Only onComplete acts on the pattern; the other callbacks just log.
     */
    private com.andrognito.patternlockview.listener.PatternLockViewListener patternListener =new com.andrognito.patternlockview.listener.PatternLockViewListener() {
        @Override
        public void onStarted() {
            Logger.debug("Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {
            Logger.debug("Pattern progress: " + pattern.size());
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            onPatternComplete(pattern);
        }

        @Override
        public void onCleared() {
            Logger.debug("Pattern has been cleared");
        }
    };

    //对图案结果进行检查，试错，计算时间
    private void onPatternComplete(List<PatternLockView.Dot> pattern) {
        Logger.debug("Pattern complete: " + pattern.size());
        int count=pattern.size();
        // The same list is reused and emptied before each attempt.
        if (!CollectionUtils.isEmpty(this.pattern)){
            this.pattern.clear();
        }
        for(int i=0;i<count;i++) {
            this.pattern.add(com.andrognito.patternlockview.utils.PatternLockUtils.patternToString(patternLockView, pattern));
        }

        if(dotModel==null){
            dotModel=new PatternDotModel();
        }

        // The model is created once and reused, and it holds the same list instance that the next
        // attempt refills.
        dotModel.setList(this.pattern);
        if(PatternDotCache.isSamePattern(dotModel)){
            if(callBack!=null)
                callBack.onMatched();
        }else{
            // Example: starting from 5, the fifth wrong pattern reaches 0 and locks input; a match
            // leaves the count and the drawing as they are.
            remainingTries--;
            if(remainingTries==0){
                patternLockView.setInputEnabled(false);
                //开始锁住密码，禁止输入，进入倒计时
                startLockCountdown(lockSeconds);
            }else{
                tipView.setText("图案错误，请重新绘制");
            }
            patternLockView.clearPattern();
        }
    }

    private void startLockCountdown(int seconds){
        cancelCountdown();
        countDownTimer=new CountDownHelper();
        // Example: 60 seconds is 60000 ms, with a tick each 1000 ms.
        countDownTimer.start(1000*seconds,1000);
        countDownTimer.setListener(new CountDownHelper.TickListener() {
            @Override
            public void onTick2(long left) {
                // Integer division: 59500 ms left shows 59s, and under 1000 ms the normal prompt
                // returns.
                long second=left/1000;
                if(second!=0) {
                    tipView.setText("请" + second + "s后重试");
                }else{
                    tipView.setText("绘制您的图案");
                }
            }

            @Override
            public void onFinish2() {
                // Unlocking restores all five tries, not just one.
                remainingTries=5;
                patternLockView.setInputEnabled(true);
                tipView.setText("绘制您的图案");
            }
        });
    }

    /**
     * Null before the first lock, so the check avoids cancelling a timer that does not exist.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A view attached again while locked starts a full new countdown, not the time that was
        // left.
        if (remainingTries == 0) {
            startLockCountdown(lockSeconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the ticks from updating the tip text while the view is off screen.
        cancelCountdown();
    }

    private CountDownHelper countDownTimer;
}
