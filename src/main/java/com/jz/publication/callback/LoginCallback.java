/*
 * Login outcome: WebActivity passes success text to the page and toasts failures.
 */
package com.jz.publication.callback;

public interface LoginCallback {
    void onSuccess(String msg);

    void onFailure(String msg, int code);
}
