package cn.galvator.lib.select.config;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds the image resource and an image tint colour per state; they apply when the view is an
 * ImageView. A tint colour of 0 clears the tint.
 */
public class ImageViewSelectConfig extends ViewSelectConfig {

    private Integer imageResIdNormal;
    private Integer imageResIdSelected;
    private Integer imageColorNormal;
    private Integer imageColorSelected;

    public ImageViewSelectConfig(View view) {
        super(view);
    }

    @Override
    protected ImageViewSelectConfig changed() {
        super.changed();
        return this;
    }

    public ImageViewSelectConfig setImageResIdNormal(int resId) {
        imageResIdNormal = resId;
        return changed();
    }

    public ImageViewSelectConfig setImageResIdSelected(int resId) {
        imageResIdSelected = resId;
        return changed();
    }

    public ImageViewSelectConfig setImageColorNormal(int color) {
        imageColorNormal = color;
        return changed();
    }

    public ImageViewSelectConfig setImageColorSelected(int color) {
        imageColorSelected = color;
        return changed();
    }

    @Override
    protected void onApply(boolean selected) {
        super.onApply(selected);
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        Integer resId = selected ? imageResIdSelected : imageResIdNormal;
        if (resId != null) {
            imageView.setImageResource(resId);
        }
        Integer color = selected ? imageColorSelected : imageColorNormal;
        if (color != null) {
            if (color == 0) {
                imageView.clearColorFilter();
            } else {
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
