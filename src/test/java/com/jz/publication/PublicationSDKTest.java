/*
 * Runs two PublicationSDK checks against the shared publisher server. Each check compares how many
 * requests one endpoint had received before and after the call, so requests from earlier tests
 * don't count.
 */
package com.jz.publication;

import static org.junit.Assert.assertEquals;

import com.jz.moliyh.AppTestBase;
import com.jz.moliyh.ui.WebActivity;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicationSDKTest extends AppTestBase {
    @Test
    public void payBeforeLoginAsksForNoOrder() {
        WebActivity game = openGame();
        // An empty accountId is how a missing sign-in looks to pay, which must stop with a toast
        // before it asks the server for an order.
        PublicationSDK.getInstance().accountId = "";
        int orders = server.received("9game/order").size();
        PublicationSDK.pay(game, "{\"orderId\":\"G-2\",\"amount\":\"6\"}");
        assertEquals("accountId empty", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.received("9game/order").size());
    }

    @Test
    public void loginQueuedBeforeAFailedInitStillAnswers() throws Exception {
        WebActivity game = openGame();
        Field loginCtl = PublicationSDK.class.getDeclaredField("loginCtl");
        loginCtl.setAccessible(true);
        loginCtl.set(PublicationSDK.getInstance(), new CountDownLatch(1)); // as before the channel's init
        int answers = server.received("9game/user").size();
        bridge(game).getLoginFunction();
        // Acts as the channel failing its init: the stub delivers event 2 to the registered
        // receivers on this thread, and the queued login must still reach 9game/user.
        UCGameSdk.defaultSdk().post(2, "network error");
        waitFor("login answered", () -> server.received("9game/user").size() > answers);
    }
}
