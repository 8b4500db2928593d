package cn.galvator.lib.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Span that draws a drawable in place of its text, scaled to a width, with margins and a vertical
 * alignment against the line.
 */
public abstract class BaseImageSpan extends ReplacementSpan {

    public enum AlignType {
        /** drawable bottom on the line's bottom */
        ALIGN_BOTTOM,
        /** drawable bottom on the text baseline */
        ALIGN_BASELINE,
        /** drawable centred on the text */
        ALIGN_CENTER
    }

    private AlignType alignType = AlignType.ALIGN_BASELINE;
    private int width;
    private int marginLeft;
    private int marginRight;

    protected abstract Drawable getDrawable();

    public void setAlignType(AlignType alignType) {
        this.alignType = alignType == null ? AlignType.ALIGN_BASELINE : alignType;
    }

    /**
     * Width in px; the height follows the drawable's aspect ratio. 0 keeps the intrinsic size.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    private Drawable getSizedDrawable() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (width > 0) {
            h = (w > 0 && h > 0) ? h * width / w : width;
            w = width;
        }
        if (w < 0) w = 0;
        if (h < 0) h = 0;
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getSizedDrawable();
        Rect bounds = drawable == null ? new Rect() : drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int height = bounds.height();
            int fontHeight = pfm.descent - pfm.ascent;
            if (height > fontHeight) {
                int extra = height - fontHeight;
                fm.ascent = pfm.ascent - extra / 2;
                fm.descent = pfm.descent + (extra - extra / 2);
            } else {
                fm.ascent = pfm.ascent;
                fm.descent = pfm.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return marginLeft + bounds.width() + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getSizedDrawable();
        if (drawable == null) {
            return;
        }
        int height = drawable.getBounds().height();
        int transY;
        switch (alignType) {
            case ALIGN_BOTTOM:
                transY = bottom - height;
                break;
            case ALIGN_CENTER:
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                transY = y + (fm.ascent + fm.descent) / 2 - height / 2;
                break;
            default:
                transY = y - height;
                break;
        }
        canvas.save();
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
