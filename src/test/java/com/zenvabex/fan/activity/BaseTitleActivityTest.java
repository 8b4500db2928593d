package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunday.eventbus.SDEventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseTitleActivityTest {

    public static class PingEvent {
    }

    public static class TitledActivity extends BaseTitleActivity {
        TextView content;
        int statusBarCalls;
        int pings;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            content = new TextView(this);
            content.setText("内容");
            setContentView(content);
            titleView.setTitleText("标题");
        }

        @Override
        protected void initStatusBar() {
            super.initStatusBar();
            statusBarCalls++;
        }

        public void onEventMainThread(PingEvent event) {
            pings++;
        }
    }

    @Test
    public void showsTitleAboveItsLayoutAndReceivesEventsWhileAlive() {
        ActivityController<TitledActivity> controller = Robolectric.buildActivity(TitledActivity.class).setup();
        TitledActivity activity = controller.get();

        assertEquals(1, activity.statusBarCalls);
        assertEquals("标题", activity.titleView.getItemMiddle().getTextView().getText().toString());

        // title bar and content share one vertical container, the title first
        ViewGroup column = (ViewGroup) activity.titleView.getParent();
        assertTrue(column instanceof LinearLayout);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) column).getOrientation());
        View contentFrame = (View) activity.content.getParent();
        assertSame(column, contentFrame.getParent());
        assertTrue(column.indexOfChild(activity.titleView) < column.indexOfChild(contentFrame));

        SDEventManager.post(new PingEvent());
        assertEquals(1, activity.pings);

        controller.pause().stop().destroy();
        SDEventManager.post(new PingEvent());
        assertEquals(1, activity.pings);
    }

    @Test
    public void leftTitleItemFinishesUnlessBackIsDisabled() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        activity.backDisabled = true;
        activity.titleView.getItemLeft().performClick();
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());

        activity.backDisabled = false;
        activity.titleView.getItemLeft().performClick();
        assertTrue(activity.isFinishing());
    }
}
