// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationManager (native SDK, not
// runnable here): keeps the listeners; there is no positioning, so a fix arrives only through dispatchLocation
// (what a test uses to play the SDK), delivered on the main thread.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {

    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TencentLocationListener> listeners = new ArrayList<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public synchronized int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return 0;
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    public void dispatchLocation(final TencentLocation location, final int error, final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<TencentLocationListener> copy;
                synchronized (TencentLocationManager.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (TencentLocationListener l : copy) {
                    l.onLocationChanged(location, error, reason);
                }
            }
        });
    }
}
