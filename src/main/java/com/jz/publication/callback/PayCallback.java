/*
 * Only pay failures are reported, and WebActivity shows their message as a toast.
 */
package com.jz.publication.callback;

public interface PayCallback {
    void onFailure(String msg, int code);
}
