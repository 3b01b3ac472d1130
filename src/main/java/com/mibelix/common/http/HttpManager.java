/*
 * Sets up the shared HTTP client and the headers sent with every request. init builds the client
 * with error and login interceptors, then adds a device-info header and an authorization header
 * read from local storage as common headers. init must run before any request or header update,
 * since the other methods use the OkGo instance it sets up.
 */
package com.mibelix.common.http;

import android.app.Application;

import com.mibelix.common.http.interceptor.HandleErrorInterceptor;
import com.mibelix.common.http.interceptor.LoginResultInterceptor;
import com.mibelix.common.pojo.AndroidQ;
import com.mibelix.common.utils.DeviceUtils;
import com.mibelix.common.utils.SPUtils;
import com.mibelix.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class HttpManager {
    private static final String TAG = "HttpManager";

    public static void init(Application application) {
        initOkGoConfig(application);
        updateInfoHeader(getInfoHeader(application, null));
        updateAuthHeader(application);
    }

    private static void initOkGoConfig(Application application) {
        // The two interceptors are added in this order, and OkHttp calls them in that order on
        // each request.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //错误信息解析
        builder.addInterceptor(new HandleErrorInterceptor());
        //登录结果处理
        builder.addInterceptor(new LoginResultInterceptor());

        //log拦截器，未添加到client
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);

        /***必须调用初始化***/
        OkGo.getInstance().init(application).setOkHttpClient(builder.build());
    }

    public static void updateInfoHeader(final String info) {
        HttpHeaders httpHeaders = new HttpHeaders("Info", info);
        // Common headers are attached to every later request made through OkGo.
        OkGo.getInstance().addCommonHeaders(httpHeaders);
    }

    private static void updateAuthHeader(Application application) {
        // Reads the value saved under the key Authorization and sends it as the standard
        // authorization header.
        String auth = SPUtils.getString(application, "Authorization");
        HttpHeaders httpHeaders = new HttpHeaders(HttpHeaders.HEAD_KEY_AUTHORIZATION, auth);
        OkGo.getInstance().addCommonHeaders(httpHeaders);
    }

    /**
     * init passes null for androidQ; the device JSON goes through StringUtils.toUTF_8 before it
     * becomes a header value.
     */
    public static String getInfoHeader(final Application application, AndroidQ androidQ) {
        final String rawInfoJsonStr = DeviceUtils.getDeviceInfoJson(application, androidQ);
        return StringUtils.toUTF_8(rawInfoJsonStr);
    }
}
