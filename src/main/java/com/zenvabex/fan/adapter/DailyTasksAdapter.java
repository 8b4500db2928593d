/*
 * Shows daily tasks in item_daily_tasks rows built by DailyTaskHolder, which binds its own data.
 * On each bind the adapter gives the holder a new click callback that forwards to the current
 * listener. When no listener is set, a do-nothing listener is used, so the holder's clicks never
 * reach null.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.galvator.lib.library.adapter.BaseRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.DailyTaskHolder;
import com.zenvabex.fan.model.DailyTasksListModel;

/**
 * 每日任务列表
 */

public class DailyTasksAdapter extends BaseRecyclerAdapter<DailyTasksListModel> {

    private OnTaskClickListener listener;

    public DailyTasksAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public ItemViewHolder<DailyTasksListModel> newHolder(ViewGroup parent, int viewType) {
        return new DailyTaskHolder(parent, R.layout.item_daily_tasks);
    }

    @Override
    public void bindItem(ItemViewHolder<DailyTasksListModel> holder, int position, DailyTasksListModel model) {
        // The holder fills its views before the click callback is attached.
        holder.onBindData(position,model);
        ((DailyTaskHolder) holder).setClickListener(new OnTaskClickListener() {
            @Override
            public void onClick(View v, DailyTasksListModel model, int position) {
                // The listener is looked up at click time, so one passed to setListener after
                // binding is still used.
                getListener().onClick(v,model,position);
            }
        });
    }

    // 未设置监听时返回空实现，避免判空
    private OnTaskClickListener getListener() {
        // The empty listener is kept in the field, so a later setListener call replaces it.
        if (listener == null) {
            listener = new OnTaskClickListener() {
                @Override
                public void onClick(View v, DailyTasksListModel model, int position) {

                }
            };
        }
        return listener;
    }

    public void setListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds nothing to TaskClickListener; it lets callers of setListener use an adapter-level type.
     */
    public interface OnTaskClickListener extends DailyTaskHolder.TaskClickListener {

    }
}
