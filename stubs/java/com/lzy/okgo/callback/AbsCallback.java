/* Stand-in for OkGo's callback type (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    /** Runs on the HTTP thread with a successful (2xx) response. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** A failed request, an HTTP error status or a body that could not be converted. */
    public void onError(Response<T> response) {
    }
}
