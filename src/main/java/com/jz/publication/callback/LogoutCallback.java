/*
 * Logout outcome: WebActivity wraps the success text in a msg field for the page.
 */
package com.jz.publication.callback;

public interface LogoutCallback {
    void onSuccess(String msg);

    void onFailure(String msg, int code);
}
