/*
 * Thin wrappers over fastjson: parse JSON into a given class, serialize any object, and convert a
 * map to a bean by serializing the map and parsing the result.
 */
package cn.galvator.lib.library.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * json工具类
 */
@SuppressWarnings("ALL")
public class JsonUtils {

    /**
     * 将json字符串生成bean
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = JSON.parseObject(json, clazz);
        return result;
    }

    /**
     * 将bean生成json字符串
     */
    public static String toJson(Object object) {
        String result = JSON.toJSONString(object);
        return result;
    }

    public static <T> T fromMap(Map map, Class<T> clazz) {
        // A null map gives null; otherwise the map is turned into a JSON string and parsed into
        // clazz.
        return map != null ? fromJson(toJson(map), clazz) : null;
    }

}
