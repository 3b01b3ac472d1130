/*
 * Bridges a WebView page's JavaScript to the native publishing SDK. The page calls the annotated
 * methods, and each one first returns if the weakly held WebView is gone. Init, login, pay and
 * protocol calls then take the host Activity from the WebView's context and run their work on the
 * main thread. Role reports and logout call PublicationSDK directly on the calling thread. Order
 * and role JSON from the page uses snake_case keys; these are remapped to the SDK's key names, and
 * any missing field becomes an empty string. Only the init call answers the page, by invoking its
 * setInitMsg function through UtilsKt.callJsMethod.
 */
package com.jz.moliyh.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mibelix.common.protocol.Protocol;
import com.mibelix.common.protocol.ProtocolActivity;
import com.jz.moliyh.R;
import com.jz.moliyh.util.UtilsKt;
import com.jz.publication.PublicationSDK;
import com.jz.publication.callback.ReportCallback;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidToJs {
    public static final String TAG = AndroidToJs.class.getSimpleName();

    /**
     * Supplies the numeric code sent as "type" in role reports; for example, ENTER_GAME sends 4
     * and CREATE sends 1.
     */
    private enum RoleActionType {
        CREATE(1), LEVEL_UP(2), VIP_LEVEL_UP(3), ENTER_GAME(4);

        private int value;

        RoleActionType(int value) {
            this.value = value;
        }
    }

    /**
     * Held weakly so this bridge object does not keep the WebView, and through its context the
     * Activity, alive; every entry point returns early once it has been cleared.
     */
    private final WeakReference<WebView> webViewWeakReference;

    public AndroidToJs(WebView webView) {
        this.webViewWeakReference = new WeakReference<>(webView);
    }

    // 定义JS需要调用的方法
    // 被JS调用的方法必须加入@JavascriptInterface注解
    @JavascriptInterface
    public void getInitFunction(){
        if (webViewWeakReference.get() == null) {
            return;
        }
        WebView webView = webViewWeakReference.get();
        if (webView != null && webView.getContext() instanceof Activity) {
            // JavaScript interface calls arrive on a background thread, so the work is posted to
            // the main looper before the WebView and its context are used.
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = webView.getContext();
                            final JSONObject jsonObject = new JSONObject();
                            try {
                                // If put fails, the exception is only printed, and the page still
                                // receives the object, possibly without "channel".
                                jsonObject.put("channel", context.getString(R.string.channel));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Answers the page by calling its setInitMsg function with the JSON
                            // text, shaped like {"channel":"..."}.
                            UtilsKt.callJsMethod(webView, "setInitMsg", jsonObject.toString());
                        }
                    });
        }
    }

    @JavascriptInterface
    public void getLoginFunction(){
        if (webViewWeakReference.get() == null) {
            return;
        }
        WebView webView = webViewWeakReference.get();
        if (webView != null && webView.getContext() instanceof Activity) {
            Activity activity = (Activity) webView.getContext();
            // The SDK login is started on the UI thread with the Activity; nothing is returned to
            // the page from this method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("WebActivity", "login");
                    PublicationSDK.login(activity);
                }
            });

        }

    }


    @JavascriptInterface
    public void setOrderInfoFunction(String json){
        if (webViewWeakReference.get() == null) {
            return;
        }
        WebView webView = webViewWeakReference.get();
        if (webView != null && webView.getContext() instanceof Activity) {
            Activity activity = (Activity) webView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A malformed JSON string throws JSONException; it is printed below and no
                        // payment is started.
                        JSONObject jsonObject = new JSONObject(json);
                        // For example, {"game_num":"A1","value":"6"} becomes orderId "A1" and
                        // amount "6", with every absent field set to "".
                        String orderId = jsonObject.optString("game_num", "");
                        String amount = jsonObject.optString("value", "");
                        String productName = jsonObject.optString("props_name", "");
                        String roleName = jsonObject.optString("role_name", "");
                        String roleId = jsonObject.optString("role_id", "");
                        String serverId = jsonObject.optString("server_id", "");
                        String serverName = jsonObject.optString("server_name", "");
                        String callback_url = jsonObject.optString("callback_url", "");
                        String extend_data = jsonObject.optString("extend_data", "");
                        final JSONObject orderInfo = new JSONObject();
                        orderInfo.put("orderId", orderId);
                        orderInfo.put("amount", amount);

                        orderInfo.put("productName", productName);
                        // The single props_name value fills productName, productDesc and attach
                        // alike.
                        orderInfo.put("productDesc", productName);

                        orderInfo.put("attach", productName);

                        orderInfo.put("callbackUrl", callback_url);
                        orderInfo.put("extend_data", extend_data);

                        orderInfo.put("serverId", serverId);
                        orderInfo.put("serverName", serverName);

                        orderInfo.put("roleId", roleId);
                        orderInfo.put("roleName", roleName);

                        // For payments, the role balance, VIP, level and party fields are always
                        // sent as empty strings.
                        orderInfo.put("roleBalance", "");
                        orderInfo.put("roleVip", "");
                        orderInfo.put("roleLevel", "");
                        orderInfo.put("roleParty", "");
                        PublicationSDK.pay(activity, orderInfo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @JavascriptInterface
    public void setCreateRoleFunction(String json){
        // Unlike the init, login and pay methods, role reports call the SDK directly on the
        // JavaScript bridge thread without switching to the UI thread.
        Log.d(TAG, "setCreateRoleFunction: " + json);
        if (webViewWeakReference.get() == null) {
            return;
        }
        try {
            // Both callback bodies are empty, so the report's outcome never reaches the page.
            PublicationSDK.reportUserGameInfoData(getRoleInfo(json, RoleActionType.CREATE), new ReportCallback() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFailure(String msg, int code) {

                }
            });
        } catch (JSONException | NumberFormatException e) {
            // A malformed JSON body or a non-numeric level from getRoleInfo is only printed, and
            // no report is sent.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setRoleLoginFunction(String json){
        Log.d(TAG, "setRoleLoginFunction: " + json);
        if (webViewWeakReference.get() == null) {
            return;
        }
        try {
            PublicationSDK.reportUserGameInfoData(getRoleInfo(json, RoleActionType.ENTER_GAME), new ReportCallback() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFailure(String msg, int code) {

                }
            });
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void setRoleLevelFunction(String json){
        Log.d(TAG, "setRoleLevelFunction: " + json);
        if (webViewWeakReference.get() == null) {
            return;
        }
        try {
            PublicationSDK.reportUserGameInfoData(getRoleInfo(json, RoleActionType.LEVEL_UP), new ReportCallback() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFailure(String msg, int code) {

                }
            });
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void setVipLevelFunction(String json){
        Log.d(TAG, "setVipLevelFunction: " + json);
        if (webViewWeakReference.get() == null) {
            return;
        }
        try {
            PublicationSDK.reportUserGameInfoData(getRoleInfo(json, RoleActionType.VIP_LEVEL_UP), new ReportCallback() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFailure(String msg, int code) {

                }
            });
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the report payload shared by the four role methods. The levels are the only numeric
     * fields: an empty or absent role_level or vip_level becomes 0, "12" becomes 12, and "12a"
     * throws NumberFormatException up to the caller. All other fields pass through as strings,
     * chapter is always empty, and type comes from the action.
     */
    private String getRoleInfo(String info, RoleActionType actionType) throws JSONException {
        JSONObject jsonObject = new JSONObject(info);
        String roleName = jsonObject.optString("role_name", "");
        String roleId = jsonObject.optString("role_id", "");
        String rolePower = jsonObject.optString("role_power", "");
        String serverId = jsonObject.optString("server_id", "");
        String serverName = jsonObject.optString("server_name", "");
        String roleLevel = jsonObject.optString("role_level", "");
        String vipLevel = jsonObject.optString("vip_level", "");
        String currency = jsonObject.optString("currency", "");
        String bindCurrency = jsonObject.optString("bind_currency", "");

        JSONObject sendInfo = new JSONObject();
        sendInfo.put("roleId", roleId);
        sendInfo.put("roleName", roleName);
        sendInfo.put("roleLevel", roleLevel.isEmpty() ? 0 : Integer.parseInt(roleLevel));
        sendInfo.put("realmId", serverId);
        sendInfo.put("realmName", serverName);
        sendInfo.put("chapter", "");
        sendInfo.put("type", actionType.value);


        sendInfo.put("rolePower", rolePower);
        sendInfo.put("vipLevel", vipLevel.isEmpty() ? 0 : Integer.parseInt(vipLevel));
        sendInfo.put("currency", currency);
        sendInfo.put("bindCurrency", bindCurrency);

        return sendInfo.toString();
    }

    @JavascriptInterface
    public void setLogoutFunction(){
        if (webViewWeakReference.get() == null) {
            return;
        }
        WebView webView = webViewWeakReference.get();
        // Logout passes the context itself and runs on the calling thread, without switching to
        // the UI thread.
        if (webView.getContext() instanceof Activity) {
            PublicationSDK.logout(webView.getContext());
        }
    }

    @JavascriptInterface
    public void setEventFunction(final String info){
        // The raw argument is logged at error level before any check, including when the WebView
        // has been cleared.
        Log.e(TAG, info);
        if (webViewWeakReference.get() == null) {
            return;
        }
        WebView webView = webViewWeakReference.get();
        if (webView.getContext() instanceof Activity) {
            final Activity context = (Activity) webView.getContext();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null argument does nothing; only "1" opens the PTL protocol screen and
                    // only "2" opens PVY, and any other value is ignored.
                    if(info == null) {
                        return;
                    }
                    if(info.equals("1")) {
                        ProtocolActivity.start(context, Protocol.PTL);
                    } else if(info.equals("2")) {
                        ProtocolActivity.start(context, Protocol.PVY);
                    }
                }
            });
        }
    }

}
