package com.zenvabex.fan.adapter;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.AppContext;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.DailyTasksListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyTasksAdapterTest {

    @Test
    public void claimTapOnFinishedTaskReachesListener() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DailyTasksAdapter adapter = new DailyTasksAdapter(activity);
        final DailyTasksListModel[] clicked = new DailyTasksListModel[1];
        adapter.setListener(new DailyTasksAdapter.OnTaskClickListener() {
            @Override
            public void onClick(View v, DailyTasksListModel model, int position) {
                clicked[0] = model;
            }
        });

        DailyTasksListModel task = new DailyTasksListModel();
        task.setLeft_times(1);
        task.setProgress(100);
        ItemViewHolder<DailyTasksListModel> holder = adapter.newHolder(new FrameLayout(activity), 0);
        adapter.bindItem(holder, 0, task);
        holder.itemView.findViewById(R.id.tv_receive_award).performClick();

        assertSame(task, clicked[0]);
    }
}
