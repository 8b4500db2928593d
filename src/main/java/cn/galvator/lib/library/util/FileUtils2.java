/*
 * File-system helpers: locating or creating cache and public picture directories, copying a file
 * over any existing target, deleting recursively, and choosing a file name not yet taken in a
 * directory. copyFile clears the target with deleteRecursively before streaming the bytes through
 * IoUtils.
 */
package cn.galvator.lib.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件工具
 */
@SuppressWarnings("ALL")
public class FileUtils2 {

    public static boolean isExternalStorageMounted() {
        // True only for the fully mounted, writable state; a read-only mount counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getCacheDirectory(Context context, String cacheDirName) {
        File file;
        // Uses the app's external cache directory, or a path built under the external storage root
        // when that directory is null, or the internal cache when external storage is not mounted.
        // The folder is created if missing, and null is returned if that fails.
        if (isExternalStorageMounted()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir == null) {
                file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + cacheDirName);
            } else {
                file = new File(externalCacheDir, cacheDirName);
            }
        } else {
            file = new File(context.getCacheDir(), cacheDirName);
        }
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return file;
    }

    public static File getPicturesDirectory() {
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static boolean copyFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        boolean result = false;
        File newFile = new File(newPath);
        // Removes whatever is at newPath, a file or a whole directory tree, before writing.
        deleteRecursively(newFile);
        File parent = newFile.getParentFile();
        // Continues when there is no parent, when the parent exists, or when it could be created;
        // otherwise false is returned.
        if (parent == null || parent.exists() || parent.mkdirs()) {
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(oldFile);
                outputStream = new FileOutputStream(newFile);
                IoUtils.copyStream(inputStream, outputStream);
                // Set only after the whole stream copy finishes; any Throwable leaves it false,
                // and both streams are closed either way.
                result = true;
            } catch (Throwable e) {
            } finally {
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);
            }
        }
        return result;
    }

    public static boolean deleteRecursively(File fileOrDirectory) {
        // A null or missing input counts as already deleted. Children are deleted depth first and
        // their results ignored; only the final delete of the directory decides the return value,
        // which is false if any child remained.
        if (fileOrDirectory == null || !fileOrDirectory.exists()) return true;
        if (fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        File[] childFiles = fileOrDirectory.listFiles();
        if (childFiles != null) {
            for (File child : childFiles) {
                deleteRecursively(child);
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Names the file after the current time in milliseconds plus the suffix, raising the number by
     * one until no such file exists, for example 12345.jpg, then 12346.jpg. It only checks
     * existence and does not create the file.
     */
    public static File newUniqueFile(final File dir, final String suffix) {
        try {
            final String suffix2 = suffix == null ? "" : suffix;
            long curTimeTick = System.currentTimeMillis();
            File f = new File(dir, curTimeTick + suffix2);
            while (f.exists()) {
                f = new File(dir, "" + (++curTimeTick) + suffix2);
            }
            return f;
        } catch (Exception e) {
            return null;
        }
    }

}
