/* Stand-in for OkGo's requests (see com.lzy.okgo.OkGo): sends through OkGo's okhttp3 client. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    protected abstract okhttp3.Request.Builder newBuilder();

    /**
     * Sends only OkGo's common headers and calls just onSuccess or onError; OkGo's own request
     * also calls the callback's onStart and onFinish around each call.
     */
    public void execute(final AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = newBuilder();
        Map<String, String> headers = OkGo.getInstance().getCommonHeaders().headersMap;
        synchronized (headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        deliverError(callback, r.code(), r.message());
                        return;
                    }
                    final Response<T> result = new Response<>(callback.convertResponse(r), r.code(), r.message());
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
                } catch (Throwable t) {
                    deliverError(callback, response.code(), String.valueOf(t.getMessage()));
                }
            }
        });
    }

    private void deliverError(AbsCallback<T> callback, int code, String message) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new Response<T>(null, code, message)));
    }
}
