package com.allenex.samorgold;

import com.allenex.samorgold.activity.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * J2: log in by mobile number and OTP.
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
}
