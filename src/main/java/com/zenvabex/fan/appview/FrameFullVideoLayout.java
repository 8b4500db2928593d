/*
 * Plain FrameLayout with a black background; its only constructor takes a Context, so it is built
 * from code.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class FrameFullVideoLayout extends FrameLayout {

	public FrameFullVideoLayout(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

}
