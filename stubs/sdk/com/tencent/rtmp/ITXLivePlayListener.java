// Stand-in for Tencent LiteAV's com.tencent.rtmp.ITXLivePlayListener: player events (2001 connected, 2004 playing).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
