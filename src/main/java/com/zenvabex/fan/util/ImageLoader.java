package com.zenvabex.fan.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvabex.fan.R;
import cn.galvator.lib.library.util.AppContext;

/**
 * 图片加载（Glide），用应用的Context加载，返回的请求由调用方 into(...)
 */
public class ImageLoader {

    /**
     * 网络图片：缓存原图和结果
     */
    public static RequestOptions defaultOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 本地资源图片：不写磁盘缓存
     */
    public static RequestOptions resourceOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * 头像：圆形，加载中和失败时为默认头像
     */
    private static RequestOptions headOptions() {
        return RequestOptions.circleCropTransform()
                .placeholder(R.drawable.ic_default_head)
                .error(R.drawable.ic_default_head);
    }

    /**
     * 地址、资源id、文件等
     */
    public static RequestBuilder<Drawable> load(Object model) {
        return Glide.with(AppContext.getContext()).load(model).apply(model instanceof Integer ? resourceOptions() : defaultOptions());
    }

    public static RequestBuilder<Drawable> load(Object model, RequestOptions options) {
        return Glide.with(AppContext.getContext()).load(model).apply(options);
    }

    public static RequestBuilder<Drawable> loadHeadImage(String url) {
        return Glide.with(AppContext.getContext()).load(url).apply(headOptions());
    }
}
