// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocation (native SDK, not runnable here).
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    String getProvince();

    String getCity();

    double getLatitude();

    double getLongitude();
}
