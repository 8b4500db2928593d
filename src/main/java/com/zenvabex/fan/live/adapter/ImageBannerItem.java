/*
 * Supplies banner pages as a bare full-size image stretched to fill the page and loaded through
 * ImageLoader. The binding method fills the image view stored by the view-building method, so on
 * the same instance it must follow view creation.
 */
package com.zenvabex.fan.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.util.ImageLoader;

public class ImageBannerItem implements com.ms.banner.a.a_2<LiveBannerModel> {
    private ImageView imageView;

    @Override
    public View a(Context context) {
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 by -1 is MATCH_PARENT for width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        imageView.setLayoutParams(params);
        return imageView;
    }

    @Override
    public void a(Context context, int position, LiveBannerModel data) {
        ImageLoader.load(data.getImage()).into(imageView);
    }
}
