/*
 * Reads and writes one private preferences file, with string keys and objects stored as Gson JSON
 * text. Every call fetches the file again through the given context, and Android returns the same
 * cached instance for a name, so any context of the app works.
 */
package com.mibelix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SPUtils {
    /**
     * The tests read and clear this same file by name.
     */
    private static final String NAME = "jz_publication";
    private static final Gson gson = new Gson();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the saved value, or "" when none is saved
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply changes memory at once and writes to disk later, so a read right after the call
        // already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * @return the object saved as JSON, or null when none is saved
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = sp(context).getString(key, null);
        // Malformed saved text makes Gson throw rather than return null.
        return json == null ? null : gson.fromJson(json, clazz);
    }

    public static void setObjectCommit(Context context, String key, Object value) {
        // commit writes to disk before it returns, so the object outlasts an immediate process
        // kill; it blocks the calling thread.
        sp(context).edit().putString(key, gson.toJson(value)).commit();
    }
}
