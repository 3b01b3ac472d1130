/*
 * Pins SignUtils.sign to the same rule PublisherServer.sign applies, by rebuilding the expected
 * MD5 by hand from the same map.
 */
package com.mibelix.jy.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class SignUtilsTest {
    @Test
    public void signSortsKeysAndLeavesOutSignSignTypeNullsAndAmpersands() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("value", "6");
        params.put("extend_data", "a&b");
        params.put("sign", "old");
        params.put("signType", "MD5");
        params.put("role_id", null);
        // The keys sort as extend_data before value. sign, signType and the null role_id are left
        // out, "a&b" loses its '&', and "key" is appended last: extend_data=abvalue=6key.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("extend_data=abvalue=6key".getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros, so the expected hex always has 32 characters.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), SignUtils.sign(params, "key"));
    }
}
