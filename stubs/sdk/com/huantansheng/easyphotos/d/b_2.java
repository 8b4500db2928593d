// Stand-in for EasyPhotos 2.x's image engine interface (engine.ImageEngine; obfuscated name kept as the code
// spells it; JitPack only): how the album loads pictures, given as String paths.
package com.huantansheng.easyphotos.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public interface b_2 {
    void loadPhoto(Context context, String photoPath, ImageView imageView);

    void loadGifAsBitmap(Context context, String gifPath, ImageView imageView);

    void loadGif(Context context, String gifPath, ImageView imageView);

    Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception;
}
