package com.sunday.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A posted event reaches every registered onEventMainThread subscriber of its type, on the main thread,
 * whichever thread posts it; an unregistered subscriber hears nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SDEventManagerTest {

    public static class PingEvent {
    }

    public static class Subscriber {
        final List<PingEvent> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        public void onEventMainThread(PingEvent event) {
            received.add(event);
            threads.add(Thread.currentThread());
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @After
    public void tearDown() {
        SDEventManager.unregister(subscriber);
    }

    @Test
    public void postReachesSubscriberOnMainThread() throws Exception {
        SDEventManager.register(subscriber);
        SDEventManager.register(subscriber);

        PingEvent fromMain = new PingEvent();
        SDEventManager.post(fromMain);
        assertEquals(1, subscriber.received.size());
        assertSame(fromMain, subscriber.received.get(0));

        final PingEvent fromWorker = new PingEvent();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                SDEventManager.post(fromWorker);
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, subscriber.received.size());
        assertSame(fromWorker, subscriber.received.get(1));
        assertSame(Looper.getMainLooper().getThread(), subscriber.threads.get(1));

        SDEventManager.unregister(subscriber);
        SDEventManager.post(new PingEvent());
        assertEquals(2, subscriber.received.size());
    }
}
