/*
 * Builds an MD5 hex signature. makeMd5Sign collects an object's non-null public instance fields,
 * inherited ones included, joins them as name=value pairs with '&', and passes that string to
 * makeMd5SignWords, which appends &key= and the key and hashes the UTF-8 bytes.
 */
package com.seldanix.utils.md5;

import org.apache.commons.codec.digest.DigestUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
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
        // A TreeMap keeps the pairs in name order, so the order that getFields returns doesn't
        // change the signature.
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

    /**
     * For example, fields b=2 and a=1 with key K hash the text a=1&b=2&key=K.
     */
    public static String makeMd5SignWords(String key, String words) {
        return DigestUtils.md5Hex((words + "&key=" + key).getBytes(StandardCharsets.UTF_8));
    }
}
