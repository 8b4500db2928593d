// Stand-in for the SDLibrary event helper com.sunday.eventbus.SDEventManager (not served by any registry):
// a thin wrapper over EventBus 2's default bus, so posted events reach the onEventMainThread subscribers.
package com.sunday.eventbus;

import android.util.Log;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

public class SDEventManager {

    private static final String TAG = "SDEventManager";

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber == null || bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            Log.w(TAG, "register: " + e.getMessage());
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
