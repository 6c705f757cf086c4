/*
 * Drives the product detail pager under Robolectric from three entry points: the category listing,
 * the listing's search dialog, and the cart and wishlist screens. Each test reaches the listing
 * through listing(), opens a detail by clicking a row or the search button, and toggles cart or
 * wishlist there. It then checks the state the screens share: the static
 * ProductListing.lstProducts list, the cart and wishlist adapters, toasts and totals. row() and
 * page() find the views to click: row() binds a fresh holder for a position, and page() searches
 * the pager's attached pages by tag number.
 */
package com.allenex.samorgold;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.ItemCart_activity;
import com.allenex.samorgold.activity.ItemWishlist_activity;
import com.allenex.samorgold.activity.ProductDetail_ViewPager;
import com.allenex.samorgold.activity.ProductListing;
import com.allenex.samorgold.model.App_Tag_Mast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: product detail, opened from the lists that hand it their tags.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * Runs before every test so that AppRun's server is up before login and the list loads.
     */
    @Before
    public void setUp() {
        AppRun.startServer();
    }

    @Test
    public void openFromListingSwipeAndAddToCart() {
        listing();
        // listing() waits for more than 2 products, which keeps middle + 1 in range: 3 entries
        // give middle 1 and next index 2, and 4 entries give 2 and 3.
        int middle = ProductListing.lstProducts.size() / 2;
        String next = ProductListing.lstProducts.get(middle + 1).TagNo;
        // Clicking the card of row middle should open the pager on that same position, as the
        // assert checks, so the pages follow the listing's order.
        row(ProductListing.recyclerView, middle).findViewById(R.id.card).performClick();
        ProductDetail_ViewPager detail = AppRun.next(ProductDetail_ViewPager.class);
        ViewPager pager = detail.findViewById(R.id.pager);
        assertEquals(middle, pager.getCurrentItem());

        // Moving to the next page keeps that page's view attached, so page() can find it by its
        // tag number.
        pager.setCurrentItem(middle + 1);
        page(detail, next).findViewById(R.id.addtocart).performClick();
        // The cart call finishes asynchronously, so the test waits on the shared list's flag
        // before it checks the toast and the button text.
        AppRun.waitUntil(() -> ProductListing.lstProducts.get(middle + 1).IsInCart);
        assertEquals(next + " added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals("Remove From Cart", ((TextView) page(detail, next).findViewById(R.id.addtocart)).getText().toString());
        // row() binds a new holder from the adapter's current data, so this image shows whether
        // the listing picked up the change made in the detail.
        ImageView rowCart = row(ProductListing.recyclerView, middle + 1).findViewById(R.id.addtocart);
        assertEquals(R.drawable.removecart, shadowOf(rowCart.getDrawable()).getCreatedFromResId());
        // idleFor runs inside the wait, so each poll lets pending work advance before the counter
        // is read; it should reach 1 for the one item added.
        AppRun.waitUntil(() -> {
            AppRun.idleFor(1000);
            return AppRun.text(detail, R.id.counting).equals("1");
        });
    }

    /** The search dialog of the listing hands over one tag at position 0: row 0 stays as it is. */
    @Test
    public void oneTagSearchFromListingChangesOnlyThatTagsRow() {
        ProductListing listing = listing();
        App_Tag_Mast first = ProductListing.lstProducts.get(0);
        String third = ProductListing.lstProducts.get(2).TagNo;
        // The search button opens a dialog whose text field takes the third product's tag; its
        // search image opens the detail for that tag.
        AppRun.click(listing, R.id.search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.acsearch)).setText(third);
        dialog.findViewById(R.id.img_search).performClick();
        ProductDetail_ViewPager detail = AppRun.next(ProductDetail_ViewPager.class);

        page(detail, third).findViewById(R.id.addtocart).performClick();
        // Row 2 is the one that changes, while row 0 keeps both its tag and its cart flag, so the
        // detail's single page at position 0 did not write over row 0.
        AppRun.waitUntil(() -> ProductListing.lstProducts.get(2).IsInCart);
        assertEquals(first.TagNo, ProductListing.lstProducts.get(0).TagNo);
        assertFalse(ProductListing.lstProducts.get(0).IsInCart);
    }

    /**
     * From the cart only cart changes reach the cart's list, from the wishlist only wishlist
     * changes reach the wishlist's; a tag put back returns to its row, the end of the list too.
     */
    @Test
    public void cartAndWishlistDetailsEditOnlyTheirOwnList() {
        ProductListing listing = listing();
        // Rows are added one at a time, each wait ending before the next click, so the cart holds
        // exactly two items when it opens.
        for (int i = 0; i < 2; i++) {
            final int r = i;
            row(ProductListing.recyclerView, r).findViewById(R.id.addtocart).performClick();
            AppRun.waitUntil(() -> ProductListing.lstProducts.get(r).IsInCart);
        }
        String last = ProductListing.lstProducts.get(1).TagNo;
        // The two net weights give the expected totals: firstWt alone after the removal, and
        // firstWt + lastWt once the tag is back, each formatted to three decimals.
        double firstWt = ProductListing.lstProducts.get(0).NetWt, lastWt = ProductListing.lstProducts.get(1).NetWt;
        AppRun.click(listing, R.id.recart);
        ItemCart_activity cart = AppRun.next(ItemCart_activity.class);
        RecyclerView cartList = cart.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> cartList.getAdapter() != null && cartList.getAdapter().getItemCount() == 2);
        // Row 1 is the second tag added, so the detail opens on the last entry of the cart's list.
        row(cartList, 1).performClick();
        ProductDetail_ViewPager detail = AppRun.next(ProductDetail_ViewPager.class);

        // On a tag already in the cart this button removes it, which leaves one row.
        page(detail, last).findViewById(R.id.addtocart).performClick();
        AppRun.waitUntil(() -> cartList.getAdapter().getItemCount() == 1);
        assertEquals(String.format("%.3f", firstWt), AppRun.text(cart, R.id.totalweight));
        // The wishlist add must leave the cart count at 1: from a detail opened in the cart,
        // wishlist changes don't reach the cart list.
        page(detail, last).findViewById(R.id.addtowishlist).performClick();
        AppRun.waitUntil(() -> (last + " added to wishlist").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cartList.getAdapter().getItemCount());
        // A second click puts the tag back, and it must return at row 1, the end of the list, with
        // count and weight restored.
        page(detail, last).findViewById(R.id.addtocart).performClick();
        AppRun.waitUntil(() -> cartList.getAdapter().getItemCount() == 2);
        assertEquals(last, ((TextView) row(cartList, 1).findViewById(R.id.name)).getText().toString());
        assertEquals("2", AppRun.text(cart, R.id.totalitem));
        assertEquals(String.format("%.3f", firstWt + lastWt), AppRun.text(cart, R.id.totalweight));

        // The wishlist now holds only the tag added above, so it opens with one row.
        AppRun.click(cart, R.id.imgwishlist);
        ItemWishlist_activity wishlist = AppRun.next(ItemWishlist_activity.class);
        RecyclerView wishList = wishlist.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> wishList.getAdapter() != null && wishList.getAdapter().getItemCount() == 1);
        row(wishList, 0).performClick();
        ProductDetail_ViewPager detail2 = AppRun.next(ProductDetail_ViewPager.class);

        // From the wishlist, the wishlist button removes the tag and empties the list.
        page(detail2, last).findViewById(R.id.addtowishlist).performClick();
        AppRun.waitUntil(() -> wishList.getAdapter().getItemCount() == 0);
        // The cart button still acts on the cart, removing the tag that was back in it, while the
        // wishlist count stays at 0.
        page(detail2, last).findViewById(R.id.addtocart).performClick();
        AppRun.waitUntil(() -> (last + " removed from cart").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, wishList.getAdapter().getItemCount());
        page(detail2, last).findViewById(R.id.addtowishlist).performClick();
        AppRun.waitUntil(() -> wishList.getAdapter().getItemCount() == 1);
    }

    /** Logs in and opens the first category of the home page: the listing with its first page. */
    static ProductListing listing() {
        HomePage home = AppRun.login("9876543210");
        RecyclerView categories = home.findViewById(R.id.recyclerview);
        // Row 0's image is clicked only after the category adapter exists and has rows.
        AppRun.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        row(categories, 0).findViewById(R.id.image).performClick();
        ProductListing listing = AppRun.next(ProductListing.class);
        // Waiting for more than 2 products guarantees that indices 0, 1 and 2 exist, and with them
        // middle + 1 used by the tests.
        AppRun.waitUntil(() -> ProductListing.lstProducts.size() > 2);
        return listing;
    }

    /**
     * Builds and binds a new holder instead of looking up an on-screen child, so it works for rows
     * off screen and reflects the adapter's data at the moment of the call. Clicks on its views
     * run whatever listeners binding attached.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The detail's page that shows this tag. */
    static View page(ProductDetail_ViewPager detail, String tagNo) {
        ViewPager pager = detail.findViewById(R.id.pager);
        // Only pages the pager holds as children are searched, so the tag's page must be attached;
        // otherwise an AssertionError ends the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.tagno)).getText().toString().equals(tagNo)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for " + tagNo);
    }
}
