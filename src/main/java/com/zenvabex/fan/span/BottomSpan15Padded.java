/*
 * Resource image span 15 dp wide, aligned to the text bottom, with a 1 dp left margin that
 * separates it from the text before it.
 */
package com.zenvabex.fan.span;

import android.content.Context;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.span.BaseImageSpan;
import cn.galvator.lib.span.ResImageSpan;

public class BottomSpan15Padded extends ResImageSpan {

    public BottomSpan15Padded(Context context, int color) {
        super(context, color);
        setWidth(ViewUtils.dpToPx(15.0F));
        setAlignType(BaseImageSpan.AlignType.ALIGN_BOTTOM);
        setMarginLeft(ViewUtils.dpToPx(1.0F));
    }
}
