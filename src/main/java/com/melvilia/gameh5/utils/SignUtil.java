/*
 * Builds an MD5 hex signature over a parameter map plus a secret key, for the device-info
 * request's sign field.
 */
package com.melvilia.gameh5.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 参数签名
 */
public class SignUtil {
    /**
     * 按参数名排序，去掉空值，拼成 name=value&...&key=密钥 后取 MD5（32 位小写）
     *
     * @param params
     * @param key
     * @return
     */
    public static String generateSignature(Map<String, Object> params, String key) throws Exception {
        StringBuilder builder = new StringBuilder();
        // Copying into a TreeMap orders entries by key in String natural order, so the result does
        // not depend on the caller's map type; a null key throws here.
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            // Values are rendered with toString, so Integer 1 and String "1" sign the same way.
            if (entry.getValue() == null || entry.getValue().toString().isEmpty()) {
                continue;
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The key is appended even when no parameter remains, so {x="", y=5} with key s signs
        // "y=5&key=s", and an all-empty map signs "key=s".
        builder.append("key=").append(key);
        byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x prints negative bytes as their unsigned value and keeps leading zeros, so each
            // of the 16 bytes gives exactly two digits and the result is always 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
