/*
 * Wraps the Tencent location manager as one shared helper that keeps the last valid fix and passes
 * each update on to registered listeners. init must run before the first listener is added,
 * because adding a listener starts updates on the manager. A fix is stored only when it has no
 * error code and a known province and city, but it is passed to every listener either way.
 * One-shot listeners are removed after their first fix, and updates stop once no listener remains.
 * Getters read the stored fix and fall back to null or 0 when there is none.
 */
package com.zenvabex.fan.location;

import android.app.Application;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.mapsdk.raster.model.LatLng;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <b>定位服务帮助类(定位工具类)</b>
 */

public class LocationHelper implements TencentLocationListener {


    /**
     * 单例模式描述：内部持有一个静态实例
     */
    private final static LocationHelper instance = new LocationHelper();

    /**
     * Set by init, which must run before any listener is added.
     */
    private TencentLocationManager locationManager;
    /**
     * 上次定位的位置
     */
    private TencentLocation lastLocation;
    /**
     * List of listeners, to which the location updates will be sent
     */
    private Map<TencentLocationListener, ListenerEntry> listenerMap = new HashMap<TencentLocationListener, ListenerEntry>();
    /**
     * 是否已经在请求定位
     */
    private boolean isRequesting;
    /**
     * Used in place of a null listener; because it is one shared object, repeated null
     * registrations collapse into a single entry.
     */
    private TencentLocationListener defaultListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    };

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return instance;
    }


    public void init(Application app) {
        locationManager = TencentLocationManager.getInstance(app);

    }

    public TencentLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * 上次定位的城市
     *
     * @return
     */
    public String getCity() {
        return null != lastLocation ? lastLocation.getCity() : null;
    }

    /**
     * 上次定位的省份
     *
     * @return
     */
    public String getProvince() {
        return null != lastLocation ? lastLocation.getProvince() : null;
    }

    /**
     * #回去腾讯定位的纬度
     *
     * @return
     */
    public double getLatitude() {
        // 0 stands for no stored fix, and getLatLng relies on that.
        return null != lastLocation ? lastLocation.getLatitude() : 0;
    }

    /**
     * #回去腾讯定位的经度
     *
     * @return
     */
    public double getLongitude() {
        return null != lastLocation ? lastLocation.getLongitude() : 0;
    }

    /**
     * 获取纬度和精度
     * @return
     */
    public LatLng getLatLng() {
        double lat = getLatitude();
        double lng = getLongitude();

        // Zero means there is no fix, so a real position with latitude or longitude exactly 0 also
        // returns null.
        if (lat != 0 && lng != 0)
            return new LatLng(lat, lng);

        return null;
    }

    /**
     * 实现两位置的距离计算
     *
     * @param start ：起始坐标
     * @param end   ：终点坐标
     * @return
     */
    public double distanceBetween(LatLng start, LatLng end) {
        // Returns 0 when either point is missing, which callers cannot tell apart from a zero
        // distance.
        if (start != null && end != null) {
            return TencentLocationUtils.distanceBetween(
                    start.getLatitude(), start.getLongitude(),
                    end.getLatitude(), end.getLongitude());
        } else {
            return 0;
        }
    }

    /**
     * 计算当前位置到目标位置之间的距离 来源于腾讯计算
     *
     * @param lat 目标纬度
     * @param lon 目标经度
     */
    public double distanceToLocation(double lat, double lon) {
        // With no stored fix, getLatLng returns null, so the result is 0.
        return distanceBetween(getLatLng(), new LatLng(lat, lon));
    }

    /**
     * 验证定位结果是否有效
     * @param location
     * @return
     */
    private boolean isValidLocation(TencentLocation location) {
        // Rejects a null result and any fix that reports the literal "Unknown" as its province or
        // city.
        return !(null == location
                || "Unknown".equals(location.getProvince())
                || "Unknown".equals(location.getCity()));
    }

    /**
     * 位置发生改变时回调此方法
     * @param location : 最新的定位结果
     * @param i
     * @param s
     */
    @Override
    public void onLocationChanged(TencentLocation location, int i, String s) {
        // Only an error-free, valid fix replaces lastLocation, but every listener still receives
        // the raw result and its error code.
        if (isValidLocation(location) && i == TencentLocation.ERROR_OK) {
            lastLocation = location;
        }

        // Locks the singleton, the same monitor the synchronized add method holds, so the map is
        // not changed while it is being iterated.
        synchronized (instance) {
            Iterator<Map.Entry<TencentLocationListener, ListenerEntry>> iterator = listenerMap
                    .entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<TencentLocationListener, ListenerEntry> entry = iterator
                        .next();
                TencentLocationListener listener = entry.getKey();
                ListenerEntry listenerEntry = entry.getValue();
                listener.onLocationChanged(location, i, s);

                // Non-persistent listeners are removed through the iterator after their first
                // callback, whether or not the fix was valid.
                if (!listenerEntry.persistent) {
                    iterator.remove();
                }
            }

            stopIfNoListeners();
        }
    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {
        // Status updates go to every listener and remove none of them.
        synchronized (instance) {
            Iterator<Map.Entry<TencentLocationListener, ListenerEntry>> iterator = listenerMap
                    .entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<TencentLocationListener, ListenerEntry> entry = iterator
                        .next();

                entry.getKey().onStatusUpdate(provider, status, desc);
            }

        }
    }

    /**
     * Checks whether there are no more listeners interested in updates, and if so, stop the location service.
     */
    private void stopIfNoListeners() {

        if (listenerMap.isEmpty()) {
            stopLocationUpdates();
        }
    }

    /**
     * A class to keep information about the registered listener.
     */
    private class ListenerEntry {
        public TencentLocationListener listener;
        public boolean persistent;
    }

    /**
     * 实例化定位请求对象TencentLocationRequest
     * 定位周期3秒，不使用缓存，请求级别为3
     */
    public static TencentLocationRequest createLocationRequest()  {
        // 3000 ms interval, no cached fixes, and request level 3 as the SDK defines it.
        TencentLocationRequest request = TencentLocationRequest.create();
        request
                .setInterval(3000L)
                .setAllowCache(false)
                .setRequestLevel(3);
        return request;
    }


    /**
     * One-shot listener: it is called on the next fix and then removed.
     */
    public void addListener(TencentLocationListener listener) {
        addPersistentListener(false, listener);
    }

    public synchronized void addPersistentListener(boolean persistent,
                                                   TencentLocationListener listener) {
        if (null == listener)
            listener = defaultListener;

        ListenerEntry entry = new ListenerEntry();
        entry.listener = listener;
        entry.persistent = persistent;

        listenerMap.put(listener, entry);

        TencentLocationRequest request = createLocationRequest();

        // request the location service, if not already requested before
        if (!isRequesting) {
            locationManager.requestLocationUpdates(request, this);
            isRequesting = true;
        }
    }

    /**
     * <p> 停止定位 </p>
     */
    public void stopLocationUpdates() {
        // Leaves the registered listeners in place; a later add restarts updates and they receive
        // fixes again.
        if (isRequesting) {
            locationManager.removeUpdates(this);
            isRequesting = false;
        }
    }


}
