package cn.galvator.lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.galvator.lib.library.util.AppContext;
import cn.galvator.lib.library.util.IoUtils;

/**
 * 按名字打开的持久化存储：对象按类保存为json文件，整数保存在SharedPreferences
 */
public class DiskCache {

    private static final String DIR = "disk_cache";
    private static final String DEFAULT_NAME = "default";

    private final String name;

    private DiskCache(String name) {
        this.name = name;
    }

    public static DiskCache open(String name) {
        return new DiskCache(name == null || name.isEmpty() ? DEFAULT_NAME : name);
    }

    public static DiskCache openDefault() {
        return open(DEFAULT_NAME);
    }

    private static Context context() {
        return AppContext.getContext();
    }

    private File fileOf(Class<?> clazz) {
        File dir = new File(new File(context().getFilesDir(), DIR), name);
        return new File(dir, clazz.getName() + ".json");
    }

    /**
     * 保存对象（同一类只保存一个）
     *
     * @return true 保存成功
     */
    public boolean putObject(Object object) {
        if (object == null) {
            return false;
        }
        File file = fileOf(object.getClass());
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(JSON.toJSONString(object).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * 读取对象，没有或解析失败时为null
     */
    public <T> T getObject(Class<T> clazz) {
        File file = fileOf(clazz);
        if (!file.exists()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = is.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return JSON.parseObject(new String(data, 0, read, "UTF-8"), clazz);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    public void removeObject(Class<?> clazz) {
        File file = fileOf(clazz);
        if (file.exists()) {
            file.delete();
        }
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(DIR + "_" + name, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
