/*
 * Tests the contact screen, the rights request flow, and the home page's logout and exit dialogs
 * under Robolectric. Each test logs in through AppRun, then goes from HomePage to ContactUS,
 * Rights_Request and Add_Rights, or into the drawer's logout and the back button's dialog. In
 * Add_Rights, rows are ticked through their on-screen checkboxes with tick(). The add button's
 * result is read as the next started intent, whose data must equal LINK followed by the
 * URI-encoded request message. started() takes intents off the application's queue, so each call
 * returns the one after the last taken.
 */
package com.allenex.samorgold;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.allenex.samorgold.activity.Add_Rights;
import com.allenex.samorgold.activity.ContactUS;
import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.Login;
import com.allenex.samorgold.activity.Rights_Request;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.model.TransactionObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20: contact us, the rights request and Add_Rights' WhatsApp link. J21: logout and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RightsTest {

    /**
     * The expected link is this prefix plus Uri.encode of the message, so the spaces, brackets and
     * commas in the message appear encoded.
     */
    private static final String LINK = "https://wa.me/919876500000/?text=";

    @Before
    public void setUp() {
        AppRun.startServer();
    }

    @Test
    public void contactUsThenTheRequestPanelSendsTheChosenItems() {
        HomePage home = AppRun.login("9123456780");
        // The drawer is opened only once the home page shows its rights view.
        AppRun.waitUntil(() -> home.findViewById(R.id.showrights).isShown());
        openDrawer(home);
        AppRun.click(home, R.id.tv_contactus);
        ContactUS contact = AppRun.next(ContactUS.class);
        assertEquals("tel:+919876500000", ((TextView) contact.findViewById(R.id.tel1)).getUrls()[0].getURL());
        assertEquals("tel:+919876500001", ((TextView) contact.findViewById(R.id.tel2)).getUrls()[0].getURL());
        // Reached from the drawer, the contact screen hides its request button; reached through
        // the home button below, it hides the location image instead.
        assertFalse(contact.findViewById(R.id.btnrequest).isShown());
        AppRun.click(contact, R.id.locationimg);
        // Idle time lets the map intent start before started() reads it.
        AppRun.idleFor(1000);
        Intent map = started();
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // The map intent targets the maps app by package and carries the destination address after
        // daddr=.
        assertTrue(map.getDataString().startsWith("http://maps.google.com/maps?daddr=100 Example Plaza"));
        contact.onBackPressed();
        assertTrue(contact.isFinishing());

        AppRun.click(home, R.id.btnrequest);
        ContactUS request = AppRun.next(ContactUS.class);
        assertFalse(request.findViewById(R.id.locationimg).isShown());
        AppRun.click(request, R.id.btnrequest);
        Add_Rights add = AppRun.next(Add_Rights.class);
        // This account's catalogue begins with Rings and Ladies Ring, unlike the other account's
        // below, so the rows depend on who is logged in.
        assertEquals("Rings", row(add, 0));
        assertEquals("Ladies Ring", row(add, 1));
        tick(add, "Rope Chain");
        AppRun.click(add, R.id.add);
        // One ticked item makes one group: the category name, then the item in brackets with a
        // trailing comma.
        assertEquals(LINK + Uri.encode("I am from Shah Ornaments, I want permission to show Chains[Rope Chain,], Items in Lumina App."),
                started().getDataString());
    }

    /** Items group under their category (joined by ItemID for level "Item"); unticked ones drop out. */
    @Test
    public void rightsRequestLinkNamesTheChosenItemsOrAllAndRefreshReopensHome() {
        HomePage home = AppRun.login("9876543210");
        Intent intent = new Intent(home, Rights_Request.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Rights_Request rights = Robolectric.buildActivity(Rights_Request.class, intent).setup().get();
        AppRun.click(rights, R.id.requestpermission);
        Add_Rights add = AppRun.next(Add_Rights.class);
        assertEquals("Ladies Ring", row(add, 0));
        assertEquals("Stone Ring", row(add, 1));

        // Ticking the same row twice leaves it unticked, so no item is chosen.
        tick(add, "Signet");
        tick(add, "Signet");
        // peekNextStartedActivity reads the next intent without taking it, so assertSame shows
        // that the add click started nothing new.
        Intent before = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        AppRun.click(add, R.id.add);
        assertEquals("Please Select Item", ShadowToast.getTextOfLatestToast());
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Plain Ring is ticked twice and drops out, while Stone Ring and Signet stay ticked. Each
        // lands in its own category's brackets and every group ends with a comma, giving Ladies
        // Ring[Stone Ring,],Gents Ring[Signet,],.
        tick(add, "Stone Ring");
        tick(add, "Plain Ring");
        tick(add, "Signet");
        tick(add, "Plain Ring");
        AppRun.click(add, R.id.add);
        assertEquals(LINK + Uri.encode("I am from Mehta Jewellers, I want permission to show Ladies Ring[Stone Ring,],Gents Ring[Signet,],"
                + " Items in Lumina App."), started().getDataString());
        ((RadioButton) add.findViewById(R.id.all)).setChecked(true);
        AppRun.click(add, R.id.add);
        assertEquals(LINK + Uri.encode("I am from Mehta Jewellers, I want permission to show All Items in Lumina App."),
                started().getDataString());

        // Refresh finishes the request screen and opens a new HomePage, which must then show its
        // list.
        AppRun.click(rights, R.id.refresh);
        assertTrue(rights.isFinishing());
        HomePage again = AppRun.next(HomePage.class);
        AppRun.waitUntil(() -> again.findViewById(R.id.recyclerview).isShown());
    }

    /** A catalogue the server can't give leaves the list empty, and the add button then asks for an item. */
    @Test
    public void addWithoutTheCatalogueAsksForAnItem() {
        HomePage home = AppRun.login("9876543210");
        // The error code is set before Add_Rights opens, so its catalogue call under that name
        // gets code 0 from the server.
        AppRun.server.errorCode.put("GetTagCatalogueOffline", 0);
        Rights_Request rights = Robolectric.buildActivity(Rights_Request.class, new Intent(home, Rights_Request.class)).setup().get();
        AppRun.click(rights, R.id.requestpermission);
        Add_Rights add = AppRun.next(Add_Rights.class);
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("is not available"));
        // Confirming the alert leaves the list empty, and the add click then gives the same toast
        // as with nothing ticked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.click(add, R.id.add);
        assertEquals("Please Select Item", ShadowToast.getTextOfLatestToast());
    }

    /** Logout clears the local login and the server's; the next start lands on Login. */
    @Test
    public void logoutAfterConfirmationOpensLoginLoggedOut() {
        HomePage home = AppRun.login("9876543210");
        openDrawer(home);
        AppRun.click(home, R.id.li_logout);
        // The first SweetAlert dialog asks for confirmation, and confirming it leads to a second
        // one titled LogOut.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Logout?", sweetText(confirm, cn.pedant.SweetAlert.R.id.title_text));
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The second dialog appears after the logout call returns, so the test waits until the
        // latest dialog is a different one.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("LogOut", sweetText(done, cn.pedant.SweetAlert.R.id.title_text));
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRun.next(Login.class);
        assertTrue(home.isFinishing());
        // A new Session on the same context reads the stored values, which must be reset: logged
        // out, empty names, account id 0.
        Session session = new Session(home);
        assertFalse(session.getLoginStatus());
        assertEquals("", session.getFirstName());
        assertEquals(0, session.getAccountID());
        assertEquals("", session.getRegionName());
        // Launching Login once the session is reset checks that it starts while logged out.
        AppRun.launch(Login.class);
    }

    @Test
    public void backAsksBeforeExitNoStaysYesCloses() {
        HomePage home = AppRun.login("9876543210");
        home.onBackPressed();
        // No hides the exit dialog and leaves home running; a second back press shows a new dialog
        // whose Yes finishes home.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Exit?", ((TextView) exit.findViewById(R.id.msg)).getText().toString());
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    private static void openDrawer(HomePage home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Half a second of idle lets the drawer's opening run before its items are clicked.
        AppRun.idleFor(500);
    }

    private static String sweetText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Intent started() {
        // Unlike peekNextStartedActivity, this removes the intent from the queue, so the same
        // intent is never read twice.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ListView list(Add_Rights add) {
        ListView list = add.findViewById(R.id.listView);
        // The catalogue arrives asynchronously, so callers wait until the adapter holds at least
        // one row.
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String row(Add_Rights add, int position) {
        // Rows are TransactionObject items, named by gettName().
        return ((TransactionObject) list(add).getAdapter().getItem(position)).gettName();
    }

    /** Toggles the row's checkbox on screen, as a user taps it. */
    private static void tick(Add_Rights add, String item) {
        ListView list = list(add);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(add, i).equals(item)) {
                // ListView keeps views only for visible rows: setSelection scrolls the row into
                // view, and after idle its checkbox sits at child i minus the first visible
                // position.
                list.setSelection(i);
                AppRun.idleFor(100);
                CheckBox box = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.checkbox);
                boolean was = box.isChecked();
                // performClick toggles the box as a tap would, and the assert checks that it
                // flipped, so calling tick twice on a row undoes it.
                box.performClick();
                assertEquals(!was, box.isChecked());
                return;
            }
        }
        // Ends the test when no row has that name.
        throw new AssertionError("no row " + item);
    }
}
