/*
 * Resource image span 15 dp wide, aligned to the text bottom; the color argument goes straight to
 * ResImageSpan.
 */
package com.zenvabex.fan.span;

import android.content.Context;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.span.BaseImageSpan;
import cn.galvator.lib.span.ResImageSpan;

public class BottomSpan15 extends ResImageSpan {

    public BottomSpan15(Context context, int color) {
        super(context, color);
        setWidth(ViewUtils.dpToPx(15.0F));
        setAlignType(BaseImageSpan.AlignType.ALIGN_BOTTOM);
    }
}
