/* Stand-in for the device-id SDK's ids (see com.bun.miitmdid.core.MdidSdkHelper). */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
