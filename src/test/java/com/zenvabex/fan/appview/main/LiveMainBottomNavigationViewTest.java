package com.zenvabex.fan.appview.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenvabex.fan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen reloads the blog and game tabs each time they are selected, also when already
 * selected, and the blog badge shows the unread count until it is set to 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveMainBottomNavigationViewTest {

    @Test
    public void reportsEverySelectionAndShowsBlogUnreadCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LiveMainBottomNavigationView navigation = new LiveMainBottomNavigationView(activity);
        final List<String> events = new ArrayList<>();
        navigation.setCallback(new LiveMainBottomNavigationView.Callback() {
            @Override
            public void onTabSelected(int index) {
                events.add("selected " + index);
            }

            @Override
            public void onTabClicked(int index) {
                events.add("clicked " + index);
            }
        });

        navigation.selectTab(0);
        navigation.findViewById(R.id.tab_blog).performClick();
        navigation.findViewById(R.id.tab_blog).performClick();
        navigation.selectTab(9);
        assertEquals("[selected 0, clicked 1, selected 1, clicked 1, selected 1]", events.toString());
        assertTrue(navigation.findViewById(R.id.tab_blog).isSelected());
        assertFalse(navigation.findViewById(R.id.tab_home).isSelected());

        View badge = navigation.findViewById(R.id.tv_blog_unread);
        navigation.setUnread_count(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        navigation.setUnread_count(0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
