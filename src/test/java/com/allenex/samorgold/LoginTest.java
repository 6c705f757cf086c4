/*
 * Covers login by mobile number and one-time password, browsing as a guest after Skip, and the
 * timers behind the banner pagers. Tests read the code the local server issued through its otp
 * method, which lets them enter both a wrong code and the right one. The timer test builds
 * Validatetoken, Login and HomePage in turn, each from the intent the previous screen started. It
 * then compares the threads named Timer- before and after, and destroys both screens to see those
 * threads end.
 */
package com.allenex.samorgold;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.Login;
import com.allenex.samorgold.activity.Validatetoken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2: log in by mobile number and OTP; J3: skip the login and browse as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppRun.startServer();
    }

    @Test
    public void loginWithTheOtpTheServerSent() {
        HomePage home = AppRun.login("9876543210");
        // The party name on the home screen is filled in asynchronously after login.
        AppRun.waitUntil(() -> AppRun.text(home, R.id.partyname).contains("Mehta"));
    }

    @Test
    public void skipOpensHomeAsAGuestWithBannersAndCategories() {
        Login login = AppRun.launch(Login.class);
        AppRun.click(login, R.id.skip);
        HomePage home = AppRun.next(HomePage.class);
        RecyclerView categories = home.findViewById(R.id.recyclerview);
        ViewPager banners = home.findViewById(R.id.pager);
        AppRun.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 1
                && banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        // The logout entry is hidden for a guest.
        assertEquals(View.GONE, home.findViewById(R.id.li_logout).getVisibility());
    }

    @Test
    public void emptyNumberWrongOtpAndResend() {
        Login login = AppRun.launch(Login.class);
        // With no number entered, the done button only shows a toast.
        AppRun.click(login, R.id.imgdone);
        assertEquals("Please Enter Your MobileNo", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.ed_mobile)).setText("9876543210");
        AppRun.click(login, R.id.imgdone);
        // The OTP section appears once the server answers the send request.
        AppRun.waitUntil(() -> login.findViewById(R.id.LinearOTP).isShown());
        assertTrue(AppRun.text(login, R.id.message).length() > 0);
        String first = AppRun.server.otp("9876543210");

        // Enters a code sure to differ from the one issued: 111111 if the server sent 000000,
        // otherwise 000000.
        AppRun.enterOtp(login, first.equals("000000") ? "111111" : "000000");
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
        assertTrue(shown, shown.length() > 0);
        // A wrong code shows a message and leaves the login screen open.
        assertTrue(!login.isFinishing());

        // The retry button is enabled only after a countdown; 61 seconds of idle time gets past
        // it.
        AppRun.idleFor(61000);
        assertTrue(login.findViewById(R.id.otpretry).isEnabled());
        AppRun.click(login, R.id.otpretry);
        // Waits until the server holds a code different from the first, then logs in with it.
        AppRun.waitUntil(() -> !first.equals(AppRun.server.otp("9876543210")));
        AppRun.enterOtp(login, AppRun.server.otp("9876543210"));
        AppRun.next(HomePage.class);
    }

    /** The banner timers of Login and of HomePage end with their screens. */
    @Test
    public void bannerTimersEndWithTheirScreens() {
        Set<Thread> before = timers();
        // Validatetoken starts Login, and started picks up that intent.
        Robolectric.buildActivity(Validatetoken.class).setup();
        ActivityController<Login> login = Robolectric.buildActivity(Login.class, started()).setup();
        AppRun.waitUntil(() -> ((ViewPager) login.get().findViewById(R.id.pager)).getAdapter() != null);
        // Skip starts HomePage, which is built next from that intent.
        AppRun.click(login.get(), R.id.skip);
        ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class, started()).setup();
        AppRun.waitUntil(() -> ((ViewPager) home.get().findViewById(R.id.pager)).getAdapter() != null);
        Set<Thread> mine = timers();
        mine.removeAll(before);
        // Exactly two new Timer- threads: one for each screen's banner pager.
        assertEquals(2, mine.size());
        login.pause().stop().destroy();
        home.pause().stop().destroy();
        // Destroying both activities must end both threads.
        AppRun.waitUntil(() -> mine.stream().noneMatch(Thread::isAlive));
    }

    private static Intent started() {
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] next = new Intent[1];
        AppRun.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Set<Thread> timers() {
        // java.util.Timer names its threads Timer- plus a number by default, and the filter relies
        // on that.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }
}
