// Stand-in for the banner carousel library com.ms.banner: the page click listener, a(position) with a 0-based position.
package com.ms.banner.b;

public interface a_2 {
    void a(int position);
}
