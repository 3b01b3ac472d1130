/*
 * Gson fills code and message here from a failed body in HandleErrorInterceptor.
 */
package com.mibelix.common.http;

/**
 * A publisher API answer whose data is not read.
 */
public class SimpleResponse {
    public int code;
    public String message;
}
