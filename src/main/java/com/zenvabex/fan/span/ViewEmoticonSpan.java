/*
 * Emoticon span fixed at 20 dp wide; loading and caching come from EmoticonSpan.
 */
package com.zenvabex.fan.span;

import android.view.View;

import cn.galvator.lib.library.util.ViewUtils;

public class ViewEmoticonSpan extends EmoticonSpan {

    public ViewEmoticonSpan(View view) {
        super(view);
        setWidth(ViewUtils.dpToPx(20.0F));
    }
}
