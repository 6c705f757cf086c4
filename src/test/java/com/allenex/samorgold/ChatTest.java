/*
 * Drives the chat screens under Robolectric against the local server: the chat list, the new-chat
 * form and a single conversation. Each test logs in, follows the home screen's chat entry to the
 * intent it started and builds the list activity from that intent; openChat1 then taps the older
 * row to reach a conversation of four messages. Private helpers force a layout pass to reach row
 * views, count adapter items, and confirm a delete through the latest alert dialog. Some tests
 * first reach into the server's seed data by reflection to add chats or change a message, so the
 * screens load the changed data.
 */
package com.allenex.samorgold;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.NewClientAdd_Chat;
import com.allenex.samorgold.activity.UserChatActivity;
import com.allenex.samorgold.activity.UserChatDetail;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static com.allenex.samorgold.AppRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17 chat list with delete, J18 new chat form, J19 the conversation. The seed account has chat 1
 * (messages 1-4 over two days, 4 the seller's with an image) and chat 2 (today).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Every test depends on the server started here, including the seed lists that some tests
        // change through reflection.
        AppRun.startServer();
    }

    @Test
    public void listShowsChatsAndDeletesSelectedOnesTwice() {
        UserChatActivity list = openChats().get();
        // The list fills asynchronously, so rows are read only after the adapter reports both
        // seeded chats.
        AppRun.waitUntil(() -> count(list) == 2);
        // Row 0 is the chat dated today and row 1 the older one, so the list runs newest first.
        View today = row(list, 0), older = row(list, 1);
        assertEquals("Order ORD-1002 delivery", text(today, R.id.subject));
        assertEquals("The karigar has it; about four days.", text(today, R.id.message));
        // A chat from today shows only a 12-hour time such as 09:05AM, while an older chat shows
        // its day as dd-MM-yyyy.
        assertTrue(text(today, R.id.date).matches("\\d\\d:\\d\\d[AP]M"));
        assertEquals("1", text(today, R.id.count));
        assertEquals(daysAgo(1), text(older, R.id.date));

        // Deletes one chat per pass. left is the number expected to remain: 1 after the first
        // delete and 0 after the second. The delete action must hide again after each pass.
        for (int left = 1; left >= 0; left--) {
            // A long click picks the row and shows the delete action that deleteSelected requires.
            row(list, 0).findViewById(R.id.cardview).performLongClick();
            deleteSelected(list);
            // The lambda needs an effectively final copy of the loop counter.
            final int n = left;
            AppRun.waitUntil(() -> count(list) == n);
            assertFalse(list.findViewById(R.id.delete).isShown());
        }
    }

    /** The back arrow unpicks a picked chat: the next tap opens the other chat and nothing is deleted. */
    @Test
    public void backArrowCancelsAPickAndTheNextTapOpensTheChat() throws Exception {
        UserChatActivity list = openChats().get();
        AppRun.waitUntil(() -> count(list) == 2);
        // Picks the older chat, so the later tap on row 0 opening chat 2 proves that the pick was
        // cleared rather than acted on.
        row(list, 1).findViewById(R.id.cardview).performLongClick();
        assertTrue(list.findViewById(R.id.delete).isShown());
        AppRun.click(list, R.id.back);
        assertFalse(list.findViewById(R.id.delete).isShown());

        row(list, 0).findViewById(R.id.cardview).performClick();
        // The started conversation carries the chat's id as the AppChatID extra; 0 is only the
        // default when the extra is absent.
        assertEquals(2, AppRun.next(UserChatDetail.class).getIntent().getIntExtra("AppChatID", 0));
        assertFalse(list.findViewById(R.id.delete).isShown());
        // Both chats are still in the server's seed list, so the back arrow sent no delete.
        assertEquals(2, ((List<?>) field(field(field(AppRun.server, "data"), "seed"), "chats")).size());
    }

    /** Past a page of chats, scrolling to the end loads the rest; a pick keeps its mark through that load and a reload. */
    @Test
    public void scrollingLoadsTheNextPageAndAPickKeepsItsMark() throws Exception {
        // Builds 33 extra chats, ids 3 to 35, through the private no-argument constructor, for 35
        // chats in all. Each is dated ten days back less id minutes, so a higher id is older and
        // sorts after the two seeded chats.
        Constructor<?> make = Class.forName("appws.AppWsData$Chat").getDeclaredConstructor();
        make.setAccessible(true);
        for (int id = 3; id <= 35; id++) {
            Object chat = make.newInstance();
            set(chat, "AppChatID", id);
            set(chat, "AccountID", 101);
            set(chat, "ChatSubject", "Chat " + id);
            set(chat, "UserName", "Riya (Sales Desk)");
            set(chat, "created", LocalDateTime.now().minusDays(10).minusMinutes(id));
            seedChats().add(chat);
        }
        ActivityController<UserChatActivity> controller = openChats();
        UserChatActivity list = controller.get();
        // The first load stops at 30, one page, which leaves 5 chats for the next page.
        AppRun.waitUntil(() -> count(list) == 30);
        row(list, 0).findViewById(R.id.cardview).performLongClick();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // Scrolling far past the end triggers the load of the next page.
        rv.scrollBy(0, 100000);
        AppRun.waitUntil(() -> count(list) == 35);
        // Row 34 is bound only once it is scrolled into view; the oldest chat, id 35, ends the
        // list.
        rv.scrollToPosition(34);
        assertEquals("Chat 35", text(row(list, 34), R.id.subject));
        rv.scrollToPosition(0);
        // A visible checkbox on row 0 shows that the pick survived the page load.
        assertTrue(row(list, 0).findViewById(R.id.checkbox).isShown());

        // Pausing and resuming reloads the list, which drops back to the first page of 30.
        controller.pause().resume();
        AppRun.waitUntil(() -> count(list) == 30);
        assertTrue(row(list, 0).findViewById(R.id.checkbox).isShown());
        // Row 1 stays unmarked, so only the picked row keeps its mark.
        assertFalse(row(list, 1).findViewById(R.id.checkbox).isShown());
    }

    @Test
    public void newChatFormCreatesTheChatAndOpensIt() {
        ActivityController<UserChatActivity> list = openChats();
        // The email is left empty, and the save still succeeds.
        NewClientAdd_Chat form = fillForm(list.get(), "Mehta", "9876543210", "", "Chain length");
        AppRun.click(form, R.id.save);
        UserChatDetail chat = AppRun.next(UserChatDetail.class);
        assertEquals("Riya (Sales Desk)", AppRun.text(chat, R.id.title));
        assertTrue(form.isFinishing());

        chat.finish();
        // Reloading after the conversation closes shows three chats, with the new one at the top.
        list.pause().resume();
        AppRun.waitUntil(() -> count(list.get()) == 3);
        assertEquals("Chain length", text(row(list.get(), 0), R.id.subject));
    }

    @Test
    public void conversationSendsDeletesAndOpensTheSellersImage() {
        UserChatDetail chat = openChat1();
        ((EditText) chat.findViewById(R.id.ed_message)).setText("Send two pieces");
        AppRun.click(chat, R.id.send);
        // Five rows show that the sent message was added after the four seeded ones; the input box
        // must also be cleared.
        AppRun.waitUntil(() -> count(chat) == 5);
        assertEquals("Send two pieces", text(row(chat, 4), R.id.CustomerMsg));
        assertEquals("", AppRun.text(chat, R.id.ed_message));

        // Long-clicking the customer bubble of the new row picks it for deletion.
        row(chat, 4).findViewById(R.id.CustomerVisibility).performLongClick();
        deleteSelected(chat);
        AppRun.waitUntil(() -> count(chat) == 4);

        // Row 3 is the seller's message with a file. The image loads asynchronously, so the wait
        // also requires the dialog's image view.
        row(chat, 3).findViewById(R.id.otherdevurl).performClick();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplay) != null);
        ImageView img = ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplay);
        assertTrue(img.isShown());
        // A non-null bitmap shows that the image data arrived and was decoded.
        assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
    }

    /** An attachment opens by its type whatever the case of its name, and a text file reaches the WebView byte for byte. */
    @Test
    public void attachmentsOpenByTypeWhateverTheCaseAndTextArrivesWhole() throws Exception {
        // Message index 3 of the first seeded chat is the file message shown in row 3. Its fields
        // are changed before the screen loads.
        Object file = ((List<?>) field(seedChats().get(0), "messages")).get(3);
        set(file, "FileName", "BANGLE-DESIGN.PNG");
        UserChatDetail chat = openChat1();
        row(chat, 3).findViewById(R.id.otherdevurl).performClick();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog image = ShadowDialog.getLatestDialog();
        // An upper-case .PNG name still opens in the image view, with the WebView hidden.
        assertTrue(image.findViewById(R.id.imgDisplay).isShown());
        assertFalse(image.findViewById(R.id.webview).isShown());
        image.dismiss();

        set(file, "FileName", "rates.txt");
        set(file, "File", "/img/chat-rates.txt");
        // Tapped again after the file fields change; the wait ends when the latest dialog is no
        // longer the dismissed image dialog.
        row(chat, 3).findViewById(R.id.otherdevurl).performClick();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != image);
        // Reads the last loadData call recorded on the new dialog's WebView.
        ShadowWebView.LoadData shown = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview)).getLastLoadData();
        assertEquals("text/plain", shown.mimeType);
        assertEquals("base64", shown.encoding);
        // The base64 payload, decoded as UTF-8, must equal the file text exactly, including the
        // trailing newline.
        assertEquals("Making 12% off on #26 size bangles.\n",
                new String(android.util.Base64.decode(shown.data, android.util.Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void formRefusesEachMissingOrWrongField() {
        UserChatActivity list = openChats().get();
        // Each case gives name, mobile, email, subject and the expected toast, and each breaks one
        // field: an empty name, a 9-digit mobile, an email whose domain has no dot, or a blank
        // subject.
        String[][] cases = {
                {"", "9876543210", "", "Chain", "Name Is Required!"},
                {"Mehta", "987654321", "", "Chain", "Mobile Is Required!"},
                {"Mehta", "9876543210", "mehta@example", "Chain", "Invalid email address"},
                {"Mehta", "9876543210", "mehta@example.com", " ", "Subject Is Required!"}};
        for (String[] c : cases) {
            // A fresh form is opened from the same list for each case.
            NewClientAdd_Chat form = fillForm(list, c[0], c[1], c[2], c[3]);
            AppRun.click(form, R.id.save);
            // Gives the click time to post its toast before the toast is read.
            AppRun.idleFor(500);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // On every refusal the form stays open.
            assertFalse(form.isFinishing());
        }
    }

    @Test
    public void customerAndSellerMessagesShowOnTheirSidesUnderDayHeaders() {
        UserChatDetail chat = openChat1();
        // Rows 0 and 2 are customer messages and rows 1 and 3 are seller replies. The first two
        // fall on one day and the last two on a later day.
        View first = row(chat, 0), reply = row(chat, 1), nextDay = row(chat, 2), file = row(chat, 3);
        assertTrue(first.findViewById(R.id.CustomerVisibility).isShown());
        assertFalse(first.findViewById(R.id.developerVisibility).isShown());
        assertTrue(reply.findViewById(R.id.developerVisibility).isShown());
        assertFalse(reply.findViewById(R.id.CustomerVisibility).isShown());
        assertEquals("Riya (Sales Desk)", text(reply, R.id.developerName));
        // The first message is three days old, and its header shows that date as dd-MM-yyyy.
        assertEquals(daysAgo(3), text(first, R.id.taskmsgDate));
        // The reply falls on the same day as the message above it, so its header is hidden. The
        // next day's first row shows a header again.
        assertFalse(reply.findViewById(R.id.taskmsgDate).isShown());
        assertTrue(nextDay.findViewById(R.id.taskmsgDate).isShown());
        // The link shows the file name in lower case.
        assertEquals("bangle-design.png", text(file, R.id.otherdevurl));
    }

    @Test
    public void deleteSendsOnlyTheSelectedIdsAndBackClearsASelectionFirst() {
        UserChatDetail chat = openChat1();
        // With a pick active, back clears the selection and keeps the activity open.
        row(chat, 1).findViewById(R.id.developerVisibility).performLongClick();
        chat.onBackPressed();
        assertFalse(chat.isFinishing());
        assertFalse(chat.findViewById(R.id.delete).isShown());

        // Picks row 0, adds row 2, then toggles row 3 on and off. Only the two customer messages
        // are deleted, and the seller replies move up to rows 0 and 1.
        row(chat, 0).findViewById(R.id.CustomerVisibility).performLongClick();
        // Once a pick is active, a plain click adds a row to the selection.
        row(chat, 2).findViewById(R.id.CustomerVisibility).performClick();
        row(chat, 3).findViewById(R.id.developerVisibility).performClick();
        // A second click on the same row unpicks it.
        row(chat, 3).findViewById(R.id.developerVisibility).performClick();
        deleteSelected(chat);
        AppRun.waitUntil(() -> count(chat) == 2);
        assertEquals("Yes, two pieces are in stock.", text(row(chat, 0), R.id.developerMsg));
        assertEquals("Here is the design.", text(row(chat, 1), R.id.developerMsg));
    }

    private static ActivityController<UserChatActivity> openChats() {
        HomePage home = AppRun.login("9876543210");
        AppRun.click(home, R.id.li_chat);
        // The home screen only starts an intent, so the list activity is built from that intent
        // and gets its extras.
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(UserChatActivity.class, in).setup();
    }

    private static UserChatDetail openChat1() {
        UserChatActivity list = openChats().get();
        AppRun.waitUntil(() -> count(list) == 2);
        // Row 1 is the older chat, which holds the four seeded messages.
        row(list, 1).findViewById(R.id.cardview).performClick();
        UserChatDetail chat = AppRun.next(UserChatDetail.class);
        AppRun.waitUntil(() -> count(chat) == 4);
        return chat;
    }

    private static NewClientAdd_Chat fillForm(UserChatActivity list, String name, String mobile, String email, String subject) {
        // The floating button starts the form activity, which next then picks up.
        AppRun.click(list, R.id.fab);
        NewClientAdd_Chat form = AppRun.next(NewClientAdd_Chat.class);
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.subject)).setText(subject);
        return form;
    }

    private static void deleteSelected(Activity a) {
        // Fails early when nothing is picked, since the delete action shows only while a pick is
        // active.
        assertTrue(a.findViewById(R.id.delete).isShown());
        AppRun.click(a, R.id.delete);
        // Confirms with the positive button of the dialog that the delete click showed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static int count(Activity a) {
        // Counts adapter items, including rows that are not laid out.
        return ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** The row at a position, after a layout pass of the list. */
    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Robolectric does not lay out views by itself, so a 1080 by 1920 pass is forced first.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so an
        // off-screen row throws NullPointerException here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> seedChats() throws Exception {
        // Walks the fields data, seed and chats by name; adding to the list returned here changes
        // what later loads return.
        return (List<Object>) field(field(field(AppRun.server, "data"), "seed"), "chats");
    }

    private static void set(Object o, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static String daysAgo(int days) {
        // Uses the same dd-MM-yyyy form as the screens' date headers.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
