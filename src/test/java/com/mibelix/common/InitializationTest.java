/*
 * Drives Initialization's startup gate through its three entry calls and watches the done flag
 * that the next-step callback sets. Whether the consent dialog appears depends on the server's
 * protocol_box, the stored SHOW_PROTOCOL flag and any earlier agreement. Tests change
 * PublisherServer.protocolBox and initCode only inside try blocks and restore them in finally,
 * because the server is shared by every test.
 */
package com.mibelix.common;

import static com.mibelix.common.constant.SPConstants.SHOW_PROTOCOL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jz.moliyh.AppTestBase;
import com.mibelix.common.protocol.ProtocolActivity;
import com.mibelix.common.protocol.ProtocolDialog;
import com.mibelix.common.utils.SPUtils;
import com.mibelix.jy.JyInitialization;
import com.mibelix.jy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The startup gate on fresh instances: the app's own singleton opens once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class InitializationTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Activity, fragment
     * manager and done flag.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicBoolean done = new AtomicBoolean();

    /**
     * Always the same order: fetch the init params, register the callback to run once consent is
     * settled, then ask for the dialog.
     */
    private void startGate(Initialization gate) {
        gate.getInitialParamsAsync();
        gate.afterProtocolDialogShow(activity, () -> done.set(true));
        gate.showProtocolDialog(activity);
    }

    /**
     * Null when the gate has added no fragment under the "ProtocolDialog" tag.
     */
    private ProtocolDialog dialog() {
        return (ProtocolDialog) activity.getFragmentManager().findFragmentByTag("ProtocolDialog");
    }

    @Test
    public void consentDialogOpensThePagesAndAgreeLetsInitRun() {
        waitForInitParams();
        // Only the init reply fetched inside the try carries protocol_box true; the finally resets
        // it so that later tests see false.
        server.protocolBox = true;
        try {
            startGate(new Initialization(1, 1));
            waitFor("consent dialog", () -> dialog() != null && dialog().getView() != null);
        } finally {
            server.protocolBox = false;
        }
        TextView content = dialog().getView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // links[1] is the second clickable span in the dialog text and is expected to be the
        // privacy-agreement link, whose title and URL are checked next.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(content);
        // Clicking the link starts ProtocolActivity, and building that activity from the started
        // intent shows which title and page the link chose.
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The pvy URL is the one PublisherServer put in its channel/init reply, so it matches only
        // if the page address came from that reply.
        assertEquals(server.url() + "/pages/pvy.html", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
        // Opening a policy page must not pass the gate; only agreeing does.
        assertFalse(done.get());

        dialog().getView().findViewById(R.id.tv_agree).performClick();
        waitFor("next step", done::get);
        // Agreeing is stored, so the dialog is no longer needed afterwards.
        assertFalse(ProtocolDialog.needShow(activity));
    }

    @Test
    public void consentGateSkipsTheDialogOrEndsTheProcess() {
        waitForInitParams();
        startGate(new Initialization(1, 1));
        // protocolBox is still false here, so the gate runs its callback without ever adding a
        // dialog.
        waitFor("next step without dialog", done::get);
        assertNull(dialog());

        server.protocolBox = true;
        try {
            // With SHOW_PROTOCOL stored as false, even a reply that asks for the dialog is
            // skipped, as after an earlier agreement.
            SPUtils.setBoolean(activity, SHOW_PROTOCOL, false);
            done.set(false);
            startGate(new Initialization(1, 1));
            waitFor("next step after agreeing before", done::get);
            assertNull(dialog());

            SPUtils.setBoolean(activity, SHOW_PROTOCOL, true);
            done.set(false);
            startGate(new Initialization(1, 1));
            waitFor("consent dialog", () -> dialog() != null && dialog().getView() != null);
        } finally {
            server.protocolBox = false;
        }
        // Refusing kills the process; Robolectric's ShadowProcess only records the kill, so the
        // test can go on to check it and see that the callback never ran.
        dialog().getView().findViewById(R.id.tv_refuse).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(done.get());
    }

    @Test
    public void gateOpensWhenInitFailsAndWithManyWaiters() {
        waitForInitParams();
        // 500 is at least 400, so the server also sends it as the HTTP status. 1 comes back as a
        // nonzero code inside a 200 reply. The gate must open in both cases.
        for (int failure : new int[]{500, 1}) {
            server.initCode = failure;
            try {
                done.set(false);
                startGate(new Initialization(1, 1));
                waitFor("next step after a failed init", done::get);
            } finally {
                server.initCode = 0;
            }
        }

        // Four callbacks are registered on one gate before it starts, besides startGate's own;
        // every one must run once the gate opens, so waiters reaches exactly 4.
        Initialization gate = new Initialization(1, 1);
        AtomicInteger waiters = new AtomicInteger();
        for (int i = 0; i < 4; i++) {
            gate.afterProtocolDialogShow(activity, waiters::incrementAndGet);
        }
        startGate(gate);
        waitFor("every waiter", () -> waiters.get() == 4);
    }

    @Test
    public void jyInitWaitsForTheResponseAndTheLibrarysRelease() throws Exception {
        // JyInitialization is a process-wide singleton, so this test works on whatever state it
        // already holds rather than on a fresh gate.
        JyInitialization gate = JyInitialization.getInstance();
        startGate(gate);
        // A count of 1 means the init response has counted down and the gate now waits only for
        // the library's release.
        waitFor("init response", () -> gate.initialCdl.getCount() == 1);
        // Gives the gate 100 ms in which it could open too early; done still being false shows
        // that it waits for the release.
        Thread.sleep(100);
        assertFalse(done.get());
        gate.decreaseInitialCountDownLatch();
        waitFor("next step", done::get);
    }
}
