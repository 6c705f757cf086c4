package com.allenex.samorgold;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals(View.GONE, home.findViewById(R.id.li_logout).getVisibility());
    }

    @Test
    public void emptyNumberWrongOtpAndResend() {
        Login login = AppRun.launch(Login.class);
        AppRun.click(login, R.id.imgdone);
        assertEquals("Please Enter Your MobileNo", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.ed_mobile)).setText("9876543210");
        AppRun.click(login, R.id.imgdone);
        AppRun.waitUntil(() -> login.findViewById(R.id.LinearOTP).isShown());
        assertTrue(AppRun.text(login, R.id.message).length() > 0);
        String first = AppRun.server.otp("9876543210");

        AppRun.enterOtp(login, first.equals("000000") ? "111111" : "000000");
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
        assertTrue(shown, shown.length() > 0);
        assertTrue(!login.isFinishing());

        AppRun.idleFor(61000);
        assertTrue(login.findViewById(R.id.otpretry).isEnabled());
        AppRun.click(login, R.id.otpretry);
        AppRun.waitUntil(() -> !first.equals(AppRun.server.otp("9876543210")));
        AppRun.enterOtp(login, AppRun.server.otp("9876543210"));
        AppRun.next(HomePage.class);
    }
}
