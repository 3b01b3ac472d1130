/*
 * Connects a game to the UC game SDK and to a publisher HTTP backend through one singleton,
 * reached via static methods. init reads the entry Activity name and game id from manifest
 * meta-data and registers lifecycle callbacks. When that Activity is created, the UC SDK is
 * started once the protocol dialog flow signals done, and the event receiver is registered;
 * destroying the Activity unregisters the receiver and shuts down the login executor. Login tasks
 * run one at a time and wait on a latch that the init event handlers release; a UC login success
 * goes to notifyServerLogin, which stores accountId. pay needs that accountId: it creates an order
 * on the backend, then passes the server-signed parameters to UC pay on the main thread.
 */
package com.jz.publication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.mibelix.common.Initialization;
import com.mibelix.common.http.Convert;
import com.mibelix.common.http.HttpManager;
import com.mibelix.common.http.LzyResponse;
import com.mibelix.common.http.SimpleResponse;
import com.mibelix.common.http.callback.JsonCallback;
import com.mibelix.common.task.HeaderUpdater;
import com.mibelix.common.utils.StringUtils;
import com.mibelix.jy.OrderIdObtainListener;
import com.mibelix.jy.constant.ErrorCode;
import com.mibelix.jy.constant.HttpConstant;
import com.mibelix.jy.pojo.LoginResult;
import com.mibelix.jy.pojo.OrderResult;
import com.mibelix.jy.pojo.PayParams;
import com.mibelix.jy.pojo.Role;
import com.jz.publication.callback.ExitCallback;
import com.jz.publication.callback.LoginCallback;
import com.jz.publication.callback.LogoutCallback;
import com.jz.publication.callback.PayCallback;
import com.jz.publication.callback.ReportCallback;
import com.jz.publication.callback.VerifyCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all SDK state in the single instance returned by getInstance(); every public method is
 * static and reads or writes that instance's fields, so callers never hold a reference to it.
 */
public class PublicationSDK {
    private static final String TAG = "PublicationSDK";

    /**
     * Filled from the GAME_ID meta-data in init; Bundle.getInt yields 0 when the key is absent,
     * and that value is passed unchanged to ParamInfo.
     */
    int gameId;//游戏ID

    /**
     * Compared with getClass().getName() of each created or destroyed Activity, so the
     * MAIN_ACTIVITY meta-data must hold the fully qualified class name; if the key is missing,
     * getString returns null and no Activity matches.
     */
    String mainActivityName = "";

    /**
     * Written only by a successful notifyServerLogin response; pay refuses to start while it is
     * still empty, so a completed login is a precondition for paying.
     */
    String accountId = "";//登陆后的帐号Id

    /**
     * Count of one, released by the init-success or init-failure event. Login tasks wait on it until
     * then, and once it is released every later login passes straight through.
     */
    private CountDownLatch loginCtl = new CountDownLatch(1);

    /**
     * Called by createOrderAsync on backend errors and by pay when sdk.pay throws.
     */
    private PayCallback payCallback;//支付回调

    /**
     * Used both by the login task and by the receiver's login handlers and notifyServerLogin, so
     * it must be set before login() is called.
     */
    private LoginCallback loginCallback;//登陆回调

    private LogoutCallback logoutCallback;//注销回调

    /**
     * Stored by exit() just before sdk.exit is called, so the exit handler of the receiver finds
     * the callback for the most recent exit request.
     */
    private ExitCallback exitCallback;//退出回调

    /**
     * Assigned in init; login() calls UCGameSdk.defaultSdk() directly instead of reading this
     * field.
     */
    private UCGameSdk sdk;//UC sdk实例

    /**
     * Bound to the main looper in init; pay posts its sdk.pay call through it so the UC payment UI
     * is started on the main thread.
     */
    private Handler handler;//UI线程Handler

    /**
     * A single thread makes login tasks run strictly one after another in call order, and lets a
     * blocked await hold back every later login.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();//单线程执行器

    /**
     * Points at the most recently created entry Activity; reportUserGameInfoData uses it as the
     * Activity for submitRoleData. Being weak, it does not keep a destroyed Activity alive.
     */
    private WeakReference<Activity> activityWeakReference;//弱引用 Activity

    private PublicationSDK() {
    }

    /**
     * Holder idiom: the JVM creates the instance when the holder class is first loaded, which
     * happens on the first getInstance() call and is thread-safe without locking.
     */
    static class PublicationSDKHolder {
        private static final PublicationSDK instance = new PublicationSDK();
    }

    static PublicationSDK getInstance() {
        return PublicationSDKHolder.instance;
    }

    /**
     * sdk初始化
     */
    public static void init(final Application application) {
        //获取sdk实例
        getInstance().sdk = UCGameSdk.defaultSdk();
        // Created here so later posts from any thread land on the main looper.
        getInstance().handler = new Handler(Looper.getMainLooper());

        //获取游戏入口Activity名
        try {
            ApplicationInfo applicationInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Read before the lifecycle callbacks are registered, so the name is known when the
            // first Activity is created.
            getInstance().mainActivityName = applicationInfo.metaData.getString("MAIN_ACTIVITY");
            getInstance().gameId = applicationInfo.metaData.getInt("GAME_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only Activities created after this registration are seen, so init must run before the
        // entry Activity is created, typically from Application.onCreate.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle bundle) {

                //只有游戏入口的Activity创建时才初始化sdk
                boolean needInitSDK = activity.getClass().getName().equals(getInstance().mainActivityName);
                // Each time an Activity with the configured entry class name is created, the UC
                // parameters are rebuilt and the init flow below is repeated.
                if (needInitSDK) {
                    // Kept for reportUserGameInfoData, which needs a live Activity to submit role
                    // data.
                    getInstance().activityWeakReference = new WeakReference<>(activity);
                    // A recreated entry Activity gets a new executor for the one shut down below.
                    if (getInstance().executorService.isShutdown()) {
                        getInstance().executorService = Executors.newSingleThreadExecutor();
                    }

                    //UC SDK初始化参数
                    ParamInfo gameParamInfo = new ParamInfo();
                    gameParamInfo.setGameId(getInstance().gameId);//游戏ID
                    // The orientation comes from the entry Activity's current configuration at
                    // creation time.
                    gameParamInfo.setOrientation(convertScreenOrientation(activity));//游戏设置横竖屏
                    final SDKParams sdkParams = new SDKParams();
                    sdkParams.put("gameParams", gameParamInfo);

                    // initSdk is not called directly; it runs only when Initialization invokes
                    // done(), so the UC SDK starts after the protocol flow has finished.
                    Initialization.getInstance().afterProtocolDialogShow(activity, new Initialization.WaitProtocolShowListener() {
                        @Override
                        public void done() {
                            try {
                                // An AliLackActivityException here is only logged, and loginCtl
                                // then stays closed, so queued login tasks keep waiting.
                                getInstance().sdk.initSdk(activity, sdkParams);
                            } catch (AliLackActivityException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Registered on every entry creation and unregistered in onActivityDestroyed
                    // for the same class, which keeps registrations paired.
                    getInstance().sdk.registerSDKEventReceiver(getInstance().receiver);//注册SDK事件接收器

                    // The done listener and the event receiver are both set up before this call.
                    Initialization.getInstance().showProtocolDialog(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the entry Activity's destruction tears down. shutdown() lets an already
                // queued login finish; the next entry Activity starts a new executor.
                if (activity.getClass().getName().equals(getInstance().mainActivityName)) {
                    getInstance().sdk.unregisterSDKEventReceiver(getInstance().receiver);

                    // Login tasks already queued still run after shutdown(); a login() made after
                    // this and before a new entry Activity is created is refused by the shut-down
                    // executor with RejectedExecutionException.
                    if (getInstance().executorService != null) {
                        getInstance().executorService.shutdown();
                    }
                }
            }
        });

        // These three setup calls run inside init itself rather than on Activity creation, so they
        // run once per init call whatever Activity starts first.
        HttpManager.init(application);
        Initialization.getInstance().getInitialParamsAsync();
        HeaderUpdater.getInstance().init(application);
    }

    /**
     * 将Android屏幕方向值转换成UC屏幕方向值
     *
     * @param activity 活动
     */
    private static UCOrientation convertScreenOrientation(Activity activity) {
        // The ORIENTATION_ constants other than landscape and portrait fall through to the
        // LANDSCAPE default below.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return UCOrientation.LANDSCAPE;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return UCOrientation.PORTRAIT;
        }
        return UCOrientation.LANDSCAPE;
    }

    /**
     * 设置登陆回调
     */
    public static void setLoginCallback(LoginCallback callback) {
        //校验参数
        if (callback == null) {
            // A null callback is logged and ignored, so an earlier callback stays in place.
            Log.e(TAG, "loginCallback cannot be null!");
            return;
        }

        getInstance().loginCallback = callback;
    }

    /**
     * 设置注销回调
     */
    public static void setLogoutCallback(LogoutCallback callback) {
        //校验参数
        if (callback == null) {
            Log.e(TAG, "logoutCallback cannot be null!");
            return;
        }

        getInstance().logoutCallback = callback;
    }

    /**
     * 登陆
     */
    public static void login(final Activity activity) {
        //校验参数
        if (getInstance().loginCallback == null) {
            // Without a login callback the request is dropped before anything is queued, since
            // results could not be delivered.
            Log.e(TAG, "please call setLoginCallback() first in Activity#onCreate()!");
            return;
        }

        // Called on the caller's thread before the task is queued, so it runs even when the task
        // later waits on the latch.
        HeaderUpdater.getInstance().decreaseLatch();
        // The task runs on the executor thread, so login() returns at once and the caller's thread
        // never blocks on init.
        getInstance().executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //等待sdk初始化成功
                    getInstance().loginCtl.await();
                    // The result does not come back from this call: the receiver's login handlers
                    // report it, on success through notifyServerLogin and on failure through
                    // loginCallback with LOGIN_ERROR.
                    UCGameSdk.defaultSdk().login(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    // Callbacks from here run on the executor thread, not the UI thread.
                    getInstance().loginCallback.onFailure(e.getMessage(), ErrorCode.ALI_NOT_INIT_EXCEPTION);
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    getInstance().loginCallback.onFailure(e.getMessage(), ErrorCode.CLASS_CAST_EXCEPTION);
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    // If the wait is interrupted, the UC login is not attempted and loginCallback
                    // receives nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注销
     */
    public static void logout(Context context) {
        try {
            // context must be an Activity, otherwise the cast fails and the failure is reported as
            // CLASS_CAST_EXCEPTION.
            getInstance().sdk.logout((Activity) context, null);
            // onSuccess is called as soon as sdk.logout returns without throwing; each exception
            // type maps to its own ErrorCode.
            getInstance().logoutCallback.onSuccess("success");
        } catch (AliLackActivityException e) {
            getInstance().logoutCallback.onFailure(e.getMessage(), ErrorCode.ALI_LACK_ACTIVITY_EXCEPTION);
            e.printStackTrace();
        } catch (AliNotInitException e) {
            getInstance().logoutCallback.onFailure(e.getMessage(), ErrorCode.ALI_NOT_INIT_EXCEPTION);
            e.printStackTrace();
        } catch (ClassCastException e) {
            getInstance().logoutCallback.onFailure(e.getMessage(), ErrorCode.CLASS_CAST_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * 设置支付回调
     */
    public static void setPayCallback(PayCallback callback) {
        //校验参数
        if (callback == null) {
            // A null callback is logged and ignored; the previous pay callback stays in place.
            Log.e(TAG, "payCallback cannot be null!");
            return;
        }

        getInstance().payCallback = callback;
    }

    /**
     * 检验订单支付
     *
     * @param callback 校验回调
     */
    public static void verify(Activity activity, VerifyCallback callback) {
        //预留，没有用到
    }

    /**
     * UC支付请求
     *
     * @param context   上下文
     * @param orderJson 支付信息
     */
    public static void pay(final Context context, String orderJson) {
        //校验参数
        if (getInstance().payCallback == null) {
            Log.e(TAG, "please call setPayCallback() first in Activity#onCreate()!");
            return;
        }

        // accountId is set only after notifyServerLogin succeeds, so paying before login completes
        // shows a toast and stops here.
        if (getInstance().accountId.isEmpty()) {
            Toast.makeText(context, "accountId empty", Toast.LENGTH_SHORT).show();
            return;
        }

        // Two steps: the backend order is created first, and only the PayParams it returns are
        // used to start UC payment.
        createOrderAsync(context, orderJson, new OrderIdObtainListener() {
            @Override
            public void obtained(final PayParams payParams) {
                Log.d(TAG, "payParams: " + Convert.formatJson(payParams));

                // Posted to the main looper so sdk.pay runs on the UI thread whatever thread the
                // listener is called on.
                getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every value except accountId comes from the backend order response
                        // carried in payParams, not from the game's orderJson.
                        Map<String, Object> map = new HashMap<>();
                        map.put("callbackInfo", payParams.extendData);//从服务端获取的扩展数据
                        map.put("notifyUrl", payParams.callbackUrl);//服务端接收UC通知的地址
                        map.put("amount", payParams.amount);//充值金额
                        map.put("cpOrderId", payParams.orderId);//游戏方的订单号
                        map.put("accountId", getInstance().accountId);//登录服务器返回的帐号id
                        map.put("signType", payParams.signType);//签名类型
                        SDKParams sdkParams = new SDKParams();
                        sdkParams.putAll(map);
                        // The server-issued sign is added alongside the other fields and is not
                        // computed on the client.
                        sdkParams.put("sign", payParams.sign);//签名

                        try {
                            // context must be an Activity; otherwise the cast fails and
                            // payCallback receives CLASS_CAST_EXCEPTION.
                            getInstance().sdk.pay((Activity) context, sdkParams);
                        } catch (AliLackActivityException e) {
                            getInstance().payCallback.onFailure(e.getMessage(), ErrorCode.ALI_LACK_ACTIVITY_EXCEPTION);
                            e.printStackTrace();
                        } catch (AliNotInitException e) {
                            getInstance().payCallback.onFailure(e.getMessage(), ErrorCode.ALI_NOT_INIT_EXCEPTION);
                            e.printStackTrace();
                        } catch (ClassCastException e) {
                            getInstance().payCallback.onFailure(e.getMessage(), ErrorCode.CLASS_CAST_EXCEPTION);
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * 创建订单
     */
    private static void createOrderAsync(final Context context, String orderJson,
                                         final OrderIdObtainListener orderIdObtainListener) {
        try {
            // optString returns the given default for absent keys, so any field missing from
            // orderJson is sent as an empty string.
            JSONObject orderDataJson = new JSONObject(orderJson);
            // The game's orderId is sent to the backend as game_num.
            final String orderId = orderDataJson.optString("orderId", "");
            final String amount = orderDataJson.optString("amount", "");
            final String productName = orderDataJson.optString("productName", "");
            final String productDesc = orderDataJson.optString("productDesc", "");
            final String callbackUrl = orderDataJson.optString("callbackUrl", "");
            // productDesc and attach are not sent to the backend; they are only copied into the
            // PayParams built from the response.
            final String attach = orderDataJson.optString("attach", "");
            final String extendData = orderDataJson.optString("extend_data", "");
            final String serverId = orderDataJson.optString("serverId", "");
            final String serverName = orderDataJson.optString("serverName", "");
            final String roleId = orderDataJson.optString("roleId", "");
            final String roleName = orderDataJson.optString("roleName", "");

            // A TreeMap keeps keys in ascending order: callback_url, extend_data, game_num,
            // props_name, role_id, role_name, server_id, server_name, value.
            TreeMap<String, String> createOrderParams = new TreeMap<>();
            createOrderParams.put("game_num", orderId);//游戏订单号
            createOrderParams.put("value", amount);//支付金额（元）
            createOrderParams.put("props_name", productName);//商品名称
            createOrderParams.put("callback_url", callbackUrl);//回调地址
            createOrderParams.put("extend_data", extendData);//扩展字段
            createOrderParams.put("server_id", serverId);//服务器ID
            createOrderParams.put("server_name", serverName);//服务器名称
            createOrderParams.put("role_id", roleId);//角色ID
            createOrderParams.put("role_name", roleName);//角色名称
            // The signature is computed over the nine fields before sign itself is added, so it
            // never covers its own value.
            String sign = StringUtils.encryptPaySign(context, createOrderParams);
            createOrderParams.put("sign", sign);

            HttpParams params = new HttpParams();
            // Copied in key order, so sign lands between server_name and value ("server_name" <
            // "sign" < "value").
            for (String key : createOrderParams.keySet()) {
                params.put(key, createOrderParams.get(key));
            }

            OkGo.<LzyResponse<OrderResult>>post(HttpConstant.CREATE_ORDER)
                    .params(params)
                    .execute(new JsonCallback<LzyResponse<OrderResult>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<OrderResult>> response) {
                            LzyResponse<OrderResult> lzyResponse = response.body();
                            // A code of 0 marks success; any other code is passed with the server
                            // message to payCallback and the listener is not called.
                            if (lzyResponse.code == 0) {
                                OrderResult orderResult = lzyResponse.data;

                                if (orderIdObtainListener != null) {
                                    // Order id, amount, notify URL, callback info, sign type and
                                    // sign come from the server result; product, attach, server
                                    // and role fields come from the local orderJson.
                                    PayParams payParams = new PayParams(orderResult.cpOrderId, orderResult.amount, productName,
                                            productDesc, orderResult.notifyUrl, attach, orderResult.callbackInfo, serverId, serverName,
                                            roleId, roleName, orderResult.signType, orderResult.sign);

                                    orderIdObtainListener.obtained(payParams);
                                } else {
                                    Log.e(TAG, "orderIdObtainListener cannot be null!");
                                }

                            } else {
                                getInstance().payCallback.onFailure(lzyResponse.message, lzyResponse.code);
                            }
                        }

                        @Override
                        public void onError(String message, int code) {
                            // Network and parse failures reach payCallback with the code supplied
                            // by JsonCallback.
                            getInstance().payCallback.onFailure(message, code);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传用户游戏信息数据
     *
     * @param userGameInfoDataJson 用户游戏信息
     * @param callback             上传回调
     */
    public static void reportUserGameInfoData(String userGameInfoDataJson, ReportCallback callback) {
        // Defaults are declared outside the try so that, if the JSON cannot be parsed, the role is
        // still uploaded and reported with empty strings and zero levels.
        String roleId = "", roleName = "", zoneId = "", zoneName = "", rolePower = "", currency = "",
                bindCurrency = "";
        int roleLevel = 0, vipLevel = 0, type = 0;
        try {
            JSONObject userGameInfoDataJsonObject = new JSONObject(userGameInfoDataJson);
            roleId = userGameInfoDataJsonObject.optString("roleId", "");
            roleName = userGameInfoDataJsonObject.optString("roleName", "");
            roleLevel = userGameInfoDataJsonObject.optInt("roleLevel", 0);
            // realmId and realmName from the game JSON become zoneId and zoneName, which go out as
            // server_id to the backend and as zoneId to UC.
            zoneId = userGameInfoDataJsonObject.optString("realmId", "");
            zoneName = userGameInfoDataJsonObject.optString("realmName", "");
            rolePower = userGameInfoDataJsonObject.optString("rolePower", "");
            vipLevel = userGameInfoDataJsonObject.optInt("vipLevel", 0);
            currency = userGameInfoDataJsonObject.optString("currency", "");
            bindCurrency = userGameInfoDataJsonObject.optString("bindCurrency", "");
            // type is not sent to UC; it goes only to the backend role action.
            type = userGameInfoDataJsonObject.optInt("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //上传游戏角色信息
        uploadRoleAction(new Role.Builder()
                .roleName(roleName)
                .roleId(roleId)
                .rolePower(rolePower)
                .serverId(zoneId)
                .serverName(zoneName)
                .roleLevel(String.valueOf(roleLevel))
                .vipLevel(String.valueOf(vipLevel))
                .currency(currency)
                .bindCurrency(bindCurrency).build(), type);

        //向UC sdk上报角色数据
        SDKParams sdkParams = new SDKParams();
        // UC receives only these five fields, while the backend upload above also carries power,
        // VIP level and currencies.
        sdkParams.put("roleId", roleId);//角色Id
        sdkParams.put("roleName", roleName);//角色名称
        // roleLevel goes to UC as an int, while the backend gets it as a string.
        sdkParams.put("roleLevel", roleLevel);//角色等级
        sdkParams.put("zoneId", zoneId);//服务器Id
        sdkParams.put("zoneName", zoneName);//服务器名称

        // This check comes after uploadRoleAction, so the backend upload happens even when no live
        // entry Activity is available and the UC report is skipped.
        if (getInstance().activityWeakReference == null || getInstance().activityWeakReference.get() == null)
            return;
        Activity activity = getInstance().activityWeakReference.get();

        try {
            getInstance().sdk.submitRoleData(activity, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传角色数据
     *
     * @param role 角色数据bean
     * @param type 上传类型
     */
    private static void uploadRoleAction(Role role, int type) {
        // The response is not inspected and no ReportCallback is invoked, so the upload runs in
        // the background.
        OkGo.<SimpleResponse>post(HttpConstant.CHANNEL_ROLE_ACTION)
                .params("server_id", role.serverId)
                .params("server_name", role.serverName)
                .params("role_id", role.roleId)
                .params("role_name", role.roleName)
                .params("role_level", role.roleLevel)
                .params("role_power", role.rolePower)
                .params("vip_level", role.vipLevel)
                .params("currency", role.currency)
                .params("bind_currency", role.bindCurrency)
                .params("type", type)
                .execute(new JsonCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(Response<SimpleResponse> response) {

                    }
                });
    }

    /**
     * 退出
     */
    public static void exit(Activity activity, ExitCallback callback) {
        //校验参数
        if (callback == null) {
            Log.e(TAG, "exitCallback cannot be null!");
            return;
        }

        // Replaced on every call, so only the most recent exit request's callback is notified.
        getInstance().exitCallback = callback;

        try {
            // Exceptions from sdk.exit are only logged and exitCallback is not called.
            getInstance().sdk.exit(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知服务端uc登陆成功
     *
     * @param sid uc登陆之后获取的sid
     */
    private static void notifyServerLogin(String sid) {
        // The sid from a UC login success is exchanged with the backend for the publisher account.
        OkGo.<LzyResponse<LoginResult>>post(HttpConstant.LOGIN)
                .params("sid", sid)
                .execute(new JsonCallback<LzyResponse<LoginResult>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<LoginResult>> response) {
                        LzyResponse<LoginResult> lzyResponse = response.body();
                        // On code 0, accountId is stored before onSuccess fires, so a pay started
                        // from within the callback already passes the accountId check.
                        if (lzyResponse.code == 0) {
                            LoginResult loginResult = lzyResponse.data;
                            getInstance().accountId = loginResult.getAccount_id();

                            // The game receives the whole LoginResult serialized as JSON, not just
                            // the account id.
                            String loginResultJson = Convert.toJson(loginResult);
                            Log.d(TAG, "loginResultJson: " + loginResultJson);
                            getInstance().loginCallback.onSuccess(loginResultJson);
                        } else {
                            Log.d(TAG, "notifyServerLogin failed, cause: " + lzyResponse.message);
                            // The backend's own code and message are passed through, which keeps
                            // them apart from the UC-side LOGIN_ERROR.
                            getInstance().loginCallback.onFailure(lzyResponse.message, lzyResponse.code);
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                        getInstance().loginCallback.onFailure(message, code);
                    }
                });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        //预留
    }

    private SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            //初始化成功后放行登陆
            getInstance().loginCtl.countDown();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            // loginCtl is released here too, so queued login tasks go on and report the failure.
            Log.e(TAG, "inited failed, cause: " + msg);
            getInstance().loginCtl.countDown();
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The UC login is finished only when the backend confirms it; loginCallback is called
            // from notifyServerLogin.
            notifyServerLogin(sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            // LOGIN_ERROR marks a UC-side login failure, as opposed to a publisher-server failure
            // from notifyServerLogin.
            getInstance().loginCallback.onFailure(msg, ErrorCode.LOGIN_ERROR);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // The logout callback must already be set through setLogoutCallback when this event
            // arrives.
            getInstance().logoutCallback.onSuccess("");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            // The SDK passes no reason, so a fixed message is used.
            getInstance().logoutCallback.onFailure("unknown error", ErrorCode.LOGOUT_ERROR);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            //创建订单成功
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            //订单支付页面关闭
            Log.i(TAG, "页面关闭");
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            // exitCallback is the one stored by the latest exit() call, which set it before
            // calling sdk.exit.
            getInstance().exitCallback.onSuccess();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            //退出取消
        }
    };
}
