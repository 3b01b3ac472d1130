/*
 * Builds one JSONObject from Build fields, the app's package and version names, and the optional
 * ids, and returns it as text. The tests read this text from the activation request's Info header.
 */
package com.mibelix.common.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mibelix.common.pojo.AndroidQ;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
    /**
     * The device and the app as JSON, with the oaid, vaid and aaid when androidQ is given.
     */
    public static String getDeviceInfoJson(Application application, AndroidQ androidQ) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("package_name", application.getPackageName());
            // Flags 0 asks only for basic package data, which is enough for versionName. A
            // NameNotFoundException here keeps the keys already put and skips the rest.
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            info.put("version_name", packageInfo.versionName);
            if (androidQ != null) {
                // JSONObject.put with a null value removes the name, so a missing id leaves no key
                // rather than a null.
                info.put("oaid", androidQ.getOaid());
                info.put("vaid", androidQ.getVaid());
                info.put("aaid", androidQ.getAaid());
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Failures are only logged, so the result is never null, though it can be partial.
        return info.toString();
    }
}
