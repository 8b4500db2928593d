// Stand-in for OpenInstall's install listener (obfuscated name kept as the code spells it): a(data) = onInstall.
package com.fm.openinstall.a;

public interface a_2 {
    void a(com.fm.openinstall.b.a_2 appData);
}
