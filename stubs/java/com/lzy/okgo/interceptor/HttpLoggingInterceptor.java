/* Stand-in for OkGo's logging interceptor (see com.lzy.okgo.OkGo): HttpManager builds one but adds it to no client. */
package com.lzy.okgo.interceptor;

/**
 * Only keeps its settings and logs nothing, unlike OkGo's, which is an okhttp3 Interceptor that
 * logs each call.
 */
public class HttpLoggingInterceptor {
    public enum Level {
        BODY
    }

    private final String tag;
    private Level printLevel;
    private java.util.logging.Level colorLevel;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }
}
