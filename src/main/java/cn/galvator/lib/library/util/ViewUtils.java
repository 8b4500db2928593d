/*
 * Static helpers for Android views: backgrounds and padding, margins and layout sizes, unit
 * conversion, visibility, touch hit-testing, child management, drawable animations, system bar
 * sizes and list refresh. Unit conversion uses the display metrics of the context held by
 * LibraryManager. Many methods tolerate a null view and skip layout requests when a value is
 * unchanged. The size helpers chain together: for example, setHeightByRatio reads the width
 * through getViewWidth, scales it with scaleFromRatio and applies it with setHeight.
 */
package cn.galvator.lib.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.galvator.lib.library.LibraryManager;
import cn.galvator.lib.library.adapter.BaseListAdapter;

public class ViewUtils {

    /**
     * Padding is saved and restored because setting a background drawable can replace the view's
     * padding with the drawable's own, as a nine-patch does.
     */
    public static void setBackground(View view, Drawable background) {
        if (null == view) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundDrawable(background);

        view.setPadding(left, top, right, bottom);
    }

    public static void setBackgroundRes(View view, int resId) {
        if (null == view) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);

        view.setPadding(left, top, right, bottom);
    }

    public static void setTextColorRes(TextView view, int resId) {
        view.setTextColor(ResourceUtils.getColor(resId));
    }

    public static void setTextSizeSp(TextView view, float textSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Only writes and re-applies the params when the margin differs, avoiding a needless layout
     * request. Does nothing when the params carry no margins.
     */
    public static void setLeftMargin(View view, int leftMargin) {
        MarginLayoutParams param = getMarginParams(view);
        if (null == param) {
            return;
        }
        if (param.leftMargin != leftMargin) {
            param.leftMargin = leftMargin;
            view.setLayoutParams(param);
        }
    }

    public static void setRightMargin(View view, int rightMargin) {
        MarginLayoutParams param = getMarginParams(view);
        if (null == param) {
            return;
        }
        if (param.rightMargin != rightMargin) {
            param.rightMargin = rightMargin;
            view.setLayoutParams(param);
        }
    }

    public static void setTopMargin(View view, int topMargin) {
        MarginLayoutParams param = getMarginParams(view);
        if (null == param) {
            return;
        }
        if (param.topMargin != topMargin) {
            param.topMargin = topMargin;
            view.setLayoutParams(param);
        }
    }

    /**
     * Returns null for a null view, missing params, or params of a layout that has no margins.
     */
    public static MarginLayoutParams getMarginParams(View view) {
        if (null == view) {
            return null;
        }
        LayoutParams param = view.getLayoutParams();
        if (null != param && param instanceof MarginLayoutParams) {
            return (MarginLayoutParams) param;
        }
        return null;
    }

    public static void setPaddingTop(View view, int padding) {
        if (null == view) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Needs LibraryManager to already hold a context; all conversions below go through these
     * metrics.
     */
    public static DisplayMetrics getDisplayMetrics2() {
        return LibraryManager.getInstance().getContext().getResources().getDisplayMetrics();
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int spToPx(float spValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 13sp at
        // scaledDensity 2.75 is 35.75, and plus 0.5 it truncates to 36.
        final float scale = getDisplayMetrics2().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        final float scale = getDisplayMetrics2().density;
        // For example, 10dp at density 2.75 is 27.5, and plus 0.5 it truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static int pxToDp(float pxValue) {
        final float scale = getDisplayMetrics2().density;
        // For example, 100px at density 3.0 is 33.33, and plus 0.5 it truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return getDisplayMetrics2().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        return getDisplayMetrics2().heightPixels;
    }

    /**
     * 屏幕宽度的百分比
     */
    public static int percentWidth(float percent) {
        // percent is a fraction, not 0 to 100: 0.5 on a 1080px wide screen gives 540.
        return (int) (getScreenWidth() * percent);
    }

    /**
     * 屏幕高度的百分比
     */
    public static int percentHeight(float percent) {
        return (int) (getScreenHeight() * percent);
    }

    /**
     * Gives the height for viewWidth that keeps the design aspect ratio, using integer math:
     * design 750x300 at width 1080 gives 300*1080/750 = 432. A zero designWidth yields 0.
     */
    public static int scaleFromRatio(int designWidth, int designHeight, int viewWidth) {
        return designWidth != 0 ? designHeight * viewWidth / designWidth : 0;
    }

    /**
     * Multiplies designValue by viewWidth, then divides by designHeight in integer math: 20, 750,
     * 1080 gives 21600/750 = 28. A zero designHeight yields 0.
     */
    public static int scaleToRatio(int designValue, int designHeight, int viewWidth) {
        return designHeight != 0 ? designValue * viewWidth / designHeight : 0;
    }

    /**
     * 以不限制的大小测量View
     */
    public static void measureView(View view) {
        // UNSPECIFIED with size 0 lets the view report the size it wants, with no limit from a
        // parent.
        int wrapContentSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(wrapContentSpec, wrapContentSpec);
    }

    /**
     * 获取View的高度
     */
    public static int getViewHeight(View view) {
        // Falls back in order: laid-out height, then a positive layout height, then a fresh
        // measure. MATCH_PARENT and WRAP_CONTENT are negative, so they skip to measuring.
        int height = view.getHeight();
        if (height <= 0 && null != view.getLayoutParams()) {
            height = view.getLayoutParams().height;
        }
        if (height <= 0) {
            measureView(view);
            height = view.getMeasuredHeight();
        }
        return height;
    }

    /**
     * 获取View的宽度
     */
    public static int getViewWidth(View view) {
        // Same fallback order as getViewHeight, applied to width.
        int width = view.getWidth();
        if (width <= 0 && null != view.getLayoutParams()) {
            width = view.getLayoutParams().width;
        }
        if (width <= 0) {
            measureView(view);
            width = view.getMeasuredWidth();
        }
        return width;
    }

    /**
     * 设置View的高度
     */
    public static boolean setHeight(View view, int height) {
        // Returns true whenever params exist, changed or not. False means the view has no params
        // yet, typically before it is added to a parent, and nothing is set.
        LayoutParams params = view.getLayoutParams();
        if (null != params) {
            if (params.height != height) {
                params.height = height;
                view.setLayoutParams(params);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置View的宽度
     */
    public static boolean setWidth(View view, int width) {
        LayoutParams params = view.getLayoutParams();
        if (null != params) {
            if (params.width != width) {
                params.width = width;
                view.setLayoutParams(params);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置View的宽度和高度
     */
    public static boolean setSize(View view, int width, int height) {
        LayoutParams params = view.getLayoutParams();
        if (null != params) {
            boolean isSet = false;
            if (params.width != width) {
                params.width = width;
                isSet = true;
            }
            if (params.height != height) {
                params.height = height;
                isSet = true;
            }
            // setLayoutParams runs once even when both dimensions change.
            if (isSet) {
                view.setLayoutParams(params);
            }
            return true;
        }
        return false;
    }

    public static boolean isVisible(View view) {
        if (null == view) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    public static boolean isInvisible(View view) {
        if (null == view) {
            return false;
        }
        return view.getVisibility() == View.INVISIBLE;
    }

    public static boolean isGone(View view) {
        if (null == view) {
            return false;
        }
        return view.getVisibility() == View.GONE;
    }

    /**
     * Returns true for any non-null view, whether or not it was already visible; makeInvisible and
     * makeGone follow the same rule.
     */
    public static boolean show(View view) {
        if (null == view) {
            return false;
        }
        if (isVisible(view)) {
            return true;
        }
        view.setVisibility(View.VISIBLE);
        return true;
    }

    public static boolean makeInvisible(View view) {
        if (null == view) {
            return false;
        }
        if (isInvisible(view)) {
            return true;
        }
        view.setVisibility(View.INVISIBLE);
        return true;
    }

    public static boolean makeGone(View view) {
        if (null == view) {
            return false;
        }
        if (isGone(view)) {
            return true;
        }
        view.setVisibility(View.GONE);
        return true;
    }

    /**
     * Returns the requested flag, not whether anything changed. False hides the view with GONE, so
     * it gives up its layout space.
     */
    public static boolean setVisible(View view, boolean isVisible) {
        if (isVisible) {
            show(view);
        } else {
            makeGone(view);
        }
        return isVisible;
    }

    public static void removeFromParent(View view) {
        if (null == view) {
            return;
        }
        // Parents that are not ViewGroups cannot remove children this way and are left alone.
        // Exceptions from removeView are logged, not thrown.
        try {
            ViewParent parent = view.getParent();
            if (parent == null) {
                return;
            }
            if (!(parent instanceof ViewGroup)) {
                return;
            }
            ((ViewGroup) parent).removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取显示的区域
     */
    public static Rect getVisibleRect(View view) {
        return getVisibleRect(view, null);
    }

    /**
     * 获取显示的区域
     */
    public static Rect getVisibleRect(View view, Rect r) {
        // When the view is null or not VISIBLE, r comes back unchanged: all zeros if freshly
        // created, or whatever the caller passed in.
        if (r == null) {
            r = new Rect();
        }
        if (null != view && view.getVisibility() == View.VISIBLE) {
            view.getGlobalVisibleRect(r);
        }
        return r;
    }

    public static boolean containsPoint(View view, int x, int y) {
        // A hidden view yields an empty rect, which contains no point, so the result is false.
        Rect rect = getVisibleRect(view);
        if (null != rect) {
            return rect.contains(x, y);
        }
        return false;
    }

    public static boolean containsTouch(View view, MotionEvent event) {
        if (null != event) {
            // Raw event coordinates are compared with the view's global visible rect.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            return containsPoint(view, x, y);
        }
        return false;
    }

    /**
     * 按drawable的宽高比设置视图的高度
     */
    public static void setIntrinsicSize(View view, Drawable drawable) {
        // A drawable with no intrinsic size reports -1 for its width, which setHeightByRatio
        // skips. For example, a 100x50 drawable in a view 300 wide gives height 150.
        if (null != drawable) {
            setHeightByRatio(view, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public static void setHeightByRatio(View view, int designWidth, int designHeight) {
        if (null != view) {
            int viewWidth = getViewWidth(view);
            if (designWidth > 0) {
                setHeight(view, scaleFromRatio(designWidth, designHeight, viewWidth));
            }
        }
    }

    public static void setWrapWidth(View view) {
        setWidth(view, LayoutParams.WRAP_CONTENT);
    }

    public static void setMatchWidth(View view) {
        setWidth(view, LayoutParams.MATCH_PARENT);
    }

    public static void setMatchHeight(View view) {
        setHeight(view, LayoutParams.MATCH_PARENT);
    }

    public static void startAnimation(Drawable anim) {
        // Only AnimationDrawable instances are started, and only if not already running, so a
        // running animation is not restarted.
        if (anim != null && anim instanceof AnimationDrawable) {
            AnimationDrawable animation = ((AnimationDrawable) anim);
            if (!animation.isRunning()) {
                animation.start();
            }
        }
    }

    public static void resetAnimation(Drawable anim) {
        stopAnimationAtFrame(anim, 0);
    }

    public static void stopAnimationAtFrame(Drawable anim, int frameSeq) {
        if (anim != null && anim instanceof AnimationDrawable) {
            AnimationDrawable animation = ((AnimationDrawable) anim);
            // Stopping first keeps the animation from moving past the selected frame.
            animation.stop();
            animation.selectDrawable(frameSeq);
        }
    }

    /**
     * Restores alpha, rotation, translation and scale to their identity values.
     */
    public static void resetTransform(View child) {
        if (null != child) {
            child.setAlpha(1);
            child.setRotation(0);
            child.setRotationX(0);
            child.setRotationY(0);
            child.setTranslationX(0);
            child.setTranslationY(0);
            child.setScaleX(1);
            child.setScaleY(1);
        }
    }

    /**
     * Returns 0 when the view or text is null. Otherwise it measures with the view's paint, so the
     * width reflects the current text size and typeface.
     */
    public static float measureTextWidth(TextView view, String text) {
        float width = 0;
        if (null != view && null != text) {
            width = view.getPaint().measureText(text);
        }
        return width;
    }

    public static boolean replaceChild(ViewGroup parent, View child) {
        return attachView(parent, child, null, true);
    }

    public static boolean addChild(ViewGroup parent, View child) {
        return attachView(parent, child, null, false);
    }

    /**
     * Returns false without changes when either argument is null or the child is already in the
     * parent; in that case replaceChild leaves the other children in place.
     */
    private static boolean attachView(ViewGroup parent, View child, LayoutParams param,
                                      boolean isReplace) {
        if (null == parent || null == child) {
            return false;
        }
        if (child.getParent() == parent) {
            return false;
        }
        if (isReplace) {
            parent.removeAllViews();
        }
        // Detaching from any other parent comes before addView, which throws if the child still
        // has a parent.
        removeFromParent(child);

        if (null != param) {
            parent.addView(child, param);
        } else {
            parent.addView(child);
        }
        return true;
    }

    /**
     * Adds targetChild first if needed, so the parent has at least one child and getChildren
     * cannot return null here. Every other child then becomes GONE.
     */
    public static void showOnlyChild(ViewGroup parent, View targetChild) {
        if (null == targetChild || null == parent) {
            return;
        }
        if (targetChild.getParent() != parent) {
            removeFromParent(targetChild);

            parent.addView(targetChild);
        }
        List<View> children = ViewUtils.getChildren(parent);
        for (View child : children) {
            if (child == targetChild) {
                show(child);
            } else {
                makeGone(child);
            }
        }
    }

    /**
     * Returns null rather than an empty list for a null parent or a parent with no children.
     */
    public static List<View> getChildren(ViewGroup parent) {
        if (null == parent) {
            return null;
        }
        int count = parent.getChildCount();
        if (count <= 0) {
            return null;
        }
        List<View> children = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            children.add(parent.getChildAt(i));
        }
        return children;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight() {
        // 获得状态栏高度
        int resourceId = ResourceUtils.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the framework status_bar_height dimension; returns 0 when the resource is missing.
        return resourceId > 0 ? ResourceUtils.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Heuristic: a device missing either a hardware back key or a home key is assumed to show an
     * on-screen navigation bar.
     */
    public static boolean hasNavigationBar() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return !hasBackKey || !hasHomeKey;
    }

    /**
     * Returns 0 when hasNavigationBar says there is none or the framework dimension is missing.
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavigationBar()) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // 获取NavigationBar的高度
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * Returns the status bar height for a null or non-Activity context, since fullscreen can only
     * be checked on an Activity window. Returns 0 only for an Activity with FLAG_FULLSCREEN.
     */
    public static int getTopInset(Context context) {
        if (null == context) {
            return getStatusBarHeight();
        }
        if (!(context instanceof Activity)) {
            return getStatusBarHeight();
        }
        if (isNotFullscreen((Activity) context)) {
            return getStatusBarHeight();
        }
        return 0;
    }

    /**
     * True when FLAG_FULLSCREEN is absent from the window flags; a null activity returns false.
     */
    public static boolean isNotFullscreen(Activity activity) {
        if (null == activity) {
            return false;
        }
        // 是否是全屏主题
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /**
     * Shows no message on an empty refresh and a fixed message when loading more finds nothing.
     */
    @Deprecated
    public static <T> void loadListWithCallback(List<T> list, List<T> newList, BaseListAdapter<T> adapter, boolean isLoadMore) {
        loadListWithMessages(list, newList, adapter, isLoadMore, null, "未找到更多数据");
    }

    @Deprecated
    public static <T> void loadListWithMessages(List<T> list, List<T> newList, BaseListAdapter<T> adapter, boolean isLoadMore,
                                                String emptyMessage, String noMoreMessage) {
        // The adapter gets the whole list after the update, even when nothing changed.
        applyListUpdate(list, newList, isLoadMore, emptyMessage, noMoreMessage);
        if (null != adapter && null != list) {
            adapter.updateItems(list);
        }
    }

    @Deprecated
    public static <T> void applyListUpdate(List<T> list, List<T> newList, boolean isLoadMore,
                                           String emptyMessage, String noMoreMessage) {
        // Four cases. New items on refresh replace the list, and new items on load more are
        // appended. No items on refresh clear the list after the optional empty toast. No items on
        // load more leave the list as is and toast noMoreMessage if given. A null list does
        // nothing, not even a toast.
        if (null == list) {
            return;
        }
        boolean isNewEmpty = null == newList || newList.size() <= 0;
        if (!isNewEmpty) {
            if (!isLoadMore) {
                // 刷新
                list.clear();
            }
            list.addAll(newList);
        } else {
            if (!isLoadMore) {
                // 空
                if (!TextUtils.isEmpty(emptyMessage)) {
                    ToastUtils.show(emptyMessage);
                }
                list.clear();
            } else {
                // 没有更多
                if (!TextUtils.isEmpty(noMoreMessage)) {
                    ToastUtils.show(noMoreMessage);
                }
            }
        }
    }

}
