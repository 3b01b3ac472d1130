/*
 * Carries the init response fields; Gson maps protocol_box and order_callbackurl onto the
 * annotated fields, the others by name.
 */
package com.mibelix.common.pojo;

import com.google.gson.annotations.SerializedName;

public class InitializationParams {
    //用户协议
    public String ptl;
    //隐私协议
    public String pvy;
    //协议弹窗
    @SerializedName("protocol_box")
    public boolean protocolBox;
    //充值订单的服务器回调地址
    @SerializedName("order_callbackurl")
    public String orderCallbackUrl;
}
