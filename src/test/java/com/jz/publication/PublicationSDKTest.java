package com.jz.publication;

import static org.junit.Assert.assertEquals;

import com.jz.moliyh.AppTestBase;
import com.jz.moliyh.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicationSDKTest extends AppTestBase {
    @Test
    public void payBeforeLoginAsksForNoOrder() {
        WebActivity game = openGame();
        PublicationSDK.getInstance().accountId = "";
        int orders = server.received("9game/order").size();
        PublicationSDK.pay(game, "{\"orderId\":\"G-2\",\"amount\":\"6\"}");
        assertEquals("accountId empty", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.received("9game/order").size());
    }
}
