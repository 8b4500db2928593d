/*
 * Watches connectivity broadcasts and reports the current network as Wifi, Mobile or None to
 * registered listeners. register adds one shared receiver for the system connectivity action plus
 * a custom action string. On either action, onReceive queries ConnectivityManager through
 * getNetworkType and hands the result to each NetworkListener in the static list. The static
 * helpers isConnected, isWifi and getNetworkType can also be called directly, without registering.
 */
package cn.galvator.lib.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galvator.lib.library.callback.CallbackList;
import cn.galvator.lib.library.callback.Callbacks;
import cn.galvator.lib.library.listener.CallbackVisitor;

import java.util.Iterator;

public class NetworkReceiver extends BroadcastReceiver {

    public enum NetworkType {
        Wifi, Mobile, None
    }

    public interface NetworkListener {
        public void onNetworkChanged(NetworkType type);
    }

    private static BroadcastReceiver receiver;

    private static Callbacks<NetworkListener> listeners = new CallbackList<NetworkListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeps the instance the system delivered to as the shared one, so unregister can find it.
        receiver = this;

        final String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                || "fanfan.android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // The type is read once before visiting, so all listeners see the same value for this
            // broadcast.
            final NetworkType type = getNetworkType(context);
            listeners.visitAll(new CallbackVisitor<NetworkListener>() {
                @Override
                public boolean visit(int index, NetworkListener callback, Iterator<NetworkListener> iterator) {
                    callback.onNetworkChanged(type);
                    return false;
                }
            });
        }
    }

    public static BroadcastReceiver getInstance() {
        if (null == receiver) {
            receiver = new NetworkReceiver();
        }
        return receiver;
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("fanfan.android.net.conn.CONNECTIVITY_CHANGE");
        // Registering on the application context keeps the receiver independent of any Activity's
        // lifetime.
        context.getApplicationContext().registerReceiver(getInstance(), filter);
    }

    public static void unregister(Context context) {
        // Exceptions from unregistering, for example when the receiver was never registered, are
        // ignored. The shared instance is kept, so a later register reuses it.
        if (null != receiver) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {

            }
        }
    }

    public static void addListener(NetworkListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network counts as not connected.
        if (null != networkInfo) {
            return networkInfo.isConnected();
        }
        return false;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return false;
        }
        // Only the type is checked, so an active Wi-Fi network that is not yet connected also
        // returns true.
        if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {
            return true;
        }
        return false;
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return NetworkType.None;
        }
        int netType = activeNetInfo.getType();
        if (netType == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.Mobile;
        } else if (netType == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.Wifi;
        }
        // Any other active type, such as Ethernet or Bluetooth, is reported as None, the same as
        // having no network.
        return NetworkType.None;
    }
}
