package com.zenvabex.fan.appview.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import cn.galvator.lib.library.LibraryManager;
import cn.galvator.lib.library.util.AppContext;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsgPopMsg;
import com.zenvabex.fan.view.LivePopMsgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomPopMsgViewTest {

    @Test
    public void eachViewPlaysOneQueuedMessageAtATime() {
        AppContext.init(RuntimeEnvironment.getApplication());
        LibraryManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomPopMsgView view = new RoomPopMsgView(activity);
        activity.setContentView(view);
        LivePopMsgView first = (LivePopMsgView) view.findViewById(R.id.view_pop_msg0);
        LivePopMsgView second = (LivePopMsgView) view.findViewById(R.id.view_pop_msg1);

        view.onMsgPopMsg(new CustomMsgPopMsg());
        view.onMsgPopMsg(new CustomMsgPopMsg());
        view.onMsgPopMsg(new CustomMsgPopMsg());
        ShadowLooper.idleMainLooper();

        // Two views, two messages on screen; the third waits.
        assertFalse(first.canShow());
        assertFalse(second.canShow());
        assertEquals(1, view.getQueue().size());

        // Half a second on, the first message crosses the screen in sight; a tap on the head of a
        // message without sender opens nothing.
        for (int i = 0; i < 10 && first.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, first.getVisibility());
        assertFalse(first.canShow());
        first.findViewById(R.id.iv_head_image).performClick();

        // The waiting message is taken once a crossing (0.5 s + 8 s) has ended, by the first view.
        for (int i = 0; i < 80 && !view.getQueue().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, view.getQueue().size());
        assertFalse(first.canShow());
        assertTrue(second.canShow());
    }
}
