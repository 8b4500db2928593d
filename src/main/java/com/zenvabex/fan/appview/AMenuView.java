/*
 * Abstract base for menu views built on BaseAppView; each subclass decides how to show its image,
 * from a drawable resource id or from a URL.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;

public abstract class AMenuView extends BaseAppView{


    public AMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMenuView(Context context) {
        super(context);
    }


    public abstract void setImageResId(int resId);

    public abstract void setImageUrl(String url);


}
