/*
 * Drives the cart, wishlist and order screens through their own buttons against the local server
 * AppRun starts, and checks what each screen then shows. Every test begins logged in on HomePage.
 * Tags reach the cart or wishlist through listing(), and each button tap waits for the toast that
 * the server's answer brings, so requests go out one at a time in row order. Rows are read only
 * after a forced measure and layout, and placeOrder walks the two SweetAlert dialogs that checkout
 * shows.
 */
package com.allenex.samorgold;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.ItemCart_activity;
import com.allenex.samorgold.activity.ItemWishlist_activity;
import com.allenex.samorgold.activity.OrderItem_list;
import com.allenex.samorgold.activity.Order_History;
import com.allenex.samorgold.activity.ProductListing;
import com.allenex.samorgold.helper.Constants;
import com.kofigyan.stateprogressbar.StateProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13 cart and order, J14 wishlist. Tags go in as a user puts them: HomePage category, then the
 * listing rows' cart and wishlist buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * The HomePage that setUp reaches; a new one for each test.
     */
    HomePage home;

    @Before
    public void setUp() {
        // The server must start first, because login reads the OTP it sent and Constants.local
        // must point at it before any request.
        AppRun.startServer();
        home = AppRun.login("9876543210");
    }

    /** Opens the first category and taps button id on the given listing rows (T1004, T1015, T1018, T1022...). */
    private void listing(int id, int... rows) {
        RecyclerView cats = home.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> cats.getAdapter() != null && cats.getAdapter().getItemCount() > 0);
        // The category tile opens its listing through its image view, not the whole row.
        row(cats, 0).findViewById(R.id.image).performClick();
        // next asserts that ProductListing was the screen started and builds it from that intent.
        RecyclerView list = AppRun.next(ProductListing.class).findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int r : rows) {
            // Each tap waits for its own toast, so the server gets the adds in row order.
            tap(row(list, r), id);
        }
    }

    private static View row(RecyclerView rv, int i) {
        // Under Robolectric a RecyclerView binds no rows until it is measured and laid out. The
        // fixed 1080x1920 size binds the first rows; a row outside that window has no holder and
        // fails here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps a button and waits for the toast the answer brings. */
    private static void tap(View row, int id) {
        // Cleared first, so a toast left from an earlier tap cannot end the wait.
        ShadowToast.reset();
        row.findViewById(id).performClick();
        AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView loaded(android.app.Activity screen, int rows) {
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        // Waits for an exact count, so it also waits out a removal: after remove, loaded(screen, n
        // - 1) blocks until the server's answer has reached the list.
        AppRun.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private ItemCart_activity openCart(HomePage from) {
        AppRun.click(from, R.id.opencart);
        return AppRun.next(ItemCart_activity.class);
    }

    /** Places the order from the cart screen and returns the number shown. */
    private static String placeOrder(ItemCart_activity cart, String remarks) {
        ((EditText) cart.findViewById(R.id.remarks)).setText(remarks);
        // With rows in the cart, checkout shows a confirmation dialog rather than sending the
        // order.
        AppRun.click(cart, R.id.btncheckout);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Are you sure you want to Confirm this Order?", text(confirm, cn.pedant.SweetAlert.R.id.title_text));
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming swaps in a second dialog once the order's answer is back, so waiting for a
        // new decor view waits for the server.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog().getWindow().getDecorView() != confirm);
        View done = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The result dialog's content text carries the order number the test compares with
        // history.
        String shown = text(done, cn.pedant.SweetAlert.R.id.content_text);
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return shown;
    }

    private RecyclerView history(HomePage from) {
        AppRun.click(from, R.id.orderhistory);
        RecyclerView list = AppRun.next(Order_History.class).findViewById(R.id.list);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Three tags go in, then one is removed and one is moved to the wishlist, checking counts and
     * weights at each step before ordering what remains.
     */
    @Test
    public void cartListsRemovesMovesAndPlacesTheOrder() {
        listing(R.id.addtocart, 0, 1, 2);
        ItemCart_activity cart = openCart(home);
        RecyclerView rv = loaded(cart, 3);
        assertEquals("3", AppRun.text(cart, R.id.totalitem));
        // The weight drops are worked numbers: 13.817 - 9.143 = 4.674 for the removed row 0, and
        // 9.143 - 5.397 = 3.746 for the tag moved next. That leaves 5.397 for the last one.
        assertEquals("13.817", AppRun.text(cart, R.id.totalweight));
        tap(row(rv, 0), R.id.remove);
        AppRun.waitUntil(() -> AppRun.text(cart, R.id.totalitem).equals("2"));
        assertEquals("9.143", AppRun.text(cart, R.id.totalweight));
        tap(row(rv, 0), R.id.addtowishlist);
        AppRun.waitUntil(() -> AppRun.text(cart, R.id.totalitem).equals("1"));
        assertEquals("5.397", AppRun.text(cart, R.id.totalweight));
        AppRun.click(cart, R.id.imgwishlist);
        // The moved tag is the old second row, T1015, which became row 0 after the removal.
        assertEquals("T1015", text(row(loaded(AppRun.next(ItemWishlist_activity.class), 1), 0), R.id.name));

        // cart is still the same screen, because the wishlist screen was opened on top of it.
        String shown = placeOrder(cart, "Deliver by Friday");
        assertTrue(shown, shown.startsWith("Order No : ORD-"));
        // A placed order leads back to HomePage and finishes the cart screen.
        HomePage back = AppRun.next(HomePage.class);
        assertTrue(cart.isFinishing());
        ItemCart_activity after = openCart(back);
        loaded(after, 0);
        assertTrue(after.findViewById(R.id.emptycart).isShown());
        RecyclerView orders = history(back);
        // The newest order leads the history, and its number matches the one the dialog showed.
        assertEquals(shown, "Order No : " + text(row(orders, 0), R.id.voucherno));
    }

    @Test
    public void wishlistListsRemovesAndMovesToTheCart() {
        listing(R.id.addtowishlist, 0, 1, 2);
        listing(R.id.addtocart, 3);
        // The badge reads Constants.CartCount, so the add must have been counted before the
        // wishlist screen opens.
        AppRun.waitUntil(() -> Constants.CartCount == 1);
        AppRun.click(home, R.id.imgwishlist);
        ItemWishlist_activity wishlist = AppRun.next(ItemWishlist_activity.class);
        RecyclerView rv = loaded(wishlist, 3);
        assertEquals("1", AppRun.text(wishlist, R.id.counting));
        // A title with width shows the header was laid out, not collapsed.
        assertTrue(wishlist.findViewById(R.id.title).getWidth() > 0);
        tap(row(rv, 0), R.id.remove);
        loaded(wishlist, 2);
        assertEquals("T1015", text(row(rv, 0), R.id.name));
        tap(row(rv, 0), R.id.addtowishlist);
        loaded(wishlist, 1);
        // Moving a wishlist tag to the cart raises CartCount from 1 to 2.
        AppRun.waitUntil(() -> Constants.CartCount == 2);
        // Lets delayed main-looper work run before the badge is read.
        AppRun.idleFor(1000);
        assertEquals("2", AppRun.text(wishlist, R.id.counting));
        AppRun.click(wishlist, R.id.opencart);
        ItemCart_activity cart = AppRun.next(ItemCart_activity.class);
        loaded(cart, 2);
        assertEquals("2", AppRun.text(cart, R.id.totalitem));
        // Back returns to the wishlist screen, whose list rv still refers to.
        AppRun.click(cart, R.id.back);
        tap(row(rv, 0), R.id.remove);
        loaded(wishlist, 0);
        assertTrue(wishlist.findViewById(R.id.emptycart).isShown());
    }

    /**
     * An empty cart shows its empty image and totals of 0 and 0.000, and the checkout tap opens no
     * dialog at all.
     */
    @Test
    public void anEmptyCartShowsItsOwnImageZeroTotalsAndOrdersNothing() {
        ItemCart_activity cart = openCart(home);
        loaded(cart, 0);
        ImageView empty = cart.findViewById(R.id.emptycart);
        assertTrue(empty.isShown());
        assertEquals(R.drawable.empty_cart, shadowOf(empty.getDrawable()).getCreatedFromResId());
        assertEquals("0", AppRun.text(cart, R.id.totalitem));
        assertEquals("0.000", AppRun.text(cart, R.id.totalweight));
        AppRun.click(cart, R.id.btncheckout);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** In a fresh process, Place Order tapped before the cart has come does nothing; once it has come, it asks. */
    @Test
    public void placeOrderTappedBeforeTheCartArrivesDoesNothing() throws Exception {
        // One tag in the cart, so the cart request will have something to return once answered.
        listing(R.id.addtocart, 0);
        Field shown = ItemCart_activity.class.getDeclaredField("lstProducts");
        shown.setAccessible(true);
        // Setting the static list to null puts the cart screen in the state it has in a new
        // process, before any answer.
        shown.set(null, null);
        ItemCart_activity cart;
        // The replacement answers only once the screen has been tapped.
        synchronized (AppRun.field(AppRun.server, "data")) {
            // Inside the block the cart answer is held back, so the checkout tap finds no products
            // and must show nothing.
            cart = openCart(home);
            AppRun.click(cart, R.id.btncheckout);
            assertNull(ShadowDialog.getLatestDialog());
        }
        // Leaving the block releases the answer; once the row is shown, checkout asks for
        // confirmation as usual.
        loaded(cart, 1);
        AppRun.click(cart, R.id.btncheckout);
        assertEquals("Are you sure you want to Confirm this Order?",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
    }

    /**
     * A tag moved from the cart must carry a wishlist id, or removing it from the wishlist would
     * fail. The toast and the empty list show that the removal worked.
     */
    @Test
    public void aTagMovedFromTheCartGetsAWishlistIdThatRemovesIt() {
        listing(R.id.addtocart, 0);
        ItemCart_activity cart = openCart(home);
        tap(row(loaded(cart, 1), 0), R.id.addtowishlist);
        loaded(cart, 0);
        AppRun.click(cart, R.id.imgwishlist);
        ItemWishlist_activity wishlist = AppRun.next(ItemWishlist_activity.class);
        tap(row(loaded(wishlist, 1), 0), R.id.remove);
        assertEquals("T1004 removed from wishlist", ShadowToast.getTextOfLatestToast());
        loaded(wishlist, 0);
    }

    /**
     * Two tags are ordered while a third waits in the wishlist. The order holds both at the first
     * progress state, and the wishlist keeps its tag.
     */
    @Test
    public void anOrderTakesTheCartsTagsAsPendingAndLeavesTheWishlist() {
        listing(R.id.addtocart, 0, 1);
        listing(R.id.addtowishlist, 2);
        ItemCart_activity cart = openCart(home);
        loaded(cart, 2);
        placeOrder(cart, "");
        HomePage back = AppRun.next(HomePage.class);
        RecyclerView orders = history(back);
        // The total column counts tags, so two cart tags give "2".
        assertEquals("2", text(row(orders, 0), R.id.total));
        row(orders, 0).findViewById(R.id.card).performClick();
        GridView items = AppRun.next(OrderItem_list.class).findViewById(R.id.list);
        AppRun.waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Rows of a GridView are built straight from its adapter, since the grid here is never
            // laid out.
            View item = items.getAdapter().getView(i, null, items);
            assertEquals(i == 0 ? "T1004" : "T1015", text(item, R.id.tagno));
            // State 1 of the progress bar is what a newly placed, pending tag shows.
            assertEquals(1, ((StateProgressBar) item.findViewById(R.id.mStepsView)).getCurrentStateNumber());
        }
        AppRun.click(back, R.id.imgwishlist);
        assertEquals("T1018", text(row(loaded(AppRun.next(ItemWishlist_activity.class), 1), 0), R.id.name));
    }
}
