// Stand-in for the banner carousel library com.ms.banner (not served by any registry): the page holder
// (obfuscated name kept as the code spells it). a(Context) creates the page view, a(Context, int, T) binds it.
package com.ms.banner.a;

import android.content.Context;
import android.view.View;

public interface a_2<T> {
    View a(Context context);

    void a(Context context, int position, T data);
}
