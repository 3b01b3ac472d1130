/*
 * Gson-mapped init settings; the order_callbackurl and protocol_box keys map to camel-case fields,
 * and the others map by name.
 */
package com.mibelix.jy.pojo;

import com.google.gson.annotations.SerializedName;

public class InitializationParams {
    @SerializedName("order_callbackurl")
    public String orderCallbackUrl;

    public String pvy;
    public String ptl;

    @SerializedName("protocol_box")
    public boolean protocolBox;
}
