// Stand-in for Tencent LiteAV's com.tencent.rtmp.ITXLiveBaseListener (native SDK, not runnable here): SDK log lines.
package com.tencent.rtmp;

public interface ITXLiveBaseListener {
    void OnLog(int level, String module, String log);
}
