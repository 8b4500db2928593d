package cn.galvator.lib.library.view.select;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.select.view.SDSelectView;

/**
 * Select view made of an icon and a text whose configs it keeps and applies itself.
 */
public class SDSelectViewAuto extends SDSelectView {

    private ImageView autoImageView;
    private TextView autoTextView;

    public SDSelectViewAuto(Context context) {
        super(context);
    }

    public SDSelectViewAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDSelectViewAuto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The icon and text styled by the selection state; either may be null.
     */
    public void setAutoSelectViews(ImageView imageView, TextView textView) {
        this.autoImageView = imageView;
        this.autoTextView = textView;
    }

    /**
     * Creates the configs of the auto views; subclasses set their values before calling super.
     */
    public void initSelectConfig() {
        if (autoImageView != null) {
            configImageView(autoImageView);
        }
        if (autoTextView != null) {
            configTextView(autoTextView);
        }
    }

    /**
     * Applies the current selected state to all configured views.
     */
    public void updateViewState() {
        setSelected(isSelected());
    }
}
