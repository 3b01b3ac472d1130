/*
 * Generic envelope filled by Gson; T is fixed by the TypeToken used to parse it.
 */
package com.mibelix.common.http;

/**
 * The publisher API's answer: code 0 for success, else message says why; data holds the result.
 */
public class LzyResponse<T> {
    public int code;
    public String message;
    public T data;
}
