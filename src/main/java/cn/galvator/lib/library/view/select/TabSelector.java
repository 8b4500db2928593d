package cn.galvator.lib.library.view.select;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.galvator.lib.library.manager.SelectionManager;

/**
 * 一组标签视图的选中管理：点击切换，选中状态写回视图（View.setSelected）
 */
public class TabSelector<T extends View> extends SelectionManager<T> {

    public TabSelector() {
        setMode(SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }

    @SafeVarargs
    public final void setItems(T... tabs) {
        setItems(tabs == null ? null : new ArrayList<T>(Arrays.asList(tabs)));
    }

    @Override
    public void setItems(List<T> tabs) {
        super.setItems(tabs);
        for (final T tab : getItems()) {
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick(tab);
                }
            });
            tab.setSelected(isSelected(tab));
        }
    }

    @Override
    protected void notifySelected(T item) {
        item.setSelected(true);
        super.notifySelected(item);
    }

    @Override
    protected void notifyDeselected(T item) {
        item.setSelected(false);
        super.notifyDeselected(item);
    }
}
