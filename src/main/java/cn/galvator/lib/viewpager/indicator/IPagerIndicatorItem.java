package cn.galvator.lib.viewpager.indicator;

/**
 * One item of a pager indicator, implemented by a View that the indicator shows.
 */
public interface IPagerIndicatorItem {

    /**
     * Called when the page of this item becomes the current page (true) or stops being it.
     */
    void onSelectedChanged(boolean selected);
}
