// Stand-in for the Everisk security SDK's com.misarel.everisk.core.loaderUtils.HttpComm: the plug-in updater's
// transport. It never goes on the network (the maker's plug-in servers must not be reached), so every post
// answers null, which the updater treats as a failed download.
package com.misarel.everisk.core.loaderUtils;

public class HttpComm {

    private static final HttpComm INSTANCE = new HttpComm();

    public static HttpComm getInstance() {
        return INSTANCE;
    }

    public byte[] post(String url, byte[] body) {
        return null;
    }
}
