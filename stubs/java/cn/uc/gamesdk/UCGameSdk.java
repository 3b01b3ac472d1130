/*
 * Stand-in for the channel game SDK, a sign-in and billing service that can't be had here: only the
 * members this project calls. Events reach the registered receivers' @Subscribe methods on the
 * calling thread. Login makes a new session id; pay never charges: it answers as if the user left
 * the pay page (event 8).
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();

    private final Set<SDKEventReceiver> receivers = new CopyOnWriteArraySet<>();
    private volatile boolean initialized;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Needs an Activity and a game id in "gameParams": event 1, or event 2 with the reason. */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        requireActivity(activity);
        Object gameParams = params.get("gameParams");
        if (!(gameParams instanceof ParamInfo) || ((ParamInfo) gameParams).getGameId() <= 0) {
            post(2, "game id missing");
            return;
        }
        initialized = true;
        post(1);
    }

    public void login(Activity activity, String extra) throws AliLackActivityException, AliNotInitException {
        requireInit(activity);
        // Answers at once with a random session id and shows no sign-in screen, unlike the channel
        // SDK, which lets the user sign in first.
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, String extra) throws AliLackActivityException, AliNotInitException {
        requireInit(activity);
        post(13);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        requireInit(activity);
        post(8, new OrderInfo(String.valueOf(params.get("cpOrderId")), String.valueOf(params.get("amount"))));
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        // This stub checks only the Activity and init and drops the role data, which the channel
        // SDK sends on.
        requireInit(activity);
    }

    public void exit(Activity activity, String extra) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        post(15, "exit");
    }

    /** Delivers an event as the channel does; a test may call it to act as the channel. */
    public void post(int event, Object... args) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    method.invoke(receiver, Arrays.copyOf(args, method.getParameterCount()));
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
    }

    private void requireInit(Activity activity) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialized) {
            throw new AliNotInitException("sdk not initialized");
        }
    }
}
