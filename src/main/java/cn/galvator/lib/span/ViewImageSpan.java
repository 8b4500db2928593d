package cn.galvator.lib.span;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Image span drawn in a host view from a bitmap the subclass supplies (for example once it is
 * loaded); until then it shows the default drawable. Subclasses invalidate the host view when the
 * bitmap becomes available.
 */
public abstract class ViewImageSpan extends BaseImageSpan {

    private final View view;

    public ViewImageSpan(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * The bitmap to draw, or null while it is not available.
     */
    protected abstract Bitmap getBitmap();

    /**
     * Drawable shown while {@link #getBitmap()} returns null; 0 for none.
     */
    protected int getDefaultDrawableResId() {
        return 0;
    }

    @Override
    protected Drawable getDrawable() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            return new BitmapDrawable(view.getResources(), bitmap);
        }
        int resId = getDefaultDrawableResId();
        if (resId != 0) {
            return view.getResources().getDrawable(resId);
        }
        return null;
    }
}
