/*
 * Watches successful responses from the login URL and reads the login result from a peeked copy of
 * the body. On code 0 it stores the token in preferences and in OkGo's common headers. The caller
 * always receives the response unchanged.
 */
package com.mibelix.common.http.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.mibelix.common.http.LzyResponse;
import com.mibelix.common.utils.SPUtils;
import com.mibelix.jy.constant.HttpConstant;
import com.mibelix.jy.pojo.LoginResult;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * After a successful login, saves the token under "Authorization" (read by
 * HttpManager.updateAuthHeader at the next start) and sends it with every later request.
 */
public class LoginResultInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only an exact match with HttpConstant.LOGIN, query included, is handled. Other URLs and
        // failed logins pass straight through.
        if (!response.isSuccessful() || !chain.request().url().equals(HttpUrl.get(HttpConstant.LOGIN))) {
            return response;
        }
        try {
            // peekBody copies the body without consuming it, so the callback can still read it;
            // Long.MAX_VALUE removes the copy's size limit.
            LzyResponse<LoginResult> result = new Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(),
                    new TypeToken<LzyResponse<LoginResult>>() {}.getType());
            if (result != null && result.code == 0 && result.data != null) {
                String token = result.data.getToken();
                // Saving keeps the token across restarts, while the common header covers every
                // later request in this process.
                SPUtils.setString(OkGo.getInstance().getContext(), HttpHeaders.HEAD_KEY_AUTHORIZATION, token);
                OkGo.getInstance().addCommonHeaders(new HttpHeaders(HttpHeaders.HEAD_KEY_AUTHORIZATION, token));
            }
        } catch (JsonParseException e) {
            // An unparseable body is only logged. IOExceptions from peekBody still propagate.
            e.printStackTrace();
        }
        return response;
    }
}
