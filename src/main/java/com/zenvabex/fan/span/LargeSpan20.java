/*
 * Resource image span with a 20 dp width and the base class's other defaults.
 */
package com.zenvabex.fan.span;

import android.content.Context;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.span.ResImageSpan;

public class LargeSpan20 extends ResImageSpan {

    public LargeSpan20(Context context, int color) {
        super(context, color);
        setWidth(ViewUtils.dpToPx(20.0F));
    }
}
