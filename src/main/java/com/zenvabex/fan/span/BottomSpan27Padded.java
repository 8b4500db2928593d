/*
 * Resource image span 27 dp wide, aligned to the text bottom, with a 3 dp right margin that leaves
 * space before the text that follows.
 */
package com.zenvabex.fan.span;

import android.content.Context;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.span.BaseImageSpan;
import cn.galvator.lib.span.ResImageSpan;

public class BottomSpan27Padded extends ResImageSpan {

    public BottomSpan27Padded(Context context, int color) {
        super(context, color);
        setWidth(ViewUtils.dpToPx(27.0F));
        setAlignType(BaseImageSpan.AlignType.ALIGN_BOTTOM);
        setMarginRight(ViewUtils.dpToPx(3.0F));
    }
}
