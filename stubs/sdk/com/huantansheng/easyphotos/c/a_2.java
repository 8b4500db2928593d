// Stand-in for EasyPhotos 2.x's constant.Type (obfuscated name kept as the code spells it): a() = all(), the
// media types the album can show.
package com.huantansheng.easyphotos.c;

public class a_2 {
    public static final String IMAGE = "image";
    public static final String GIF = "gif";
    public static final String VIDEO = "video";

    public static String[] a() {
        return new String[]{IMAGE, VIDEO};
    }
}
