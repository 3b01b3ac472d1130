/*
 * End-to-end Robolectric tests of the app, run against AppTestBase's shared PublisherServer and
 * channel event receiver. Each test acts through the real entry points (SplashActivity,
 * WebActivity's AndroidToJs bridge, the back press) and checks what reached the server, the
 * preferences, the page's JavaScript, the toasts and the channel SDK. SDK singletons and saved
 * preferences carry over between tests, so each test first waits for the state it needs, such as
 * stored init parameters or a channel init for its new game screen. Tests also count server
 * requests before acting, so requests from earlier tests are ignored. server.received(path) lists
 * the requests seen on a path as maps, from which the tests read fields, headers and the server's
 * reply.
 */
package com.jz.moliyh;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.mibelix.common.constant.SPConstants.KEY_PROTOCOL_URL;
import static com.mibelix.common.constant.SPConstants.ORDER_CALLBACK_URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jz.moliyh.ui.SplashActivity;
import com.jz.moliyh.ui.WebActivity;
import com.jz.moliyh.webview.AndroidToJs;
import com.jz.publication.PublicationSDK;
import com.jz.publication.callback.LoginCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.mibelix.common.Initialization;
import com.mibelix.common.http.HttpManager;
import com.mibelix.common.pojo.ProtocolUrl;
import com.mibelix.common.protocol.Protocol;
import com.mibelix.common.protocol.ProtocolActivity;
import com.mibelix.common.task.HeaderUpdater;
import com.mibelix.common.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends AppTestBase {
    /**
     * An order as the page sends it. The pay test expects game_num, value, props_name and
     * extend_data to reach the server as given, and value 6 to become the channel's order amount.
     */
    private static final String ORDER = "{\"game_num\":\"G-1\",\"value\":\"6\",\"slug\":\"gem60\",\"props_name\":\"60 gems\","
            + "\"role_name\":\"Hero\",\"role_id\":\"r1\",\"server_id\":\"s1\",\"server_name\":\"S1\","
            + "\"callback_url\":\"https://game.example/pay\",\"extend_data\":\"ext-1\"}";
    /**
     * One role's data, with levels and power given as strings; the role tests expect them to reach
     * the server as sent.
     */
    private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"server_id\":\"s1\",\"server_name\":\"S1\","
            + "\"role_level\":\"12\",\"vip_level\":\"3\",\"role_power\":\"900\",\"currency\":\"50\",\"bind_currency\":\"5\"}";

    @Test
    public void startFetchesInitParamsAndActivatesTheDevice() throws Exception {
        ProtocolUrl urls = waitForInitParams();
        assertEquals(server.url() + "/pages/ptl.html", urls.getPtl());
        assertEquals(server.url() + "/publisher/sdk/v1/9game/notify", SPUtils.getString(app, ORDER_CALLBACK_URL));

        HeaderUpdater.getInstance().decreaseLatch(); // the release that the first login gives
        // active_state turns true once activation is saved. The last activation request carries
        // DeviceUtils' JSON in its Info header.
        waitFor("activation", () -> SPUtils.getBoolean(app, "active_state", false));
        List<Map<String, String>> activations = server.received("activation");
        JSONObject info = new JSONObject(activations.get(activations.size() - 1).get("Info"));
        assertEquals("com.jz.moliyh", info.getString("package_name"));
        // A non-empty oaid shows that the device ids were included.
        assertFalse(info.getString("oaid").isEmpty());
    }

    @Test
    public void activationIsSentOnceAndTheSavedTokenIsSent() throws Exception {
        waitForInitParams();
        HeaderUpdater.getInstance().decreaseLatch();
        waitFor("activation", () -> SPUtils.getBoolean(app, "active_state", false));
        int activations = server.received("activation").size();
        // A token saved before the start-up steps are re-run plays the part of a token saved by an
        // earlier run.
        SPUtils.setString(app, "Authorization", "saved-token");

        // Re-running the start-up steps in this process: the next init request has to carry the
        // saved token, and the activation, already done, must not be sent again.
        HttpManager.init(app);
        HeaderUpdater.getInstance().init(app);
        // Counting before the request lets the wait ignore init requests from earlier tests.
        int inits = server.received("channel/init").size();
        Initialization.getInstance().getInitialParamsAsync();
        waitFor("init request", () -> server.received("channel/init").size() > inits);
        List<Map<String, String>> initRequests = server.received("channel/init");
        assertEquals("saved-token", initRequests.get(initRequests.size() - 1).get("Authorization"));
        assertEquals(activations, server.received("activation").size());
    }

    @Test
    public void splashHidesTheNavigationBarAndOpensTheGame() {
        // With both permissions granted up front, the splash shows no dialog and goes straight on.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes itself when it starts the game; waitFor runs the main looper until
        // that happens.
        waitFor("game screen", () -> splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The check looks only at the navigation bit, so the other flags hideSystemNavigationBar
        // sets can vary.
        assertNotEquals(0, splash.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void splashExplainsDenialsAndStillOpensTheGame() {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // The two permissions' groups are registered with a label and icon from the framework's
        // resources, so the package manager can describe them.
        for (String group : new String[]{"android.permission-group.PHONE", "android.permission-group.STORAGE"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = group;
            info.labelRes = android.R.string.ok;
            info.icon = android.R.drawable.ic_dialog_info;
            packageManager.addPermissionGroupInfo(info);
        }
        // Runs once with a rationale and once without. The message has to contain the checked text
        // exactly when no rationale is to be shown.
        for (boolean rationale : new boolean[]{true, false}) {
            packageManager.setShouldShowRequestPermissionRationale(READ_PHONE_STATE, rationale);
            packageManager.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor("permission request", () -> shadowOf(splash).getLastRequestedPermission() != null);
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            int[] denied = new int[asked.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            // Every requested permission is answered as denied, under the request code the splash
            // used, which leads to the dialog.
            splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, denied);
            waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

            TextView message = ShadowDialog.getLatestDialog().findViewById(com.permissionx.guolindev.R.id.messageText);
            assertEquals(rationale, !message.getText().toString().contains("设置"));
            // The negative button declines, and the splash still has to open the game.
            ShadowDialog.getLatestDialog().findViewById(com.permissionx.guolindev.R.id.negativeBtn).performClick();
            waitFor("game screen", () -> splash.isFinishing());
            assertEquals(WebActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // Clears the latest dialog so the next round waits for its own.
            ShadowDialog.reset();
        }
    }

    @Test
    public void gameScreenLoadsTheGameWithTheBridge() {
        WebActivity game = openGame();
        WebView web = webView(game);
        // Checks what onCreate sets up: the BuildConfig URL, JavaScript enabled, and the bridge
        // under its name.
        assertEquals(BuildConfig.HTTP_ENTER_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getJavascriptInterface("AndroidToJs") instanceof AndroidToJs);
    }

    @Test
    public void pageOpensTheProtocolPages() {
        WebActivity game = openGame();
        ProtocolUrl urls = SPUtils.getObject(app, KEY_PROTOCOL_URL, ProtocolUrl.class);
        // Event "1" is expected to open the page at the saved ptl URL, under the title checked
        // below.
        bridge(game).setEventFunction("1");
        // The Intent the game screen started is fed to a new ProtocolActivity, as the system would
        // do.
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(com.mibelix.jy.R.id.tv_title)).getText().toString());
        assertEquals(urls.getPtl(), shadowOf((WebView) page.findViewById(com.mibelix.jy.R.id.wv_content)).getLastLoadedUrl());
        // Pressing the back icon has to finish the page.
        page.findViewById(com.mibelix.jy.R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void protocolPageWithoutSavedUrlsIsNotOpened() {
        waitForInitParams();
        // Once the saved ProtocolUrl is gone, start must launch nothing rather than open a page
        // without a URL.
        app.getSharedPreferences("jz_publication", 0).edit().remove(KEY_PROTOCOL_URL).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolActivity.start(activity, Protocol.PTL);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bridgeInitGivesThePageTheChannel() throws Exception {
        WebActivity game = openGame();
        // The bridge's init has to answer through setInitMsg with the channel from the app's
        // resources.
        bridge(game).getInitFunction();
        assertEquals(app.getString(R.string.channel), new JSONObject(waitForJs(game, "setInitMsg")).getString("channel"));
    }

    @Test
    public void loginGivesThePageTheServersAccountAndSavesTheToken() throws Exception {
        WebActivity game = openGame();
        JSONObject login = login(game);

        // The server records its reply to the login. The page's account_id and slug have to be the
        // server's, and LoginResultInterceptor has to save the token under Authorization.
        List<Map<String, String>> logins = server.received("9game/user");
        JSONObject account = new JSONObject(logins.get(logins.size() - 1).get("reply"));
        assertEquals(account.getString("account_id"), login.getString("account_id"));
        assertEquals(account.getString("slug"), login.getString("slug"));
        assertEquals(login.getString("token"), SPUtils.getString(app, "Authorization"));
    }

    @Test
    public void loginWorksOnARecreatedGameScreen() throws Exception {
        // A game screen created and destroyed first leaves the SDK callbacks pointing at its
        // WebView. The new screen replaces them, so login still reaches its page.
        Robolectric.buildActivity(WebActivity.class).setup().destroy();
        assertTrue(login(openGame()).has("account_id"));
    }

    @Test
    public void loginFailuresReachTheLoginCallback() {
        openGame();
        List<String> failures = new ArrayList<>();
        // Replacing the screen's login callback captures the failures directly.
        PublicationSDK.setLoginCallback(new LoginCallback() {
            @Override
            public void onSuccess(String msg) {
                failures.add("success");
            }

            @Override
            public void onFailure(String msg, int code) {
                failures.add(msg + " " + code);
            }
        });
        // Events are posted straight to the channel SDK. The first failure is expected with its
        // own message and code 130001, and the second as the server's refusal with code 1001.
        UCGameSdk.defaultSdk().post(5, "user cancelled");
        UCGameSdk.defaultSdk().post(4, "");
        // The second failure comes back from the server, hence the wait.
        waitFor("server refusal", () -> failures.size() == 2);
        assertEquals(Arrays.asList("user cancelled 130001", "sid is empty 1001"), failures);
    }

    @Test
    public void payOpensTheChannelsPayWithTheServersOrder() throws Exception {
        WebActivity game = openGame();
        // Logging in first gives the order its account.
        String accountId = login(game).getString("account_id");
        // The page's order goes to the server, and the app then opens the channel's pay page.
        // ChannelEvents records the order when the user leaves that page.
        bridge(game).setOrderInfoFunction(ORDER);
        waitFor("channel pay", () -> !events.payPagesLeft.isEmpty());

        List<Map<String, String>> orders = server.received("9game/order");
        Map<String, String> order = orders.get(orders.size() - 1);
        JSONObject reply = new JSONObject(order.get("reply"));
        // The fields sent have to match ORDER, and the order id the channel pays has to be the
        // server's cpOrderId.
        assertEquals(Arrays.asList("G-1", "6", "60 gems", "ext-1"),
                Arrays.asList(order.get("game_num"), order.get("value"), order.get("props_name"), order.get("extend_data")));
        assertEquals(accountId, reply.getString("accountId"));
        OrderInfo paid = events.payPagesLeft.get(0);
        assertEquals(reply.getString("cpOrderId"), paid.getOrderId());
        assertEquals("6", paid.getOrderAmount());
    }

    @Test
    public void refusedOrdersReachThePayCallback() throws Exception {
        WebActivity game = openGame();
        login(game);
        // A pay key other than the app's is expected to make the server refuse with the "sign
        // error" toast. finally restores the key because every later test uses the same server.
        server.payKey = "another-key";
        try {
            bridge(game).setOrderInfoFunction(ORDER);
            waitFor("sign refusal", () -> "sign error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.payKey = "moliyh-pay-key";
        }
        // An expired token in the common headers is expected to bring back "unauthorized" as the
        // latest toast.
        OkGo.getInstance().addCommonHeaders(new HttpHeaders(HttpHeaders.HEAD_KEY_AUTHORIZATION, "expired"));
        bridge(game).setOrderInfoFunction(ORDER);
        waitFor("auth refusal", () -> "unauthorized".equals(ShadowToast.getTextOfLatestToast()));
        // No channel pay page may open for either refused order.
        assertTrue(events.payPagesLeft.isEmpty());
    }

    @Test
    public void roleReportsReachTheServerWithTheirTypes() {
        WebActivity game = openGame();
        // Counting first lets the test take only its own four reports.
        int before = server.received("data/role").size();
        AndroidToJs bridge = bridge(game);
        bridge.setCreateRoleFunction(ROLE);
        bridge.setRoleLoginFunction(ROLE);
        bridge.setRoleLevelFunction(ROLE);
        bridge.setVipLevelFunction(ROLE);
        // The four calls may arrive in any order, so the types are sorted before comparing; each
        // call has to send a different type from 1 to 4.
        waitFor("role reports", () -> server.received("data/role").size() == before + 4);

        List<String> types = new ArrayList<>();
        for (Map<String, String> role : server.received("data/role").subList(before, before + 4)) {
            assertEquals(Arrays.asList("r1", "Hero", "s1", "12", "3", "900"), Arrays.asList(role.get("role_id"),
                    role.get("role_name"), role.get("server_id"), role.get("role_level"), role.get("vip_level"), role.get("role_power")));
            types.add(role.get("type"));
        }
        types.sort(null);
        assertEquals(Arrays.asList("1", "2", "3", "4"), types);
    }

    @Test
    public void roleReportWithoutLevelsSendsZero() {
        WebActivity game = openGame();
        int before = server.received("data/role").size();
        bridge(game).setVipLevelFunction("{\"role_id\":\"r3\",\"vip_level\":\"V3\"}"); // dropped, not a crash
        // An empty role_level and a missing vip_level both have to reach the server as 0.
        bridge(game).setRoleLevelFunction("{\"role_id\":\"r2\",\"role_level\":\"\"}");
        waitFor("role report", () -> server.received("data/role").size() > before);
        // The first new report has to be r2's, which shows that r3's was not sent.
        Map<String, String> role = server.received("data/role").get(before);
        assertEquals(Arrays.asList("r2", "0", "0"), Arrays.asList(role.get("role_id"), role.get("role_level"), role.get("vip_level")));
    }

    @Test
    public void logoutTellsThePage() throws Exception {
        WebActivity game = openGame();
        // The bridge's logout answers through setLogoutMsg, which WebActivity wraps in a msg
        // field.
        bridge(game).setLogoutFunction();
        assertTrue(new JSONObject(waitForJs(game, "setLogoutMsg")).has("msg"));
    }

    @Test
    public void backExitsThroughTheChannel() {
        WebActivity game = openGame();
        // Back goes through PublicationSDK.exit. Its callback finishes the activity and kills the
        // process, which Robolectric's ShadowProcess records instead of dying.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(Process.myPid()));
    }
}
