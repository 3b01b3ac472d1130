/*
 * Two static helpers: percent-encoding text as UTF-8, and signing sorted pay fields with a key
 * read from the app's manifest meta-data.
 */
package com.mibelix.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mibelix.jy.utils.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

public class StringUtils {
    /**
     * Percent-encodes the text's UTF-8 bytes, so that it can travel in an HTTP header.
     */
    public static String toUTF_8(String text) {
        try {
            // URLEncoder uses form encoding, so "a b" becomes "a+b" and "é" becomes "%C3%A9".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the order fields with the pay key of the manifest meta-data PAY_KEY.
     */
    public static String encryptPaySign(Context context, TreeMap<String, String> params) {
        String payKey = "";
        try {
            payKey = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PAY_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The TreeMap hands the fields to SignUtils.sign in key order.
        return SignUtils.sign(params, payKey);
    }
}
