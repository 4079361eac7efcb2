package com.seldanix.utils.md5;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5签名:参数按名称排序拼接后加上key
 */
public class Md5Signer {

    /**
     * 对象的非空public字段按名称排序,以name=value&...&key=key做MD5
     */
    public static String makeMd5Sign(String key, Object data) {
        Map<String, Object> fields = new TreeMap<>();
        for (Field field : data.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                Object value = field.get(data);
                if (value != null) fields.put(field.getName(), value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        StringBuilder words = new StringBuilder();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            if (words.length() > 0) words.append('&');
            words.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return makeMd5SignWords(key, words.toString());
    }

    public static String makeMd5SignWords(String key, String words) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((words + "&key=" + key).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
