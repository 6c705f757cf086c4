/*
 * Robolectric tests that drive the app's start-up and check which screen, dialog or toast it ends
 * on. setUp starts the server before each test. Each test then either launches an activity through
 * AppRun or builds Validatetoken directly. Failure cases come from setting fields on AppRun.server
 * before the start activity is built. A field changed for one case has to be reset before the next
 * case that expects the normal path.
 */
package com.allenex.samorgold;

import android.app.Dialog;
import android.widget.TextView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.Login;
import com.allenex.samorgold.activity.Validatetoken;
import com.allenex.samorgold.helper.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J1: the start registers the device, validates both tokens and lands on the first screen. Its
 * first test is also the README's start command, which prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Before
    public void setUp() {
        AppRun.startServer();
    }

    @Test
    public void start() {
        Login login = AppRun.launch(Login.class);
        System.out.println("Screen: " + login.getClass().getSimpleName());
        // isShown is true only when the mobile field and all its parents are visible, so this
        // checks the field is on screen, not just in the layout.
        assertTrue(login.findViewById(R.id.ed_mobile).isShown());
    }

    @Test
    public void startAfterLoginLandsOnHomePageWithTheName() {
        AppRun.login("9876543210");
        HomePage home = AppRun.launch(HomePage.class);
        assertEquals("Mehta Jewellers", AppRun.text(home, R.id.partyname));
    }

    @Test
    public void liveHostRules() {
        // With the secure flag off, the start is expected to show a dialog and to finish the
        // activity once its OK button is pressed.
        AppRun.server.useSecureWebservice = false;
        Validatetoken start = Robolectric.buildActivity(Validatetoken.class).setup().get();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.msg)).getText().toString().startsWith("Secure Connection is not Available"));
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(start.isFinishing());

        AppRun.server.useSecureWebservice = true;
        // An empty live host is expected to end in a toast rather than a dialog, with an empty
        // live IP saved in the Session.
        AppRun.server.liveHost = "";
        Robolectric.buildActivity(Validatetoken.class).setup();
        AppRun.waitUntil(() -> "No IP Available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", new Session(RuntimeEnvironment.getApplication()).getLiveIP());
    }

    /** Each start call the server refuses as unauthorised (HTTP 401) ends in its message, not in endless retries. */
    @Test
    public void refusedStartCallsShowTheirError() {
        AppRun.server.httpStatus.put("RegisterExtremeDevice", 401);
        assertEquals("Authentication Fail error!", startError());
        // Clearing the map before each new status means only one start call is refused per run, so
        // each message belongs to that call alone.
        AppRun.server.httpStatus.clear();
        AppRun.server.httpStatus.put("ValidateClientToken", 401);
        assertEquals("Auth Error", startError());
        AppRun.server.httpStatus.clear();
        AppRun.server.httpStatus.put("ValidateExtremeToken", 401);
        assertEquals("Authentication Fail error!", startError());
        AppRun.server.httpStatus.clear();
        // With every status cleared, a normal start has to reach Login again after the three
        // failures.
        AppRun.launch(Login.class);
    }

    private static String startError() {
        // The wait compares by reference with the dialog that was latest before the start. It
        // therefore ends only on a new dialog, even when an earlier step left one with the same
        // text.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(Validatetoken.class).setup();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }
}
