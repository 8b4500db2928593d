/*
 * Shows a standard SeekBar vertically by swapping width and height during measuring and sizing,
 * and by rotating the canvas before the base class draws. Touches are mapped from the vertical
 * position, with the top giving the maximum. Each progress change reruns the swapped size handling
 * so the base class lays out again for the new value. The constructors that take attributes also
 * build a padded thumb bitmap.
 */
package com.zenvabex.fan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.zenvabex.fan.R;

/**
 * 该类为自定义竖向SeekBar，通过旋转orignal SeekBar实现
 */
@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThumb();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThumb();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passing the dimensions swapped makes the base class lay its track along the view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
			// The base class measured with swapped specs, so its result is swapped back to give a
			// tall, narrow view.
			setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// The -90 rotation alone would put content above the view; shifting by the height brings
		// it back into view with the track's start at the bottom.
		c.translate(-getHeight(), 0);
		
		super.onDraw(c);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
        	// Inverts y so the top gives the maximum: with max 100 and height 400, a touch at
        	// y=100 gives 100 - 25 = 75.
        	setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
    		Log.i("Progress", "" + getProgress());
    		onSizeChanged(getWidth(), getHeight(), 0, 0);
    		Log.i("getWidth()", getWidth()+"");
    		Log.i("getHeight()", getHeight()+"");
            break;
        case MotionEvent.ACTION_CANCEL:
            break;
        }
        // Every event is consumed while the bar is enabled, including cancel, which leaves
        // progress unchanged.
        return true;
    }
    
    @Override
    public synchronized void setProgress(int progress) {
    		super.setProgress(progress);
    		onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
    
    public void initThumb(){
		Paint tempPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_seekbar_thumb_main_color);
		int width = thumb.getWidth();
		int height = thumb.getHeight();//高宽反转
		
		// The cast applies to the product, so density 2.75 gives (int) 137.5 = 137.
		int distance = (int) (getContext().getResources().getDisplayMetrics().density * 50);//高宽反转
		
		// The thumb is copied into a new bitmap as wide as the source is tall and 50dp high in
		// pixels.
		Bitmap newTbumb = Bitmap.createBitmap(height, distance, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(newTbumb);
		// Offsets the thumb by half the gap between distance and the source width; with distance
		// 100 and a 40-pixel-wide source, top is 30. A source wider than distance gives a negative
		// top and is clipped.
		int top = (distance-width)/2;
		canvasTemp.drawBitmap(thumb, 0, top, tempPaint);
		canvasTemp.save();
		Drawable mDrawableThumb = new BitmapDrawable(getContext().getResources(), newTbumb);
		setThumb(mDrawableThumb);
		setThumbOffset(0);
	}
}
