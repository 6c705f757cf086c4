/*
 * Tests order history: the search by dates, the tags of one order with their status steps, the
 * remaining-time item and its ticking dialog, and the move to Rights_Request. openHistory logs in,
 * waits for the home screen's categories and empties the started intents. It then opens
 * Order_History from the drawer, sets the from date 30 days back in the date picker and searches
 * until the expected rows appear. openOrder taps a row into OrderItem_list. layout forces a
 * measure and layout of the window, because rows and grid children exist only after it.
 */
package com.allenex.samorgold;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.OrderItem_list;
import com.allenex.samorgold.activity.Order_History;
import com.allenex.samorgold.activity.ProductDetail_ViewPager;
import com.allenex.samorgold.activity.Rights_Request;
import com.kofigyan.stateprogressbar.StateProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16: order history by dates, an order's detail with its status steps and history, the
 * remaining-time menu and timer, and Rights_Request when the rights have ended or were never given.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Before
    public void setUp() {
        AppRun.startServer();
    }

    @Test
    public void historyDetailStatusHistoryAndTimer() throws Exception {
        Order_History history = openHistory(AppRun.login("9876543210"));
        View row = row(history, 0);
        // The newest order, ORD-1002, is listed first with a total of 2.
        assertEquals("ORD-1002", ((TextView) row.findViewById(R.id.voucherno)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.total)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.voucherdate)).getText().toString().matches("\\d\\d-\\d\\d-\\d{4}"));
        assertTimerTicks(history);

        // Row 1 is the other order, whose three tags fill the grid.
        OrderItem_list detail = openOrder(history, 1);
        GridView tags = detail.findViewById(R.id.list);
        // getChildCount counts only laid-out children, which openOrder's layout pass provides.
        assertEquals(3, tags.getChildCount());
        View tag = tags.getChildAt(0);
        assertEquals("T1003", ((TextView) tag.findViewById(R.id.tagno)).getText().toString());
        assertEquals("Gents Ring", ((TextView) tag.findViewById(R.id.name)).getText().toString());
        assertEquals("7.570 gm", ((TextView) tag.findViewById(R.id.weight)).getText().toString());

        tag.findViewById(R.id.statusdetail).performClick();
        Dialog statusDialog = ShadowDialog.getLatestDialog();
        GridView steps = statusDialog.findViewById(R.id.list);
        // Five steps, the last of them Bill Generated.
        assertEquals(5, steps.getAdapter().getCount());
        View last = steps.getAdapter().getView(4, null, steps);
        assertEquals("Bill Generated", ((TextView) last.findViewById(R.id.status)).getText().toString());
        // The status dialog is closed before the detail screen's timer is checked.
        statusDialog.findViewById(R.id.back).performClick();
        assertTimerTicks(detail);

        tag.findViewById(R.id.cardview).performClick();
        // Tapping a tag card starts the product detail screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetail_ViewPager.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachStatusSetsItsStep() {
        Order_History history = openHistory(AppRun.login("9876543210"));
        Map<String, Integer> steps = new HashMap<>();
        // Visits both orders and maps each tag number to its progress bar's current step.
        for (int order = 0; order < 2; order++) {
            GridView tags = openOrder(history, order).findViewById(R.id.list);
            for (int i = 0; i < tags.getChildCount(); i++) {
                View tag = tags.getChildAt(i);
                steps.put(((TextView) tag.findViewById(R.id.tagno)).getText().toString(),
                        ((StateProgressBar) tag.findViewById(R.id.mStepsView)).getCurrentStateNumber());
            }
        }
        // T1025 Pending, T1005 Karigar Issued, T1020 Karigar Received, T1010 Tag Generated, T1003 Bill Generated
        assertEquals(Map.of("T1025", 1, "T1005", 2, "T1020", 3, "T1010", 4, "T1003", 5), steps);
    }

    @Test
    public void rightsNeverGivenOrEndedOpenRightsRequest() {
        // Logs in with a second mobile number; its first tap on order history must lead to
        // Rights_Request.
        HomePage home = AppRun.login("9123456780");
        AppRun.idleFor(1000);
        // Empties the intents that login started, so the next read is the one from the
        // order-history click.
        drain();
        AppRun.click(home, R.id.orderhistory);
        // The intent goes through delivered first, so its string extras are new copies, as they
        // would be on a device.
        assertOpensRightsRequest(Order_History.class, delivered(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        // The server's rights run 30 days from its start, so an ended date is handed over as HomePage would.
        String ended = "01-01-2020 00:00:00";
        // Each screen checks the time extra itself; the order detail also gets an order id as a
        // long.
        assertOpensRightsRequest(Order_History.class, new Intent(home, Order_History.class).putExtra("time", ended));
        assertOpensRightsRequest(OrderItem_list.class, new Intent(home, OrderItem_list.class).putExtra("time", ended).putExtra("id", 1L));
    }

    /** A page the app can't read leaves the search usable: the next search lists the orders. */
    @Test
    public void searchAgainAfterAnUnreadableAnswer() {
        Order_History history = openHistory(AppRun.login("9876543210"));
        RecyclerView list = history.findViewById(R.id.list);
        // Names the call whose answer the app must fail to read; setting it back to null restores
        // normal answers.
        AppRun.server.unreadable = "GetOrderHistoryClient";
        AppRun.click(history, R.id.search);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The failed search leaves the list empty and shows a dialog.
        assertEquals(0, list.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();
        AppRun.server.unreadable = null;
        AppRun.click(history, R.id.search);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    /** The next page comes when the list is scrolled to its end, and the list stays where it was. */
    @Test
    @SuppressWarnings("unchecked")
    public void nextPageKeepsTheListWhereItWas() throws Exception {
        List<Object> orders = (List<Object>) AppRun.field(AppRun.field(AppRun.field(AppRun.server, "data"), "seed"), "orders");
        // Adds 30 copies of the first order, for 32 in all. The first page holds 30, and the other
        // 2 come with the next page.
        for (int i = 0; i < 30; i++) {
            orders.add(orders.get(0));
        }
        Order_History history = openHistory(AppRun.login("9876543210"), 30);
        RecyclerView list = history.findViewById(R.id.list);
        layout(history);
        list.scrollBy(0, 100000);
        // The first visible position after the scroll must be the same once the next page is
        // appended.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 32);
        layout(history);
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    private static Order_History openHistory(HomePage home) {
        return openHistory(home, 2);
    }

    /** From HomePage's drawer to Order History, with the orders of the last 30 days listed. */
    private static Order_History openHistory(HomePage home, int rows) {
        // HomePage asks for the categories once the rights have come.
        RecyclerView categories = home.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        // Idle time lets the home screen's pending work finish, and drain empties earlier intents
        // so that next picks up Order_History.
        AppRun.idleFor(1000);
        drain();
        AppRun.click(home, R.id.orderhistory);
        Order_History history = AppRun.next(Order_History.class);
        AppRun.click(history, R.id.fdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        // A from date 30 days back covers the seeded orders.
        from.add(Calendar.DAY_OF_MONTH, -30);
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle applies the picked date before the search.
        AppRun.idleFor(10);
        AppRun.click(history, R.id.search);
        RecyclerView list = history.findViewById(R.id.list);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return history;
    }

    private static OrderItem_list openOrder(Order_History history, int position) {
        row(history, position).findViewById(R.id.card).performClick();
        OrderItem_list detail = AppRun.next(OrderItem_list.class);
        AppRun.waitUntil(() -> ((GridView) detail.findViewById(R.id.list)).getAdapter() != null);
        layout(detail);
        return detail;
    }

    private static View row(Order_History history, int position) {
        layout(history);
        // findViewByPosition returns null for a row that is not laid out.
        return ((RecyclerView) history.findViewById(R.id.list)).getLayoutManager().findViewByPosition(position);
    }

    /** The remaining-time item in the action bar counts the days, and its dialog ticks. */
    private static void assertTimerTicks(Activity activity) throws InterruptedException {
        // The action item sits in the window's decor view, so it is looked up from there rather
        // than from the content.
        TextView item = activity.getWindow().getDecorView().findViewById(R.id.remaingtime);
        // The rights end 30 days after the server started, to the second: 29 days and some, or 30.
        assertTrue(item.getText().toString(), item.getText().toString().trim().matches("29 day|30 day"));
        item.performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        TextView time = timer.findViewById(R.id.timer);
        String shown = time.getText().toString();
        // Before the seconds, the dialog shows either 29 Day 23 or 30 Day 00.
        assertTrue(shown, shown.matches("(29 Day 23|30 Day 00) : .*"));
        // A real sleep of over a second moves the wall clock before the looper idles, so the shown
        // time must change.
        Thread.sleep(1100);
        AppRun.idleFor(1000);
        assertNotEquals(shown, time.getText().toString());
        timer.dismiss();
    }

    private static void assertOpensRightsRequest(Class<? extends Activity> screenClass, Intent intent) {
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        AppRun.next(Rights_Request.class);
        // After starting Rights_Request, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    /** The intent as the app's process receives it on a device: its string extras are new copies. */
    private static Intent delivered(Intent intent) {
        for (String key : intent.getExtras().keySet()) {
            if (intent.getExtras().get(key) instanceof String) {
                // new String gives a distinct object with the same characters, as a string read
                // back from a parcel would be.
                intent.putExtra(key, new String(intent.getStringExtra(key)));
            }
        }
        return intent;
    }

    private static void drain() {
        // The loop body is empty: each call removes one started intent, until none are left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Same 1080 by 1920 pass as in ChatTest's row helper. Without it, RecyclerView and
        // GridView have no child views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }
}
