/*
 * A one-line broadcast banner that scrolls across the room from right to left. showBroadcast
 * accepts a message only while idle, sets its text and starts a 12-second linear scroll 250 ms
 * later. The end of the scroll hides the view and clears the playing flag. Tapping the text opens
 * the broadcast's target for viewers. stop, also run on detach, cancels both the pending start and
 * the scroll.
 */
package com.zenvabex.fan.view;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.galvator.lib.animator.AnimatorChain;
import cn.galvator.lib.animator.ViewAnimator;
import cn.galvator.lib.library.task.DelayedRunnable;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.room.RoomView;
import com.zenvabex.fan.model.custommsg.CustomMsgBroadCast;

public class LiveTimingBroadcastInfoView extends RoomView
{

	/**
	 * Extra distance past each screen edge, so the banner starts and ends fully off screen.
	 */
	private static final int margin = ViewUtils.dpToPx(30);

	private CustomMsgBroadCast broadcast;

	/**
	 * Set when a broadcast is accepted, and cleared at the end of the scroll or by stop. While it
	 * is set, new broadcasts are dropped, not queued.
	 */
	private boolean playing = false;

	private TextView contentText;

	private AnimatorChain animator;

	private DelayedRunnable showTask = new DelayedRunnable()
	{
		@Override
		public void run()
		{
			startScroll();
		}
	};

	public LiveTimingBroadcastInfoView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}

	public LiveTimingBroadcastInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public LiveTimingBroadcastInfoView(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		setContentView(R.layout.view_live_large_gift_info);
		contentText = (TextView) findViewById(R.id.tv_content);
		contentText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openTarget();
			}
		});
		// Starts invisible; the animator's start callback shows it.
		ViewUtils.makeInvisible(this);
	}


	private void openTarget()
	{
		// The room's creator gets no navigation on tap.
		if(getLiveActivity().isCreator())
		{
			return;
		}
		Intent intent = broadcast.parseType(getActivity());
		if (intent != null)
		{
			getActivity().startActivity(intent);
		}
	}

	protected void setPlaying(boolean playing)
	{
		this.playing = playing;
	}

	public final boolean isPlaying()
	{
		return playing;
	}

	public void showBroadcast(final CustomMsgBroadCast broadcast)
	{
		if (broadcast == null)
		{
			return;
		}
		if (playing)
		{
			return;
		}
		playing = true;
		this.broadcast = broadcast;
		contentText.setText(broadcast.getDesc());
		showTask.postDelayed(250);
	}

	// scrolls the view from beyond the right screen edge to beyond its left edge
	private void startScroll()
	{
		if (animator == null)
		{
			// The animator is built once and reused, so the end point uses the view width measured
			// at first build. For example, a 1080 px screen, a 90 px margin and a 600 px view
			// scroll from 1170 to -690.
			animator = ((ViewAnimator) new ViewAnimator(this).setDuration(12 * 1000)).//
					translationX(ViewUtils.getScreenWidth() + margin, -ViewUtils.getViewWidth(this) - margin).//
					setInterpolator(new LinearInterpolator()).//
					addListener(new Animator.AnimatorListener()//
					{
						@Override
						public void onAnimationStart(Animator animation)
						{
							ViewUtils.show(LiveTimingBroadcastInfoView.this);
						}

						@Override
						public void onAnimationEnd(Animator animation)
						{
							playing = false;
							ViewUtils.resetTransform(LiveTimingBroadcastInfoView.this);
							ViewUtils.makeInvisible(LiveTimingBroadcastInfoView.this);
						}

						@Override
						public void onAnimationCancel(Animator animation)
						{
						}

						@Override
						public void onAnimationRepeat(Animator animation)
						{
						}
					}//
					).chain();
		}
		animator.start();
	}

	public void stop()
	{
		if (showTask != null)
		{
			showTask.cancel();
		}
		if (animator != null)
		{
			animator.cancel();
			// Dropping the animator makes the next scroll rebuild it with the current view width.
			animator = null;
		}
		playing = false;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		stop();
	}
}
