package com.zenvabex.fan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenvabex.fan.http.NetClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the screens an activity leads to under Robolectric: idles the main looper (network answers
 * arrive on OkHttp threads), starts each activity the current one asks for, and stops when no new
 * screen has come for a quiet spell or the time is up.
 */
public final class ScreenFlow {

    public interface Condition {
        boolean met();
    }

    /** The screens start() opened that closeAll() has not destroyed yet. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private ScreenFlow() {
    }

    public static Activity start(Intent intent) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(activityClass(intent), intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /**
     * Ends a test (its @After): lets the answers still on their way arrive, then destroys the
     * screens start() opened in this test, newest first, and lets their last requests end too.
     * Robolectric destroys no screen itself: one left alive keeps its event subscriptions, and an
     * answer that comes after the next test's sign-out caches the old user again. Screens of an
     * earlier test (another application) are only forgotten: their looper queue is gone.
     */
    public static void closeAll() throws InterruptedException {
        settle();
        Application app = RuntimeEnvironment.getApplication();
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = OPENED.get(i);
            if (screen.get().getApplication() == app && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        OPENED.clear();
        settle();
    }

    /** Leaves a screen with the back key; one that finishes is destroyed, as on a device. */
    public static void back(Activity screen) {
        screen.onBackPressed();
        for (ActivityController<? extends Activity> opened : OPENED) {
            if (opened.get() == screen && screen.isFinishing() && !screen.isDestroyed()) {
                opened.pause().stop().destroy();
            }
        }
    }

    /** Idles the main looper until the app's HTTP client has no call left (at most 10 s). */
    private static void settle() throws InterruptedException {
        await(() -> callsInFlight() == 0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int callsInFlight() {
        try {
            Field field = NetClient.class.getDeclaredField("httpClient");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(NetClient.getInstance())).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows started activities from the given one; returns the last screen reached. */
    public static Activity follow(Activity current, long quietMillis, long maxMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + maxMillis;
        long lastChange = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("Started " + next.getComponent().getClassName());
                current = start(next);
                lastChange = System.currentTimeMillis();
                continue;
            }
            if (!current.isFinishing() && System.currentTimeMillis() - lastChange > quietMillis) {
                break;
            }
            Thread.sleep(20);
        }
        return current;
    }

    /** Idles the main looper until the condition holds; false when the time is up. */
    public static boolean await(Condition condition, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.met();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
