package com.zenvabex.fan.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cn.galvator.lib.library.util.AppContext;

import com.zenvabex.fan.model.UserSenderModel;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;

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
public class LiveGiftPlayViewTest {

    private static CustomMsgGift gift(String userId, int propId, int num) {
        UserSenderModel sender = new UserSenderModel();
        sender.setUser_id(userId);
        CustomMsgGift gift = new CustomMsgGift();
        gift.setSender(sender);
        gift.setProp_id(propId);
        gift.setNum(num);
        return gift;
    }

    @Test
    public void mergesSameGiftOfSameSenderAndRefusesWhileBusy() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveGiftPlayView view = new LiveGiftPlayView(activity);

        CustomMsgGift first = gift("u1", 3, 1);
        assertTrue(view.canAdd());
        assertTrue(view.offer(first));
        assertTrue(first.isTaked());

        // Sliding in and counting: full, another gift is refused.
        assertFalse(view.canAdd());
        assertFalse(view.offer(gift("u2", 3, 1)));

        // Count finished, waiting to hide: only the same gift of the same sender merges.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(view.canAdd());
        assertFalse(view.offer(gift("u2", 3, 5)));
        assertFalse(view.offer(gift("u1", 4, 5)));
        CustomMsgGift repeat = gift("u1", 3, 5);
        assertTrue(view.contains(repeat));
        assertTrue(view.offer(repeat));
        assertFalse(view.canAdd());

        // After the hide the view takes any gift again.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertTrue(view.canAdd());
        assertTrue(view.offer(gift("u2", 3, 1)));
    }
}
