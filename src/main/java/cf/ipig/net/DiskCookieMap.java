/*
 * Host-keyed map of cookie JSON objects that is loaded from and saved to a named DiskCache entry;
 * both static calls are synchronized on the class.
 */
package cf.ipig.net;

import cn.galvator.lib.cache.DiskCache;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class DiskCookieMap extends HashMap<String, JSONObject> {
    public static synchronized DiskCookieMap loadFromDisk(String confName) {
        return DiskCache.open(confName).getObject(DiskCookieMap.class);
    }

    public static synchronized void saveToDisk(String confName, DiskCookieMap map) {
    	DiskCache.open(confName).putObject((Object) map);
    }
}
