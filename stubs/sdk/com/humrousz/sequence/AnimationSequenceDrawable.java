// Stand-in for com.humrousz.sequence.AnimationSequenceDrawable (AOSP FrameSequenceDrawable port; its native decoder
// cannot load here): steps through the sequence's frame durations while visible and reports the end of a finite
// run (LOOP_FINITE with setLoopCount, or the file's own count under LOOP_DEFAULT) to its OnFinishedListener.
package com.humrousz.sequence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public class AnimationSequenceDrawable extends Drawable implements Animatable, Runnable {

    public static final int LOOP_FINITE = 1;
    public static final int LOOP_INF = 2;
    public static final int LOOP_DEFAULT = 3;

    public interface OnFinishedListener {
        void onFinished(AnimationSequenceDrawable drawable);
    }

    private final FrameSequence sequence;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src;
    private OnFinishedListener onFinishedListener;
    private int loopBehavior = LOOP_DEFAULT;
    private int loopCount = 1;
    private int frame;
    private int loopsDone;
    private boolean running;

    public AnimationSequenceDrawable(FrameSequence frameSequence) {
        if (frameSequence == null) {
            throw new IllegalArgumentException();
        }
        sequence = frameSequence;
        src = new Rect(0, 0, sequence.getWidth(), sequence.getHeight());
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        onFinishedListener = listener;
    }

    public void setLoopCount(int count) {
        loopCount = count;
    }

    public void setLoopBehavior(int behavior) {
        loopBehavior = behavior;
    }

    public int getCurrentFrame() {
        return frame;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        frame = 0;
        loopsDone = 0;
        invalidateSelf();
        if (sequence.getFrameCount() > 1) {
            handler.postDelayed(this, sequence.getFrameDuration(0));
        }
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        int next = frame + 1;
        if (next >= sequence.getFrameCount()) {
            next = 0;
            loopsDone++;
            int limit = loopBehavior == LOOP_FINITE ? loopCount
                    : loopBehavior == LOOP_DEFAULT ? sequence.getDefaultLoopCount() : 0;
            if (limit > 0 && loopsDone >= limit) {
                running = false;
                if (onFinishedListener != null) {
                    onFinishedListener.onFinished(this);
                }
                return;
            }
        }
        frame = next;
        invalidateSelf();
        handler.postDelayed(this, sequence.getFrameDuration(frame));
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (restart || changed) {
            stop();
            start();
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return sequence.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return sequence.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap first = sequence.getFirstFrame();
        if (first != null && !first.isRecycled()) {
            canvas.drawBitmap(first, src, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
