package cn.galvator.lib.library.listener;

public interface SizeChangeListener<T> {
    void onWidthChanged(int newWidth, int oldWidth, T target);

    void onHeightChanged(int newHeight, int oldHeight, T target);
}
