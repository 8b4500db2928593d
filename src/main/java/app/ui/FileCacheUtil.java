/*
 * Maps a URI to a file under the app's external files directory "cache1000" by appending the URI's
 * authority and path. The directory path is resolved once and held in a static field that every
 * later call reuses.
 */
package app.ui;

import android.content.Context;

import java.io.File;
import java.net.URI;

public class FileCacheUtil {

    private static String cacheRoot;

    public static File getCacheFile(Context context,URI uri){
        String cachePath = getCachePath(context,uri);
        return new File(cachePath);
    }

    public static String getCachePath(Context context,URI uri){
        String cacheDirectory = getCacheDirectory(context);
        // For authority "host" and path "/a/b.png", the result is cacheRoot + "/host/a/b.png".
        return cacheDirectory+"/"+uri.getAuthority()+uri.getPath();
    }


    public static String getCacheDirectory(Context context){
        // Only the first call reads the context; later calls return the stored path whatever
        // context they pass.
        if(cacheRoot==null) {
            File cacheDirectory = context.getExternalFilesDir("cache1000");
            cacheRoot = cacheDirectory.getAbsolutePath();
        }
        return cacheRoot;
    }

}
