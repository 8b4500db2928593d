// Stand-in for the banner carousel library com.ms.banner: the page holder creator, a() makes one holder per page.
package com.ms.banner.a;

public interface b_2<H extends a_2> {
    H a();
}
