/*
 * Keys under which values are kept in local storage, shared by the classes that read and write
 * them.
 */
package com.mibelix.common.constant;

public class SPConstants {
    //是否显示协议框
    public static final String SHOW_PROTOCOL = "protocol_is_show_or_not";
    public static final String KEY_PROTOCOL_URL = "protocol_url";
    public static final String ANDROID_Q = "android_q";
    //设备信息
    public static final String DEVICE_INFO_ENCODE = "device_info";
    //充值订单的服务器回调充值结果接口
    public static final String ORDER_CALLBACK_URL = "order_callback_url";

}
