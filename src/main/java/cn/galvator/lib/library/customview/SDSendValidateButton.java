package cn.galvator.lib.library.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * "Send code" button: a click asks the listener to send; after {@link #startCountdown()} the
 * button stays disabled for the disable time, showing the seconds left, then turns back.
 */
public class SDSendValidateButton extends TextView {

    public interface OnSendListener {
        /** the button was clicked while enabled */
        void onClickSend();

        /** one second of the countdown passed */
        void onTick();
    }

    private static final String DEFAULT_TEXT = "获取验证码";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private int mDisableTime = 60;
    private int secondsLeft;
    private boolean counting;
    private String normalText;
    private OnSendListener mListener;

    public SDSendValidateButton(Context context) {
        super(context);
        init();
    }

    public SDSendValidateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SDSendValidateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        normalText = TextUtils.isEmpty(getText()) ? DEFAULT_TEXT : getText().toString();
        setText(normalText);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!counting && mListener != null) {
                    mListener.onClickSend();
                }
            }
        });
    }

    public void setmListener(OnSendListener listener) {
        this.mListener = listener;
    }

    /**
     * Seconds the button stays disabled after {@link #startCountdown()}; values below 1 keep the
     * previous time.
     */
    public void setmDisableTime(int seconds) {
        if (seconds > 0) {
            this.mDisableTime = seconds;
        }
    }

    public boolean isCounting() {
        return counting;
    }

    public int getSecondsLeft() {
        return secondsLeft;
    }

    public void startCountdown() {
        handler.removeCallbacks(tickRunnable);
        counting = true;
        secondsLeft = mDisableTime;
        setEnabled(false);
        showSecondsLeft();
        handler.postDelayed(tickRunnable, 1000);
    }

    public void stopCountdown() {
        handler.removeCallbacks(tickRunnable);
        counting = false;
        secondsLeft = 0;
        setEnabled(true);
        setText(normalText);
    }

    private void tick() {
        secondsLeft--;
        if (mListener != null) {
            mListener.onTick();
        }
        if (secondsLeft <= 0) {
            stopCountdown();
        } else {
            showSecondsLeft();
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    private void showSecondsLeft() {
        setText(secondsLeft + "秒后重新获取");
    }
}
