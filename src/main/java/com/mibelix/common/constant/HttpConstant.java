/*
 * Builds the endpoint URLs from a host read from a JVM system property, falling back to a fixed
 * host.
 */
package com.mibelix.common.constant;

public class HttpConstant {
    private static final String API_HOST = System.getProperty("publisher.api.host", "https://api.publisher.example");
    public static final String INIT = API_HOST + "/publisher/sdk/v1/channel/init";//初始化
    public static final String ACTIVATION = API_HOST + "/publisher/sdk/v1/activation";//激活
}
