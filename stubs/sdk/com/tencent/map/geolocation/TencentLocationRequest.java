// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationRequest: the request settings.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 10000L;
    private boolean allowCache = true;
    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isAllowCache() {
        return allowCache;
    }

    public int getRequestLevel() {
        return requestLevel;
    }
}
