/*
 * Outcome of a report request: the raw response text, or a message and a code.
 */
package com.jz.publication.callback;

public interface ReportCallback {
    void onSuccess(String response);

    void onFailure(String msg, int code);
}
