// Stand-in for the banner carousel library com.ms.banner.Banner (not served by any registry): a ViewPager of
// holder-made pages that steps round by itself. Chained setters keep the obfuscated names the code calls:
// a(boolean) auto-play, b(int) style, a(List, creator) pages, a(listener) click, a(Class) transformer,
// c(int) indicator gravity, a(int) delay in ms, a() start, a(List) update.
package com.ms.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final List<Object> data = new ArrayList<>();
    private com.ms.banner.a.b_2<? extends com.ms.banner.a.a_2> creator;
    private com.ms.banner.b.a_2 clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay = true;
    private int delay = 2000;
    private int style;
    private int indicatorGravity;
    private boolean started;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            int count = data.size();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            scheduleNext();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner a(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner b(int bannerStyle) {
        style = bannerStyle;
        return this;
    }

    public Banner c(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    public Banner a(int delayMillis) {
        delay = delayMillis;
        return this;
    }

    public Banner a(List<?> pages, com.ms.banner.a.b_2<? extends com.ms.banner.a.a_2> holderCreator) {
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        creator = holderCreator;
        return this;
    }

    public Banner a(com.ms.banner.b.a_2 listener) {
        clickListener = listener;
        return this;
    }

    public Banner a(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.w("Banner", "transformer: " + e);
        }
        return this;
    }

    public Banner a() {
        started = true;
        viewPager.setAdapter(new BannerAdapter());
        scheduleNext();
        return this;
    }

    public void a(List<?> pages) {
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        if (viewPager.getCurrentItem() >= data.size()) {
            viewPager.setCurrentItem(0, false);
        }
        scheduleNext();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public int getBannerStyle() {
        return style;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    private void scheduleNext() {
        removeCallbacks(step);
        if (started && autoPlay && data.size() > 1 && isAttachedToWindow()) {
            postDelayed(step, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            com.ms.banner.a.a_2<Object> holder = (com.ms.banner.a.a_2<Object>) creator.a();
            View page = holder.a(getContext());
            holder.a(getContext(), position, data.get(position));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.a(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
