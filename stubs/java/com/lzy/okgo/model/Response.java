/* Stand-in for OkGo's Response (see com.lzy.okgo.OkGo): the converted body, or a failure. */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final int code;
    private final String message;

    public Response(T body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    /** The HTTP status code, or -1 when no response came. */
    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
