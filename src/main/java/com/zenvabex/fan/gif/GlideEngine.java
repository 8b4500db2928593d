/*
 * Image loader that plugs Glide into the photo picker library's engine interface. A lazily created
 * singleton loads a photo, a GIF's still frame or an animated GIF into an ImageView, or fetches a
 * bitmap synchronously.
 */
package com.zenvabex.fan.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.huantansheng.easyphotos.d.b_2;

import java.util.concurrent.ExecutionException;

public  class GlideEngine implements b_2 {
    /**
     * Created once by getInstance; the second null check inside the class lock keeps two racing
     * threads from both constructing it.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String photoPath, ImageView imageView) {
        Glide.with(context).load(photoPath).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * asBitmap() decodes a single frame, so an animated GIF shows as a still image.
     */
    @Override
    public void loadGifAsBitmap(Context context, String gifPath, ImageView imageView) {
        //加载gif的静态图
        Glide.with(context).asBitmap()
                .load(gifPath)
                .into(imageView);
    }

    @Override
    public void loadGif(Context context, String gifUrl, ImageView imageView) {
        //加载gif
        Glide.with(context).asGif().load(gifUrl).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * get() blocks the calling thread until Glide has decoded the bitmap at width by height. A
     * failed load surfaces as ExecutionException from get().
     */
    @Override
    public Bitmap getCacheBitmap(Context context, String gifUrl, int width, int height) throws InterruptedException, ExecutionException {
        //同步获取图片
        FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(gifUrl).submit(width, height);
        return target.get();
    }
}
