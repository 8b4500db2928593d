package app.ui;

/**
 * 键盘高度的改变的监听接口
 * <p>
 */
public interface OnKeyboardChangeListener {

    /**
     * 处理键盘高度变化
     * @param type  keyboard visibility (0-hidden or 1-showing) change
     *              键盘显示或者隐藏
     * @param height keyboard height change, 0 when keyboard hidden.
     *               键盘的高度
     */
    void onKeyboardChanged(int type, int height);
}
