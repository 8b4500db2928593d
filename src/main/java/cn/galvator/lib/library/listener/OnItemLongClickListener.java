package cn.galvator.lib.library.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(int position, T item, View view);
}
