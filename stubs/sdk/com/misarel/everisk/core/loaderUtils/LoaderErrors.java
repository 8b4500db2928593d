// Stand-in for the Everisk security SDK's com.misarel.everisk.core.loaderUtils.LoaderErrors: the updater's error lines.
package com.misarel.everisk.core.loaderUtils;

public class LoaderErrors {
    public static final String configureDownloadError = "plugin configure download failed";
    public static final String dexDownloadError = "plugin dex download failed";
    public static final String soDownloadError = "plugin so download failed";
}
