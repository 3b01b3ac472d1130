/*
 * Walks the app's startup under Robolectric against the shared publisher server, printing each
 * stage rather than asserting anything. Permissions are granted first, then the splash runs until
 * it finishes, and its outgoing intent builds WebActivity. The run then waits for the consent
 * dialog that askForConsent set up before the test.
 */
package com.jz.moliyh;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jz.moliyh.ui.SplashActivity;
import com.jz.moliyh.ui.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the host. Starts the publisher stand-in, lets Robolectric create the
 * app from its manifest, grants the two permissions as a user would, launches the splash screen,
 * follows it to the game screen and prints what each shows. Run by name (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppTestBase {
    @BeforeClass
    public static void askForConsent() {
        // Set once before the test, so the server's channel/init reply already carries
        // protocol_box true when the game screen starts.
        server.protocolBox = true;
    }

    @Test
    public void start() {
        System.out.println("Publisher stand-in: " + server.url() + ", app: " + app.getClass().getName());
        // Granted before the splash is built, so the permission check printed next reads true.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash screen: " + app.getResources().getResourceEntryName(R.layout.activity_splash)
                + ", phone state granted: " + (splash.checkSelfPermission(READ_PHONE_STATE) == PERMISSION_GRANTED));
        // The splash's started intent is read only after the splash reports that it is finishing.
        waitFor("the game screen", splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash started: " + next.getComponent().getClassName());
        WebActivity game = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView web = webView(game);
        waitFor("the consent dialog", () -> game.getFragmentManager().findFragmentByTag("ProtocolDialog") != null);
        System.out.println("Game screen loads: " + shadowOf(web).getLastLoadedUrl());
        // Null if nothing was registered under the JavaScript name AndroidToJs.
        System.out.println("JavaScript bridge: " + shadowOf(web).getJavascriptInterface("AndroidToJs"));
        System.out.println("Consent dialog up: " + game.getFragmentManager().findFragmentByTag("ProtocolDialog").isVisible());
    }
}
