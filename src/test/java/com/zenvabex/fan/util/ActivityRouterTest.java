package com.zenvabex.fan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.zenvabex.fan.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Logging out sets the account back to "not activated", so the activation check runs again for
 * the next account before it may start a live or enter a room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityRouterTest {

    @Test
    public void logoutMakesTheAccountNotActivatedAgain() {
        cn.galvator.lib.library.util.AppContext.init(RuntimeEnvironment.getApplication());
        AppConfig.setActivateType(1);

        ActivityRouter.getInstance().setActivated(false);

        assertEquals(0, AppConfig.getActivateType());
        assertFalse(ActivityRouter.getInstance().isActivated());
    }
}
