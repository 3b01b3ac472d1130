package com.mibelix.jy.constant;

/**
 * Every endpoint is built on API_HOST, which the system property publisher.api.host can set.
 */
public class HttpConstant {
    private static final String API_HOST = System.getProperty("publisher.api.host", "https://api.publisher.example");

    public static final String CREATE_ORDER = API_HOST + "/publisher/sdk/v1/9game/order";
    public static final String LOGIN = API_HOST+"/publisher/sdk/v1/9game/user";
    public static final String CHANNEL_ROLE_ACTION = API_HOST+"/publisher/sdk/v1/data/role";
    public static final String INIT = API_HOST+ "/publisher/sdk/v1/channel/init";
}
