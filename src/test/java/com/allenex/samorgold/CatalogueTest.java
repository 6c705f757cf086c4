/*
 * Drives home, search, catalogue, listing and filter screens through taps against the local
 * server, and checks both what they show and what the listing sends. Each test starts a fresh
 * server, and most then log in with MEHTA. The listing's tags are read from ProductListing's
 * static lstProducts and recyclerView. Its requests are read back from the log through sent(), and
 * the server's state is reached by reflection to change rights or hold answers back. A filter
 * round trip opens FilterActivity, records the starting intent in asked, and hands a result back
 * to the listing by hand.
 */
package com.allenex.samorgold;

import android.app.*;
import android.content.*;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.allenex.samorgold.activity.*;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.model.App_Tag_Mast;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpsServer;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;

import static com.allenex.samorgold.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J4-J11: home, searches, catalogues, product listing, filters, cart and wishlist buttons. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * The seeded account that has rights; 9123456780 is the one without.
     */
    static final String MEHTA = "9876543210";
    /**
     * The intent that started FilterActivity, kept so leave() can answer that exact request.
     */
    static Intent asked;

    @Before
    public void setUp() {
        startServer();
    }

    /**
     * Measures and lays out first so the row's holder exists; a 1920 square binds more rows than
     * CartTest's size.
     */
    static View row(RecyclerView rv, int i) {
        int spec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 1920, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Joins every row's text, each followed by a comma, so expected strings end in a trailing
     * comma, as in "Gents Ring,".
     */
    static String names(RecyclerView rv, int id) {
        String s = "";
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) s += ((TextView) row(rv, i).findViewById(id)).getText() + ",";
        return s;
    }

    static List<App_Tag_Mast> tags() {
        // The listing's static list, so tests see the tags it holds, even after the screen is
        // recreated.
        return ProductListing.lstProducts;
    }

    static String tagNos() {
        String s = "";
        for (App_Tag_Mast t : tags()) s += t.TagNo + ",";
        return s;
    }

    static Intent started() {
        // Takes the next started intent off the queue. The loop "while (started() != null);"
        // drains the queue so a later next() sees only new screens.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The last GetTagCatalogue request that ProductListing logged. */
    static String sent() {
        // The last request logged under this tag; an empty log fails here with an index error.
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("hoihbopiwyhy");
        return l.get(l.size() - 1).msg;
    }

    static RecyclerView categories(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    static ProductListing open(View tile) {
        tile.findViewById(R.id.image).performClick();
        ProductListing pl = next(ProductListing.class);
        // A listing counts as open once at least one tag has arrived.
        waitUntil(() -> tags().size() > 0);
        return pl;
    }

    /** Logs in and opens the first home category, Ladies Ring (seven tags in stock). */
    static ProductListing ladiesRing() {
        // Row 0 is read only after categories() has waited for home's list to fill.
        return open(row(categories(login(MEHTA)), 0));
    }

    static void search(HomePage home, String text) {
        ((EditText) home.findViewById(R.id.ed_search)).setText(text);
        click(home, R.id.tagsearch);
    }

    static void reloaded(int n) {
        // Waits for an exact size, so it also waits for a shrink after a filter.
        waitUntil(() -> tags().size() == n);
    }

    static Dialog dialog(Activity a, int icon) {
        click(a, icon);
        return ShadowDialog.getLatestDialog();
    }

    static void sort(Activity pl, int option) {
        // The option index picks a sort row; the order of the keys array in the paging test maps
        // indexes 0 to 4.
        shadowOf((ListView) dialog(pl, R.id.sortby).findViewById(R.id.lvOptions)).performItemClick(option);
    }

    /** Taps a row's cart or wishlist button, waits for its flag and returns the icon shown. */
    static int tap(int row, int button, boolean on) {
        // The row is laid out again after the click, because the answer may rebind it.
        row(ProductListing.recyclerView, row).findViewById(button).performClick();
        App_Tag_Mast t = tags().get(row);
        // Waits on the tag's own flag, not the icon, so the return value reflects the server's
        // answer.
        waitUntil(() -> (button == R.id.addtocart ? t.IsInCart : t.IsWishList) == on);
        return shadowOf(((ImageView) row(ProductListing.recyclerView, row).findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    static FilterActivity filters(ProductListing pl) {
        click(pl, R.id.filter);
        // Peeks rather than takes, so next() below still finds the same intent.
        asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return tab(next(FilterActivity.class), 0);
    }

    static FilterActivity tab(FilterActivity fa, int id) {
        // An id of 0 stays on the current tab.
        if (id != 0) click(fa, id);
        // Tabs show the progress view while fetching; the short idle lets posted list updates land
        // after it hides.
        waitUntil(() -> fa.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        idleFor(10);
        return fa;
    }

    /** Ticks the row named tick, if any; returns the list shown: hint, rows, * if checked. */
    static String list(FilterActivity fa, String tick) {
        ListView lv = fa.findViewById(R.id.lv_filter_items);
        String s = ((EditText) fa.findViewById(R.id.et_search)).getHint() + "|";
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            CheckBox cb = lv.getAdapter().getView(i, null, lv).findViewById(R.id.cbfilteritem);
            // Matching on "name (" ticks only the row with that exact name: "Signet" matches
            // "Signet (5)", and a null tick matches nothing.
            if (cb.getText().toString().startsWith(tick + " (")) cb.performClick();
            s += cb.getText() + (cb.isChecked() ? "*," : ",");
        }
        return s;
    }

    static String chips(FilterActivity fa) {
        return names(fa.findViewById(R.id.filteritemtag), R.id.txtView);
    }

    static void leave(FilterActivity fa, int button, ProductListing pl, int n) {
        click(fa, button);
        // The result is handed to the listing by hand, answering the request saved in asked, and
        // then the wait is for the listing to hold n tags.
        shadowOf(pl).receiveResult(asked, Activity.RESULT_CANCELED, null);
        reloaded(n);
    }

    /**
     * Two cart adds, then a second launch of home, check that the badge comes from the server and
     * not from memory.
     */
    @Test
    public void homeShowsNameBadgeCountdownAndCategories() {
        ladiesRing();
        tap(0, R.id.addtocart, true);
        tap(1, R.id.addtocart, true);
        waitUntil(() -> Constants.CartCount == 2);
        // Resets the count as a new process would, so the "2" must be fetched again.
        Constants.CartCount = 0;
        while (started() != null) ;
        // launch starts again from Validatetoken, which goes straight to HomePage for an account
        // already logged in.
        HomePage home = launch(HomePage.class);
        assertEquals(6, categories(home).getAdapter().getItemCount());
        waitUntil(() -> text(home, R.id.counting).equals("2"));
        assertEquals("Mehta Jewellers", text(home, R.id.partyname));
        idleFor(1000);
        String left = text(home, R.id.tvday) + " " + text(home, R.id.tvhours) + " " + text(home, R.id.tvminute) + " " + text(home, R.id.tvsecond);
        // Allows for test time: the countdown shows 29 days, 23 hours and 50 to 59 minutes.
        assertTrue(left, left.matches("29 23 5\\d [0-5]\\d"));
    }

    /** Rights that have ended, or that end while home is open, leave home for the rights request. */
    @Test
    public void endedRightsLeaveHomeForTheRightsRequest() throws Exception {
        // An end one minute in the past sends home to the rights request right after login.
        rightsEndIn(-60);
        HomePage home = login(MEHTA);
        next(Rights_Request.class);
        assertTrue(home.isFinishing());

        // This time the rights end six seconds after home opens.
        rightsEndIn(6);
        HomePage open = launch(HomePage.class);
        categories(open);
        assertFalse(open.isFinishing());
        // Each poll moves the looper clock one second, so home's countdown reaches the end after
        // about six polls.
        waitUntil(() -> {
            idleFor(1000);
            return open.isFinishing();
        });
        next(Rights_Request.class);
    }

    /** Moves the end of Mehta's rights on the replacement to now plus the given seconds. */
    static void rightsEndIn(long seconds) throws Exception {
        // Walks the server's fields to the first seeded account's rights; the doc comment names
        // which account that is.
        Object rights = field(((List<?>) field(field(field(server, "data"), "seed"), "accounts")).get(0), "rights");
        Field to = rights.getClass().getDeclaredField("to");
        to.setAccessible(true);
        // Whole seconds, with nanoseconds cleared, so the countdown lands on an exact second.
        to.set(rights, LocalDateTime.now().withNano(0).plusSeconds(seconds));
    }

    @Test
    public void accountWithoutRightsGetsTheRequestPanel() {
        HomePage home = login("9123456780");
        // Waits for the request panel, since the rights answer arrives after login.
        waitUntil(() -> home.findViewById(R.id.showrights).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void homeSearchOpensDetailOrListingOrSaysSo() {
        HomePage home = login(MEHTA);
        // Blank text is rejected with a toast and sends nothing.
        search(home, "  ");
        assertEquals("Please Enter Search Text", ShadowToast.getTextOfLatestToast());
        search(home, "nothing");
        waitUntil(() -> "No Data Available!".equals(ShadowToast.getTextOfLatestToast()));
        while (started() != null) ;
        search(home, "T1001");
        Intent[] in = new Intent[1];
        waitUntil(() -> (in[0] = started()) != null);
        assertEquals(new ComponentName(home, ProductDetail_ViewPager.class), in[0].getComponent());
        // A single matching tag opens the detail pager at index 0, tagged as coming from HomePage.
        assertEquals(0, in[0].getIntExtra("barco", -1));
        assertEquals("HomePage", in[0].getStringExtra("search"));
        search(home, "Ring");
        next(ProductListing.class);
        // "Ring" matches 12 tags, each of whose item name ends in "Ring".
        reloaded(12);
        for (App_Tag_Mast t : tags()) assertTrue(t.ItemName.endsWith("Ring"));
    }

    @Test
    public void drawerCataloguesListTheirCategoriesThatOpenTheirListing() {
        HomePage home = login(MEHTA);
        categories(home); // the rights, which name the catalogue's level, have arrived
        click(home, R.id.tv_tagcatalogue);
        ItemList_Activity tag = next(ItemList_Activity.class);
        assertEquals(6, categories(tag).getAdapter().getItemCount());
        // Home's rights name the level, which is why categories(home) must come first.
        assertEquals("Item", text(tag, R.id.title));
        click(home, R.id.tv_designcatalogue);
        ItemList_Activity design = next(ItemList_Activity.class);
        RecyclerView rv = categories(design);
        assertEquals("Ladies Ring,Gents Ring,Rope Chain,Plain Bangle,", names(rv, R.id.itemname));
        // The cart icon on the catalogue starts the cart screen; started() takes it off the queue
        // so open() below finds the listing.
        click(design, R.id.opencart);
        assertEquals(new ComponentName(design, ItemCart_activity.class), started().getComponent());
        ProductListing pl = open(row(rv, 1));
        // Gents Ring holds one tag, D-204.
        assertEquals("D-204,", tagNos());
        assertEquals("Gents Ring", text(pl, R.id.itemname));
        waitUntil(() -> ((ImageView) pl.findViewById(R.id.expandedImage)).getDrawable() instanceof TransitionDrawable);
    }

    @Test
    public void listingPagesByThirtyUntilTheEndAndSortsFromPageOne() {
        search(login(MEHTA), "T10");
        ProductListing pl = next(ProductListing.class);
        // The first page holds 30 tags, and scrolling to the end fetches page 2 with the last 3 of
        // 33.
        reloaded(30);
        ProductListing.recyclerView.scrollBy(0, 100000);
        reloaded(33);
        assertTrue(sent().contains("PageNo=2") && sent().contains("\"SearchText\":\"T10\""));
        // Scrolling up and down again at the end sends nothing more; the log still holds just two
        // requests.
        ProductListing.recyclerView.scrollBy(0, -500);
        ProductListing.recyclerView.scrollBy(0, 100000);
        idleFor(100);
        assertEquals(2, ShadowLog.getLogsForTag("hoihbopiwyhy").size());
        // keys and first run in the same order as the sort options, 0 to 4.
        String[] keys = {"Weight-desc", "Weight", "Tag", "Tag-desc", "new"}, first = {"T1020", "T1026", "T1001", "T1035", "T1018"};
        for (int k = 0; k < 5; k++) {
            sort(pl, k);
            reloaded(30);
            // Each sort starts again at page 1 and keeps the search text.
            assertTrue(sent().contains("PageNo=1") && sent().contains("\"SortBy\":\"" + keys[k] + "\"") && sent().contains("T10"));
            assertEquals(first[k], tags().get(0).TagNo);
        }
    }

    /** A page answer the listing cannot read shows an error, and the next scroll asks for that page again. */
    @Test
    public void listingAsksAgainForAPageItCouldNotRead() throws Exception {
        search(login(MEHTA), "T10");
        next(ProductListing.class);
        reloaded(30);
        HttpsServer https = (HttpsServer) field(server, "server");
        // One answer has no fields at all; the other claims 33 items but holds a tag with none of
        // its fields.
        for (String answer : new String[]{"{}", "{\"HasError\":false,\"ErrorCode\":0,\"Messages\":[],\"TotalItems\":33,\"Tags\":[{}]}"}) {
            // While registered, the longer path takes these requests ahead of the server's own
            // handler.
            HttpContext unreadable = https.createContext("/WS/GetTagCatalogue", ex -> {
                byte[] b = ("{\"GetTagCatalogueResult\":" + answer + "}").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            // Kept so the wait sees a new error dialog rather than an old one.
            Dialog shown = ShadowDialog.getLatestDialog();
            ProductListing.recyclerView.scrollBy(0, -500);
            ProductListing.recyclerView.scrollBy(0, 100000);
            waitUntil(() -> ShadowDialog.getLatestDialog() != shown);
            // With the context removed, the server answers normally again.
            https.removeContext(unreadable);
        }
        ProductListing.recyclerView.scrollBy(0, -500);
        ProductListing.recyclerView.scrollBy(0, 100000);
        // The page that failed is fetched again, reaching all 33 tags.
        reloaded(33);
    }

    /** A sort picked while a page is still on its way loads the new order, not the old page. */
    @Test
    public void sortPickedWhileAPageIsPendingLoadsTheNewOrder() throws Exception {
        ProductListing pl = ladiesRing();
        // Holding the server's data lock keeps the first sort's page pending while the second sort
        // is picked.
        synchronized (field(server, "data")) {
            sort(pl, 0);
            sort(pl, 1);
        }
        reloaded(7);
        // Extra idle time, so a late first-sort page would show up as a wrong size or order.
        idleFor(100);
        assertEquals(7, tags().size());
        // Option 1 sorts by weight, ascending, so each NetWt is no less than the one before it.
        for (int i = 1; i < 7; i++) assertTrue(tags().get(i - 1).NetWt <= tags().get(i).NetWt);
    }

    @Test
    public void listingShowsItsProductsAgainWhenRecreated() {
        row(categories(login(MEHTA)), 0).findViewById(R.id.image).performClick();
        Intent in = started();
        assertEquals(ProductListing.class.getName(), in.getComponent().getClassName());
        // The activity is built from the real intent so it can be recreated with that same intent.
        ActivityController<ProductListing> c = Robolectric.buildActivity(ProductListing.class, in).setup();
        reloaded(7);
        c.recreate();
        waitUntil(() -> ProductListing.recyclerView.getAdapter() != null && ProductListing.recyclerView.getAdapter().getItemCount() == 7);
        assertEquals("T1004", ((TextView) row(ProductListing.recyclerView, 0).findViewById(R.id.tagno)).getText().toString());
    }

    @Test
    public void listingSearchDialogIgnoresBlankAndKeepsTheTextOnReload() {
        ProductListing pl = ladiesRing();
        Dialog d = dialog(pl, R.id.search);
        d.findViewById(R.id.img_search).performClick();
        // A blank search closes the dialog without opening anything.
        assertFalse(d.isShowing());
        d = dialog(pl, R.id.search);
        ((EditText) d.findViewById(R.id.acsearch)).setText("Ring");
        d.findViewById(R.id.img_search).performClick();
        ProductListing found = next(ProductListing.class);
        reloaded(12);
        // A sort on the search result keeps "Ring", so it still lists 12 tags, now lightest first.
        sort(found, 1);
        waitUntil(() -> sent().contains("\"SortBy\":\"Weight\""));
        reloaded(12);
        assertEquals("T1026", tags().get(0).TagNo);
    }

    @Test
    public void filtersNarrowTheListingKeepChoicesAcrossTabsAndClearKeepsTheCategory() {
        ProductListing pl = ladiesRing();
        FilterActivity fa = filters(pl);
        list(fa, "Gents Ring");
        // Ticking Gents Ring alongside Ladies Ring lists the styles of both, and Signet gets
        // ticked here.
        assertEquals("Search Style|Stone Ring (5),Plain Ring (2),Signet (5)*,", list(tab(fa, R.id.fl_itemsub), "Signet"));
        tab(fa, R.id.fl_option);
        ((Spinner) fa.findViewById(R.id.sp_option)).setSelection(2);
        assertEquals("Search Style|Stone Ring (6),Plain Ring (2),Signet (5)*,", list(tab(fa, R.id.fl_itemsub), null));
        leave(fa, R.id.tv_apply, pl, 5);
        assertTrue(sent().contains("ItemID\":\"1,2\"") && sent().contains("SubItemID\":\"3\"") && sent().contains("\"StockStatus\":3"));
        fa = tab(filters(pl), R.id.fl_weight);
        assertEquals("7-9", text(fa, R.id.tv_minweight) + "-" + text(fa, R.id.tv_maxweight));
        RangeSeekBar bar = fa.findViewById(R.id.rangeSeekbar);
        int y = bar.getHeight() / 2, x = bar.getWidth();
        while (!bar.isPressed()) bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, --x, y, 0));
        // Releasing at 3/5 of that x sets the max so the chip reads "7 - 8 gm.".
        bar.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x * 3 / 5, y, 0));
        assertEquals("Ladies Ring,Gents Ring,Signet,7 - 8 gm.,", chips(fa));
        leave(fa, R.id.tv_apply, pl, 4);
        assertEquals("T1003,T1010,T1028,T1035,", tagNos());
        fa = filters(pl);
        // Chip 2 is Signet; deleting it drops the style pick.
        row(fa.findViewById(R.id.filteritemtag), 2).findViewById(R.id.deletetag).performClick();
        assertEquals("Ladies Ring,Gents Ring,7 - 8 gm.,", chips(fa));
        // Clear keeps only the listing's own category, ItemID 1, and drops the weight bound to 0.
        leave(fa, R.id.tv_clear, pl, 8);
        assertTrue(sent().contains("ItemID\":\"1,\"") && sent().contains("\"MaxNetWt\":0"));
    }

    /** Picks made before a tab switch refetches the lists still reach the listing on Apply. */
    @Test
    public void applyAfterRefetchedListsKeepsTheGroupAndProductPicks() {
        HomePage home = login(MEHTA);
        search(home, "BC");
        ProductListing pl = next(ProductListing.class);
        waitUntil(() -> tags().size() > 0);
        FilterActivity fa = filters(pl);
        // The group pick refetches the product list, which then offers Rings and Chains.
        list(tab(fa, R.id.fl_itemgroup), "Gold 18K");
        assertEquals("Search Products|Rings (5),Chains (3)*,", list(tab(fa, R.id.fl_product), "Chains"));
        tab(fa, R.id.fl_option);
        ((Spinner) fa.findViewById(R.id.sp_option)).setSelection(1);
        tab(fa, R.id.fl_weight);
        leave(fa, R.id.tv_apply, pl, 2);
        // Group 2 and product 2 must still be in the request after the stock and weight tabs were
        // visited.
        assertTrue(sent(), sent().contains("ItemGroupID\":\"2\"") && sent().contains("ProductID\":\"2\""));
        assertEquals("Chains", text(pl, R.id.itemname));
    }

    /** Opening the stock tab is no change: leaving it asks the server for nothing. */
    @Test
    public void openingTheStockTabChangesNothing() throws Exception {
        FilterActivity fa = tab(filters(ladiesRing()), R.id.fl_option);
        // With answers held back, a tab switch that needed a fetch would leave progress visible.
        synchronized (field(server, "data")) {
            click(fa, R.id.fl_itemsub);
            assertNotEquals(View.VISIBLE, fa.findViewById(R.id.progress).getVisibility());
        }
        // The style list is unchanged and nothing is ticked.
        assertEquals("Search Style|Stone Ring (5),Plain Ring (2),", list(fa, null));
    }

    @Test
    public void cartButtonAddsAndRemovesWithItsIconAndTheBadge() {
        ProductListing pl = ladiesRing();
        tap(0, R.id.addtocart, true);
        // Each button's icon follows the tag's flag: removecart once added, addtocartgrey once
        // taken out.
        assertEquals(R.drawable.removecart, tap(1, R.id.addtocart, true));
        waitUntil(() -> text(pl, R.id.counting).equals("2"));
        assertEquals(R.drawable.addtocartgrey, tap(0, R.id.addtocart, false));
        waitUntil(() -> text(pl, R.id.counting).equals("1"));
        assertEquals("T1004 removed from cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wishlistButtonAddsAndRemoves() {
        ladiesRing();
        tap(0, R.id.addtowishlist, true);
        assertEquals(R.drawable.removewishlist, tap(1, R.id.addtowishlist, true));
        // A tag added to the wishlist gets a positive wishlist id from the answer, which a later
        // removal needs.
        assertTrue(tags().get(1).AppWishListID > 0);
        assertEquals(R.drawable.addwishlist_itemlisting, tap(0, R.id.addtowishlist, false));
        assertEquals("T1004 removed from wishlist", ShadowToast.getTextOfLatestToast());
    }
}
