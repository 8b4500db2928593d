/*
 * Resource image span 35 dp wide, aligned to the text bottom, with a 2 dp left margin.
 */
package com.zenvabex.fan.span;

import android.content.Context;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.span.BaseImageSpan;
import cn.galvator.lib.span.ResImageSpan;

public class XLargeBottomSpan extends ResImageSpan {

    public XLargeBottomSpan(Context context, int color) {
        super(context, color);
        setWidth(ViewUtils.dpToPx(35.0F));
        setAlignType(BaseImageSpan.AlignType.ALIGN_BOTTOM);
        setMarginLeft(ViewUtils.dpToPx(2.0F));
    }
}
