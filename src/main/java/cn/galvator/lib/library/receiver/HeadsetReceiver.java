/*
 * Turns headset plug broadcasts into callbacks on every HeadsetListener in the static list.
 * register adds one shared receiver instance to the application context for ACTION_HEADSET_PLUG.
 * When the system delivers an intent, onReceive reads the plug state and passes it to each
 * listener.
 */
package cn.galvator.lib.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.galvator.lib.library.callback.CallbackList;
import cn.galvator.lib.library.callback.Callbacks;
import cn.galvator.lib.library.listener.CallbackVisitor;

import java.util.Iterator;

public class HeadsetReceiver extends BroadcastReceiver {

    public interface HeadsetListener {
        public void onStateChanged(boolean isPlugged);
    }

    private static BroadcastReceiver sInstance;

    private static Callbacks<HeadsetListener> listeners = new CallbackList<HeadsetListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeps the instance the system delivered to as the shared one, so later getInstance calls
        // return it.
        sInstance = this;

        if (intent.hasExtra("state")) {
            // A state extra of 1 means plugged; any other value, such as 0, is reported as
            // unplugged.
            final boolean isPlugged = 1 == intent.getIntExtra("state", 0);
            listeners.visitAll(new CallbackVisitor<HeadsetListener>() {
                @Override
                public boolean visit(int index, HeadsetListener callback, Iterator<HeadsetListener> iterator) {
                    callback.onStateChanged(isPlugged);
                    return false;
                }
            });
        }
    }

    public static BroadcastReceiver getInstance() {
        if (null == sInstance) {
            sInstance = new HeadsetReceiver();
        }
        return sInstance;
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Registering on the application context keeps the receiver independent of any Activity's
        // lifetime.
        context.getApplicationContext().registerReceiver(getInstance(), filter);
    }

}
