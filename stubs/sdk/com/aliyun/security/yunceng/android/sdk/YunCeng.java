// Stand-in for Aliyun YunCeng (game shield, native SDK; no shield network here): the proxy lookup maps a
// domain to itself, so the app connects to the host and port it asked for.
package com.aliyun.security.yunceng.android.sdk;

import android.content.Context;

public class YunCeng {

    public static int getProxyTcpByDomain(Context context, String token, String host, String port,
                                          StringBuffer outHost, StringBuffer outPort) {
        outHost.append(host);
        outPort.append(port);
        return 0;
    }
}
