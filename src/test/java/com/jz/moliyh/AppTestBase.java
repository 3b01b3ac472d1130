/*
 * Shared harness for the app tests: one PublisherServer for the whole run, a new ChannelEvents
 * receiver per test, and helpers that run the main looper until a condition holds. The helpers
 * build on each other. openGame waits for init params, builds WebActivity and waits for the
 * channel init event. webView and bridge fetch that screen's WebView and its AndroidToJs, and
 * waitForJs and login read the page's last JavaScript call. Any wait fails the test after ten
 * seconds.
 */
package com.jz.moliyh;

import static com.mibelix.common.constant.SPConstants.KEY_PROTOCOL_URL;
import static com.mibelix.common.constant.SPConstants.ORDER_CALLBACK_URL;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.jz.moliyh.ui.WebActivity;
import com.jz.moliyh.webview.AndroidToJs;
import com.mibelix.common.pojo.ProtocolUrl;
import com.mibelix.common.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;
import publisher.PublisherServer;

/**
 * Starts the publisher stand-in before the app reads its address, and drives the app as its user
 * would. The SDK's singletons live on from test to test, so each test waits for what it needs.
 */
public abstract class AppTestBase {
    /**
     * Static, so a single server outlives every test and every test class.
     */
    protected static PublisherServer server;

    /**
     * Robolectric's application for the current test.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new receiver per test, so its counts start at zero. It is registered on the shared channel
     * SDK before each test and removed after it.
     */
    protected final ChannelEvents events = new ChannelEvents();

    @BeforeClass
    public static void startPublisher() throws IOException {
        // The null check keeps one server for all subclasses, and its address goes into
        // publisher.api.host.
        if (server == null) {
            server = new PublisherServer("moliyh-pay-key");
            System.setProperty("publisher.api.host", server.url());
        }
    }

    @Before
    public void listenToChannel() {
        UCGameSdk.defaultSdk().registerSDKEventReceiver(events);
    }

    @After
    public void stopListening() {
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(events);
    }

    /** Runs the main thread's work until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The condition is checked before each pass, so a condition that already holds returns at
        // once without idling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idle runs the main looper's due tasks, such as posts from callJsMethod, and the
            // sleep gives background HTTP threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for a channel/init answer to be stored. The answer to the test before can be stored
     * half into that test's preferences and half into these, so both values are waited for.
     */
    protected ProtocolUrl waitForInitParams() {
        // Both parts have to hold: saved protocol URLs with an empty callback URL keep the wait
        // going.
        waitFor("init params", () -> SPUtils.getObject(app, KEY_PROTOCOL_URL, ProtocolUrl.class) != null
                && !SPUtils.getString(app, ORDER_CALLBACK_URL).isEmpty());
        return SPUtils.getObject(app, KEY_PROTOCOL_URL, ProtocolUrl.class);
    }

    /** The game screen, once the channel SDK has been initialised for it. */
    protected WebActivity openGame() {
        waitForInitParams();
        // Counting inits before building keeps an earlier screen's init from passing as this
        // one's.
        int inits = events.inits.get();
        WebActivity game = Robolectric.buildActivity(WebActivity.class).setup().get();
        waitFor("channel SDK init", () -> events.inits.get() > inits);
        return game;
    }

    protected static WebView webView(WebActivity game) {
        return game.findViewById(R.id.web_view);
    }

    protected static AndroidToJs bridge(WebActivity game) {
        return (AndroidToJs) shadowOf(webView(game)).getJavascriptInterface("AndroidToJs");
    }

    /** Waits for the page's function to be called and gives its argument. */
    protected static String waitForJs(WebActivity game, String function) {
        // String.valueOf turns null, meaning nothing has been evaluated yet, into "null", which
        // never matches.
        waitFor(function, () -> String.valueOf(shadowOf(webView(game)).getLastEvaluatedJavascript()).startsWith(function + "("));
        String js = shadowOf(webView(game)).getLastEvaluatedJavascript();
        // For setLoginMsg({"a":1}) this cuts off the name and the parentheses and returns {"a":1}.
        return js.substring(function.length() + 1, js.length() - 1);
    }

    protected static JSONObject login(WebActivity game) throws Exception {
        // Asks the bridge to log in, then parses the JSON the page receives.
        bridge(game).getLoginFunction();
        return new JSONObject(waitForJs(game, "setLoginMsg"));
    }

    /**
     * Receiver for the channel SDK's events. Its counter and list are concurrent types, so events
     * from other threads are seen by waitFor.
     */
    public static class ChannelEvents extends SDKEventReceiver {
        public final AtomicInteger inits = new AtomicInteger();
        public final List<OrderInfo> payPagesLeft = new CopyOnWriteArrayList<>();

        @Subscribe(event = 1)
        private void onInitSucc() {
            // Counts each channel init, and openGame waits for this count to grow.
            inits.incrementAndGet();
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo order) {
            // Keeps each order whose pay page was left, for the pay tests to read.
            payPagesLeft.add(order);
        }
    }
}
