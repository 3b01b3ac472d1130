/* Stand-in for OkGo's HttpHeaders (see com.lzy.okgo.OkGo): named header values. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public static final String HEAD_KEY_AUTHORIZATION = "Authorization";

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        if (value != null) {
            headersMap.put(key, value);
        }
    }

    /**
     * A null argument throws here; OkGo's put skips it.
     */
    public void put(HttpHeaders headers) {
        synchronized (headersMap) {
            headersMap.putAll(headers.headersMap);
        }
    }
}
