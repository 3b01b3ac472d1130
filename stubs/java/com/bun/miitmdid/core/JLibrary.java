/* Stand-in for the device-id SDK (a device service that can't be had here): loading needs nothing. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /**
     * Empty in this stub, unlike the device-id SDK's InitEntry, which loads its library before
     * use.
     */
    public static void InitEntry(Context context) {
    }
}
