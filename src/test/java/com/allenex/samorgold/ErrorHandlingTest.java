/*
 * Checks how the app reacts when the local server returns an error or cannot be reached. One test
 * sends a real request with an unknown token and follows the app through Validatetoken back to
 * Login. Another points the session at a closed port, then restores the address. errorHandlerCodes
 * feeds ErrorHandler hand-built answers and compares 403, which only shows its message, with 410,
 * which logs out and opens Login. The last test counts Volley dispatcher threads before and after
 * opening the chat list.
 */
package com.allenex.samorgold;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.Login;
import com.allenex.samorgold.activity.UserChatActivity;
import com.allenex.samorgold.activity.Validatetoken;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.ErrorHandler;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.android.volley.NetworkDispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import appws.AppWsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22: HasError answers are handled as their ErrorCode maps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlingTest {

    @Before
    public void setUp() {
        AppRun.startServer();
    }

    @Test
    public void unauthorisedClientCallGoesBackToValidatetoken() throws Exception {
        HomePage home = AppRun.login("9876543210");
        RecyclerView categories = home.findViewById(R.id.recyclerview);
        // Waiting for the categories lets the home screen's own requests finish before the token
        // is swapped.
        AppRun.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        Session session = new Session(home);
        // The server does not know this token, so it refuses the next request.
        session.putTokenNo("no-such-token");
        // Cleared so that the later next calls see only the activities the error started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        new RequestSender(home, 0, null).send(session.getLiveIP() + Constants.WEB_URL + "GetCartCount",
                new JSONObject().put("CatalogType", "TAG"), false, true);
        // An emptied token marks that the error answer has been handled.
        AppRun.waitUntil(() -> session.getTokenNo().isEmpty());
        assertFalse(session.getLoginStatus());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().length() > 0);
        // Validatetoken is started first, and it then starts Login.
        AppRun.next(Validatetoken.class);
        AppRun.next(Login.class);
    }

    @Test
    public void errorHandlerCodes() throws Exception {
        HomePage home = AppRun.login("9876543210");
        Session session = new Session(home);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A 403 shows its first message in an alert, leaves the session logged in and starts no
        // activity.
        new ErrorHandler(home).HandleErrors(new JSONObject("{\"ErrorCode\":403,\"Messages\":[\"Blocked\"]}"));
        assertEquals("Blocked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(session.getLoginStatus());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A 410 clears the token, logs out, starts Login and finishes the home screen.
        new ErrorHandler(home).HandleErrors(new JSONObject("{\"ErrorCode\":410,\"Messages\":[\"Gone\"]}"));
        assertEquals("", session.getTokenNo());
        assertFalse(session.getLoginStatus());
        assertEquals(Login.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The chat list opened while the server can't be reached loads when the user comes back to it. */
    @Test
    public void networkErrorReachesTheScreen() {
        HomePage home = AppRun.login("9876543210");
        Session session = new Session(home);
        String live = session.getLiveIP();
        // Port 0 lets the server take a free port; stopping the server leaves an address that
        // refuses connections.
        AppWsServer gone = AppWsServer.start(0);
        session.putLiveIP("https://localhost:" + gone.port());
        gone.stop();
        ActivityController<UserChatActivity> list = openChats(home);
        // More than one dialog may be showing, so every shown dialog is searched for the message
        // view holding that text, not just the latest.
        AppRun.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.msg) != null
                && ((TextView) d.findViewById(R.id.msg)).getText().toString().equals("NetWork Error")));

        // With the address restored, resuming the list makes it load again.
        session.putLiveIP(live);
        list.pause().resume();
        AppRun.waitUntil(() -> chats(list.get()) == 2);
    }

    /** Every send goes through one request queue: browsing starts no more request threads. */
    @Test
    public void sendsShareOneRequestQueue() {
        HomePage home = AppRun.login("9876543210");
        RecyclerView categories = home.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        // The baseline is taken after the home screen's own requests have started any dispatchers.
        long threads = dispatchers();
        UserChatActivity list = openChats(home).get();
        AppRun.waitUntil(() -> chats(list) == 2);
        // An equal count means the chat list's requests ran on the dispatcher threads that already
        // existed.
        assertEquals(threads, dispatchers());
    }

    private static ActivityController<UserChatActivity> openChats(HomePage home) {
        // Clears earlier intents so getNextStartedActivity returns the one the chat entry starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppRun.click(home, R.id.li_chat);
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(UserChatActivity.class, in).setup();
    }

    private static int chats(UserChatActivity list) {
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private static long dispatchers() {
        // Volley runs its network work on NetworkDispatcher threads, so this counts the live
        // network threads of running request queues.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
