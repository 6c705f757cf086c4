package com.allenex.samorgold;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.Login;
import com.allenex.samorgold.activity.Validatetoken;
import com.allenex.samorgold.helper.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appws.AppWsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app under Robolectric against the stub server, as a user would, from
 * Validatetoken on.
 */
public class AppRun {

    public static AppWsServer server;

    /** A fresh stub server for each test, with Constants.local pointed at it, and a fresh process's cart count. */
    public static AppWsServer startServer() {
        Constants.CartCount = 0;
        if (server != null) {
            server.stop();
        }
        server = AppWsServer.start(0);
        Constants.local = server.localUrl();
        return server;
    }

    /** Runs the main looper until the condition holds, while requests are answered. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Lets the main looper's clock move on, for timers and delayed posts. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next screen of the app's own that it starts, checks its class and opens it. */
    public static <T extends Activity> T next(Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Starts the app as the launcher does and follows it to its first screen. */
    public static <T extends Activity> T launch(Class<T> firstScreen) {
        Robolectric.buildActivity(Validatetoken.class).setup();
        return next(firstScreen);
    }

    /** Starts the app, logs in with the OTP the server sent and returns HomePage. */
    public static HomePage login(String mobileNo) {
        Login login = launch(Login.class);
        ((EditText) login.findViewById(R.id.ed_mobile)).setText(mobileNo);
        click(login, R.id.imgdone);
        waitUntil(() -> login.findViewById(R.id.LinearOTP).isShown());
        enterOtp(login, server.otp(mobileNo));
        return next(HomePage.class);
    }

    public static void enterOtp(Login login, String otp) {
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6};
        for (int i = 0; i < 6; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        click(login, R.id.otpsub);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A field of the replacement's state, for what no screen shows. */
    public static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
