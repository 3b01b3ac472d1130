/* Stand-in for the device-id SDK's listener (see com.bun.miitmdid.core.MdidSdkHelper). */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
