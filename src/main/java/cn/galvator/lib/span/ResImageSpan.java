package cn.galvator.lib.span;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Image span showing a drawable resource.
 */
public class ResImageSpan extends BaseImageSpan {

    private final Context context;
    private final int resId;
    private Drawable drawable;

    public ResImageSpan(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override
    protected Drawable getDrawable() {
        if (drawable == null && resId != 0) {
            drawable = context.getResources().getDrawable(resId);
        }
        return drawable;
    }
}
