package com.zenvabex.fan.util;

import android.content.Context;

import java.io.File;

/**
 * 应用私有的缓存目录
 */
public class FileDirs {

    /**
     * 外部存储的应用目录（不可用时为内部目录）下名为 name 的子目录，不存在时创建
     */
    public static File getDir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
