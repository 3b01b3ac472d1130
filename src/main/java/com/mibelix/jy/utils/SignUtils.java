/*
 * Signs request parameters with an MD5 hash. Parameters are sorted by key, "sign", "signType" and
 * null values are skipped, and each remaining pair is joined as key=value with no separator. The
 * secret key is appended, every "&" is removed, and the lowercase hash is returned.
 */
package com.mibelix.jy.utils;

import cn.uc.paysdk.common.security.SecurityUtil;

import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
    public static String sign(Map<String, String> params, String key) {

        final TreeMap<String, String> all = new TreeMap<>(params);

        StringBuilder sb = new StringBuilder(1024);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (!"sign".equals(entry.getKey()) &&  !"signType".equals(entry.getKey())&& entry.getValue() != null) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        // For example, {b=2, a=1} with key K hashes "a=1b=2K".
        String sign = sb.append(key).toString().replaceAll("&", "");
        return SecurityUtil.md5(sign).toLowerCase();
    }
}
