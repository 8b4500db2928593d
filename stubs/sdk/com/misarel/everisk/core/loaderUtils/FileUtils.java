// Stand-in for the Everisk security SDK's com.misarel.everisk.core.loaderUtils.FileUtils: file copy and save.
package com.misarel.everisk.core.loaderUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from)) {
            return saveStream(in, to.getPath());
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveStream(InputStream in, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
