/*
 * Resource image span 15 dp wide, with default alignment and no margins set.
 */
package com.zenvabex.fan.span;

import android.content.Context;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.span.ResImageSpan;

public class MediumSpan15 extends ResImageSpan {

    public MediumSpan15(Context context, int color) {
        super(context, color);
        setWidth(ViewUtils.dpToPx(15.0F));
    }
}
