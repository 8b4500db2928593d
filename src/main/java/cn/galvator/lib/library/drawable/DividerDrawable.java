package cn.galvator.lib.library.drawable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * 纯色分割线，固有宽高都是线宽
 */
public class DividerDrawable extends ColorDrawable {

    private int size = 1;

    public DividerDrawable() {
        super(Color.TRANSPARENT);
    }

    public DividerDrawable color(int color) {
        setColor(color);
        return this;
    }

    public DividerDrawable strokeWidth(int size) {
        this.size = size;
        invalidateSelf();
        return this;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
