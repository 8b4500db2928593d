package cn.galvator.lib.library.fragment;

/**
 * 可被回收的页面（从ViewPager移除时通知）
 */
public interface Recyclable {
    void setRecycled(boolean recycled);
}
