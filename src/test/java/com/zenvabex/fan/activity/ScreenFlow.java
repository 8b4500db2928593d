package com.zenvabex.fan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the screens an activity leads to under Robolectric: idles the main looper (network answers
 * arrive on OkHttp threads), starts each activity the current one asks for, and stops when no new
 * screen has come for a quiet spell or the time is up.
 */
public final class ScreenFlow {

    public interface Condition {
        boolean met();
    }

    private ScreenFlow() {
    }

    public static Activity start(Intent intent) {
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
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
