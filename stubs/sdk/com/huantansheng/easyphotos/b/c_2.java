// Stand-in for EasyPhotos 2.x's SelectCallback (obfuscated name kept as the code spells it): a(photos, paths,
// original) = onResult, the photos picked in the album.
package com.huantansheng.easyphotos.b;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public interface c_2 {
    void a(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
