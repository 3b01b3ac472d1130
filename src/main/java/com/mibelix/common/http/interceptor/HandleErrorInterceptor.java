/*
 * Sits in the OkHttp chain. Successful responses and responses without a body pass through
 * untouched. A failed body is read into a string, parsed as SimpleResponse, and handed back in a
 * rebuilt response that carries the same text.
 */
package com.mibelix.common.http.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mibelix.common.http.SimpleResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * On a failed response, puts the message of its JSON error in the response's message, which
 * reaches JsonCallback.onError.
 */
public class HandleErrorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (response.isSuccessful() || body == null) {
            return response;
        }
        MediaType contentType = body.contentType();
        // string() consumes and closes the body, so the rebuilt response needs a new body made
        // from the same text and content type.
        String json = body.string();
        String message = response.message();
        try {
            SimpleResponse error = new Gson().fromJson(json, SimpleResponse.class);
            // For example, a 401 whose body is {"message":"unauthorized"} gets the message
            // "unauthorized", the toast the pay test waits for. An empty body parses to null, so
            // the HTTP message stays.
            if (error != null && error.message != null) {
                message = error.message;
            }
        } catch (JsonParseException e) {
            // Not a JSON error: the HTTP message stays.
        }
        // Only the message and body change; the status code and headers are kept.
        return response.newBuilder().message(message).body(ResponseBody.create(json, contentType)).build();
    }
}
