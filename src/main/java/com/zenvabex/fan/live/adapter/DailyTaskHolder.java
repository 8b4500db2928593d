/*
 * Binds one daily task row: icon, title and reward text, then one of three states chosen from
 * left_times and progress. A task with no times left shows a disabled "已领" button, one at progress
 * 100 shows an enabled "领取" button, and any other shows a current/target counter in place of the
 * button. Child views are looked up on first use and cached. Button taps go to the
 * TaskClickListener, or to a do-nothing listener when none is set.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.TextViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.DailyTasksListModel;
import com.zenvabex.fan.util.ImageLoader;

public class DailyTaskHolder extends ItemViewHolder<DailyTasksListModel> {

    public DailyTaskHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    public void onBindData(int pos, final DailyTasksListModel item) {
        ImageLoader.load(item.getImage()).into(getIconView());
        TextViewUtils.setTextOrEmpty(getDescriptionView(), item.getTitle());
        TextViewUtils.setTextOrEmpty(getAwardDescriptionView(), item.getDesc());
        // left_times 0 is checked first, so a task with no times left shows as claimed even when
        // its progress is 100.
        if (item.getLeft_times() == 0) {
            // 已领取
            getProgressView().setVisibility(View.GONE);
            getReceiveButton().setVisibility(View.VISIBLE);
            getReceiveButton().setText("已领");
            getReceiveButton().setEnabled(false);

        } else {
            // Only exactly 100 enables claiming; e.g. progress 99 still shows the counter.
            if (item.getProgress() == 100) {
                getProgressView().setVisibility(View.GONE);
                getReceiveButton().setVisibility(View.VISIBLE);
                getReceiveButton().setText("领取");
                getReceiveButton().setTextColor(0xffffffff);
                getReceiveButton().setEnabled(true);
            } else {
                // 进度：37/60
                getProgressView().setVisibility(View.VISIBLE);
                getReceiveButton().setVisibility(View.GONE);
                // E.g. current 37 and target 60 show as "37/60".
                getProgressView().setText(item.getCurrent() + "/" + item.getTarget());
            }
        }

        // The handler is set in every state, but a tap can only reach it in the claimable state,
        // since the button is disabled when claimed and gone while in progress.
        getReceiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickListener().onClick(v, item, pos);
            }
        });
    }

    private TextView progressView;
    private TextView receiveButton;
    private TextView descriptionView;
    private ImageView iconView;
    private TextView awardDescriptionView;

    private ImageView getIconView() {
        if (iconView == null) {
            iconView = findView(R.id.iv_task_icon);
        }
        return iconView;
    }

    private TextView getDescriptionView() {
        if (descriptionView == null) {
            descriptionView = findView(R.id.tv_task_description);
        }
        return descriptionView;
    }

    private TextView getAwardDescriptionView() {
        if (awardDescriptionView == null) {
            awardDescriptionView = findView(R.id.tv_task_award_description);
        }
        return awardDescriptionView;
    }


    private TextView getProgressView() {
        if (progressView == null) {
            progressView = findView(R.id.tv_task_progress);
        }
        return progressView;
    }

    private TextView getReceiveButton() {
        if (receiveButton == null) {
            receiveButton = findView(R.id.tv_receive_award);
        }
        return receiveButton;
    }

    private TaskClickListener clickListener;

    /**
     * Falls back to a no-op listener, so a tap before setClickListener never dereferences null;
     * the fallback is kept until setClickListener replaces it.
     */
    private TaskClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new TaskClickListener() {
                @Override
                public void onClick(View v, DailyTasksListModel model, int pos) {

                }
            };
        }
        return clickListener;
    }

    public void setClickListener(TaskClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface TaskClickListener {
        void onClick(View v, DailyTasksListModel model, int pos);
    }

}
