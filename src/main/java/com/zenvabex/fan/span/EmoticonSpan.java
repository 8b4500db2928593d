/*
 * Image span for an emoticon loaded from a URL. getBitmap() returns the cached bitmap when one
 * exists; otherwise it starts a Glide load and returns null. When the load finishes, the bitmap is
 * cached under the URL and the host view is redrawn, so the next call finds it.
 * getDefaultDrawableResId supplies the default picture.
 */
package com.zenvabex.fan.span;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.galvator.lib.library.common.BitmapCache;
import cn.galvator.lib.library.util.AppContext;
import cn.galvator.lib.span.ViewImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvabex.fan.R;
import com.zenvabex.fan.util.ImageLoader;

public class EmoticonSpan extends ViewImageSpan {
    private String url;

    public EmoticonSpan(View view) { super(view); }

    /**
     * Returns this so construction and URL can be chained; set the URL before the span is drawn.
     */
    public EmoticonSpan setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.nopic_expression;
    }

    @Override
    protected Bitmap getBitmap() {
        Bitmap bitmap = BitmapCache.getInstance().get(url);
        if (bitmap == null)
            Glide.with(AppContext.getContext()).asBitmap().load(url).apply(ImageLoader.defaultOptions()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapCache.getInstance().put(url, resource);
                    EmoticonSpan.this.getView().postInvalidate();
                }
            });
        return bitmap;
    }
}
