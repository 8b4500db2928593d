// Stand-in for the Everisk security SDK's com.misarel.everisk.core.loader.PluginManager: the current plug-in and
// the configure check. No plug-in is installed here, and no Context reaches this SDK, so preferences stay null.
package com.misarel.everisk.core.loader;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    public Plugin currentPlugin;
    public SharedPreferences preferences;

    public static PluginManager myInstance() {
        return INSTANCE;
    }

    /** The configure as JSON, or null when it is not JSON. */
    public JSONObject parseConfigure(Plugin plugin, String configure) {
        try {
            return new JSONObject(configure);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Whether the configure names a version other than the current plug-in's (any when none is installed). */
    public boolean isNewerVersion(JSONObject configure) {
        String version = configure.optString("version", null);
        return version != null && (currentPlugin == null || !version.equals(currentPlugin.version));
    }
}
