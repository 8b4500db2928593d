// Stand-in for Tencent LiteAV's com.tencent.rtmp.ITXLivePushListener: pusher events (1001 connected, 1002 pushing).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
