package com.enmoli.core.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to objects and back. Whole numbers come back as Integer or Long; text that is empty or
 * not JSON gives null.
 */
public class JsonUtil {

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
