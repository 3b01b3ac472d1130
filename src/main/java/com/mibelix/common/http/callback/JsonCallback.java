/*
 * Base class for OkGo callbacks. convertResponse parses the body into T, and every failure narrows
 * to onError(message, code), which subclasses override and which by default only logs.
 * HandleErrorInterceptor has already put the server's error text into the message.
 */
package com.mibelix.common.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Turns the response body into T by Gson, T being the type argument of the anonymous subclass.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final String TAG = "JsonCallback";

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // getGenericSuperclass has to be a ParameterizedType that names T, as in new
        // JsonCallback<LzyResponse<X>>() {}. A raw subclass throws ClassCastException here.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        // A missing body gives null. Gson reads the char stream directly without building a string
        // first.
        return body == null ? null : new Gson().<T>fromJson(body.charStream(), type);
    }

    @Override
    public void onError(Response<T> response) {
        // Narrows OkGo's Response to its message and code, for the overload that subclasses
        // override.
        onError(response.message(), response.code());
    }

    /**
     * The failure's message and HTTP code (-1 when no response came).
     */
    public void onError(String message, int code) {
        Log.e(TAG, "request failed, code: " + code + ", message: " + message);
    }
}
