package cn.galvator.lib.viewpager.indicator.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvator.lib.viewpager.indicator.IPagerIndicatorItem;

/**
 * Indicator dot: an image whose picture and size change with the selected state.
 */
public class ImagePagerIndicatorItem extends ImageView implements IPagerIndicatorItem {

    public static class IndicatorConfig {
        /** sizes and margin in px; an image id of 0 draws a round dot */
        public int widthNormal;
        public int widthSelected;
        public int heightNormal;
        public int heightSelected;
        public int imageResIdNormal;
        public int imageResIdSelected;
        /** space between two items */
        public int margin;

        public IndicatorConfig(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            widthNormal = heightNormal = Math.round(6 * density);
            widthSelected = heightSelected = Math.round(6 * density);
            margin = Math.round(6 * density);
        }
    }

    private IndicatorConfig config;

    public ImagePagerIndicatorItem(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        config = new IndicatorConfig(context);
    }

    public void setIndicatorConfig(IndicatorConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        int resId = selected ? config.imageResIdSelected : config.imageResIdNormal;
        if (resId != 0) {
            setImageResource(resId);
        } else {
            setImageDrawable(dot(selected ? 0xffffffff : 0x80ffffff));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                selected ? config.widthSelected : config.widthNormal,
                selected ? config.heightSelected : config.heightNormal);
        params.leftMargin = config.margin / 2;
        params.rightMargin = config.margin - config.margin / 2;
        setLayoutParams(params);
    }

    private static Drawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
