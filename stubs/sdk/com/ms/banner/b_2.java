// Stand-in for the banner carousel library com.ms.banner: its page transformer table; n is the plain slide.
package com.ms.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class b_2 {
    public static final Class<? extends ViewPager.PageTransformer> n = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
