package cn.galvator.lib.select.config;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Adds text colour and text size per state; they apply when the view is a TextView.
 */
public class TextViewSelectConfig extends ViewSelectConfig {

    private Integer textColorNormal;
    private Integer textColorSelected;
    private Integer textColorResNormal;
    private Integer textColorResSelected;
    private Integer textSizeNormal;
    private Integer textSizeSelected;

    public TextViewSelectConfig(View view) {
        super(view);
    }

    @Override
    protected TextViewSelectConfig changed() {
        super.changed();
        return this;
    }

    public TextViewSelectConfig setTextColorNormal(int color) {
        textColorNormal = color;
        textColorResNormal = null;
        return changed();
    }

    public TextViewSelectConfig setTextColorSelected(int color) {
        textColorSelected = color;
        textColorResSelected = null;
        return changed();
    }

    public TextViewSelectConfig setTextColorNormalResId(int colorResId) {
        textColorResNormal = colorResId;
        textColorNormal = null;
        return changed();
    }

    public TextViewSelectConfig setTextColorSelectedResId(int colorResId) {
        textColorResSelected = colorResId;
        textColorSelected = null;
        return changed();
    }

    /**
     * Text size in px.
     */
    public TextViewSelectConfig setTextSizeNormal(int size) {
        textSizeNormal = size;
        return changed();
    }

    /**
     * Text size in px.
     */
    public TextViewSelectConfig setTextSizeSelected(int size) {
        textSizeSelected = size;
        return changed();
    }

    @Override
    protected void onApply(boolean selected) {
        super.onApply(selected);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        Integer color = selected ? textColorSelected : textColorNormal;
        Integer colorRes = selected ? textColorResSelected : textColorResNormal;
        if (color != null) {
            textView.setTextColor(color);
        } else if (colorRes != null) {
            textView.setTextColor(textView.getResources().getColor(colorRes));
        }
        Integer size = selected ? textSizeSelected : textSizeNormal;
        if (size != null && size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
