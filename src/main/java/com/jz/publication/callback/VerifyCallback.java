package com.jz.publication.callback;

/**
 * Reserved for PublicationSDK.verify, which is unused.
 */
public interface VerifyCallback {
}
