/*
 * Foreground-color span with no added behaviour; only its type differs.
 */
package com.zenvabex.fan.span;

import android.text.style.ForegroundColorSpan;

public class LinkColorSpan extends ForegroundColorSpan {

    public LinkColorSpan(int color) {
        super(color);
    }
}
