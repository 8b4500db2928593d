// Stand-in for the Everisk security SDK's com.misarel.everisk.core.loader.Plugin: one plug-in version's
// servers, versions and local dex/so files.
package com.misarel.everisk.core.loader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Plugin {
    public List<String> serverUrls = new ArrayList<>();
    public String version;
    public String javaVersion;
    public String nativeVersion;
    public String abi;
    public String dexPath;
    public String soPath;
    public boolean dexUpdated;
    public boolean soUpdated;

    private static boolean present(String path) {
        return path != null && new File(path).length() > 0;
    }

    public boolean isDexValid() {
        return present(dexPath);
    }

    public boolean isSoValid() {
        return present(soPath);
    }

    public boolean sameDexAs(Plugin other) {
        return other != null && javaVersion != null && javaVersion.equals(other.javaVersion) && other.isDexValid();
    }

    public boolean sameSoAs(Plugin other) {
        return other != null && nativeVersion != null && nativeVersion.equals(other.nativeVersion)
                && abi != null && abi.equals(other.abi) && other.isSoValid();
    }

    @Override
    public String toString() {
        return "Plugin{version=" + version + ", javaVersion=" + javaVersion + ", nativeVersion=" + nativeVersion
                + ", abi=" + abi + ", dexPath=" + dexPath + ", soPath=" + soPath + "}";
    }
}
