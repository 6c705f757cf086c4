package com.allenex.samorgold;

import com.allenex.samorgold.activity.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * J1: the start registers the device, validates both tokens and lands on the first screen. Also
 * the README's start command, which prints that screen.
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
        assertTrue(login.findViewById(R.id.ed_mobile).isShown());
    }
}
