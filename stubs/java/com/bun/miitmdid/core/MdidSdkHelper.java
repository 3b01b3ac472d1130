/*
 * Stand-in for the device-id SDK (a device service that can't be had here). The ids are made once
 * per process; like the real service it answers later, on a worker thread.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /** The result arrives through the listener, later. */
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    private static final String OAID = UUID.randomUUID().toString();
    private static final String VAID = UUID.randomUUID().toString();
    private static final String AAID = UUID.randomUUID().toString();

    /**
     * Always reports support and returns the delay code, ignoring logOn; the device-id SDK can
     * return an error code or report no support.
     */
    public static int InitSdk(Context context, boolean logOn, final IIdentifierListener listener) {
        new Thread(() -> listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return OAID;
            }

            @Override
            public String getVAID() {
                return VAID;
            }

            @Override
            public String getAAID() {
                return AAID;
            }
        })).start();
        return INIT_INFO_RESULT_DELAY;
    }
}
