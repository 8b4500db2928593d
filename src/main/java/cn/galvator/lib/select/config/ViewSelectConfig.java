package cn.galvator.lib.select.config;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Values of one view for the normal (unselected) and the selected state, applied to the view by
 * {@link #setSelected(boolean)}. Unset values leave the view as it is. While auto-apply is on
 * (the default) each setter applies the current state at once.
 */
public class ViewSelectConfig {

    private static final int BG_NONE = 0;
    private static final int BG_DRAWABLE = 1;
    private static final int BG_RES = 2;
    private static final int BG_COLOR = 3;
    private static final int BG_COLOR_RES = 4;

    protected final View view;

    private boolean selected;
    private boolean autoApply = true;

    private int backgroundTypeNormal = BG_NONE;
    private int backgroundTypeSelected = BG_NONE;
    private Drawable backgroundDrawableNormal;
    private Drawable backgroundDrawableSelected;
    private int backgroundValueNormal;
    private int backgroundValueSelected;

    private Integer widthNormal;
    private Integer widthSelected;
    private Integer heightNormal;
    private Integer heightSelected;
    private Integer visibilityNormal;
    private Integer visibilitySelected;

    public ViewSelectConfig(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public boolean isSelected() {
        return selected;
    }

    protected ViewSelectConfig changed() {
        if (autoApply) {
            apply(selected);
        }
        return this;
    }

    public ViewSelectConfig setAutoApply(boolean autoApply) {
        this.autoApply = autoApply;
        return this;
    }

    public ViewSelectConfig setBackgroundNormal(Drawable drawable) {
        backgroundTypeNormal = BG_DRAWABLE;
        backgroundDrawableNormal = drawable;
        return changed();
    }

    public ViewSelectConfig setBackgroundSelected(Drawable drawable) {
        backgroundTypeSelected = BG_DRAWABLE;
        backgroundDrawableSelected = drawable;
        return changed();
    }

    public ViewSelectConfig setBackgroundNormalResId(int resId) {
        backgroundTypeNormal = BG_RES;
        backgroundValueNormal = resId;
        return changed();
    }

    public ViewSelectConfig setBackgroundSelectedResId(int resId) {
        backgroundTypeSelected = BG_RES;
        backgroundValueSelected = resId;
        return changed();
    }

    public ViewSelectConfig setBackgroundColorNormal(int color) {
        backgroundTypeNormal = BG_COLOR;
        backgroundValueNormal = color;
        return changed();
    }

    public ViewSelectConfig setBackgroundColorSelected(int color) {
        backgroundTypeSelected = BG_COLOR;
        backgroundValueSelected = color;
        return changed();
    }

    /**
     * Background colour of the selected state, from a colour resource.
     */
    public ViewSelectConfig setColorSelectedResId(int colorResId) {
        backgroundTypeSelected = BG_COLOR_RES;
        backgroundValueSelected = colorResId;
        return changed();
    }

    public ViewSelectConfig setWidthNormal(int width) {
        widthNormal = width;
        return changed();
    }

    public ViewSelectConfig setWidthSelected(int width) {
        widthSelected = width;
        return changed();
    }

    public ViewSelectConfig setHeightNormal(int height) {
        heightNormal = height;
        return changed();
    }

    public ViewSelectConfig setHeightSelected(int height) {
        heightSelected = height;
        return changed();
    }

    /**
     * The same height in both states.
     */
    public ViewSelectConfig setHeight(int height) {
        heightNormal = height;
        heightSelected = height;
        return changed();
    }

    public ViewSelectConfig setVisibilityNormal(int visibility) {
        visibilityNormal = visibility;
        return changed();
    }

    public ViewSelectConfig setVisibilitySelected(int visibility) {
        visibilitySelected = visibility;
        return changed();
    }

    /**
     * Applies the values of the given state to the view now.
     */
    public ViewSelectConfig setSelected(boolean selected) {
        apply(selected);
        return this;
    }

    public void apply(boolean selected) {
        this.selected = selected;
        if (view == null) {
            return;
        }
        onApply(selected);
    }

    protected void onApply(boolean selected) {
        applyBackground(selected ? backgroundTypeSelected : backgroundTypeNormal,
                selected ? backgroundDrawableSelected : backgroundDrawableNormal,
                selected ? backgroundValueSelected : backgroundValueNormal);

        Integer visibility = selected ? visibilitySelected : visibilityNormal;
        if (visibility != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }

        Integer width = selected ? widthSelected : widthNormal;
        Integer height = selected ? heightSelected : heightNormal;
        if (width != null || height != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            boolean change = false;
            if (width != null && params.width != width) {
                params.width = width;
                change = true;
            }
            if (height != null && params.height != height) {
                params.height = height;
                change = true;
            }
            if (change || view.getLayoutParams() == null) {
                view.setLayoutParams(params);
            }
        }
    }

    private void applyBackground(int type, Drawable drawable, int value) {
        switch (type) {
            case BG_DRAWABLE:
                view.setBackground(drawable);
                break;
            case BG_RES:
                view.setBackgroundResource(value);
                break;
            case BG_COLOR:
                view.setBackground(new ColorDrawable(value));
                break;
            case BG_COLOR_RES:
                view.setBackground(new ColorDrawable(view.getResources().getColor(value)));
                break;
            default:
                break;
        }
    }
}
