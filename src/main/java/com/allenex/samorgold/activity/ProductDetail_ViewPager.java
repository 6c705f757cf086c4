/*
 * Shows a full-screen, screenshot-blocked pager of product tags decoded from shared preferences,
 * and keeps each page's cart and wishlist buttons in step with the server. A button click sends a
 * request. On a successful answer the callback changes the flag on the same App_Tag_Mast instance
 * the adapter shows, then calls notifyDataSetChanged, whose POSITION_NONE answer rebuilds the
 * pages, and then passes the tag to UpdateSourceList for the calling screen. The callbacks share
 * the fields lstProducts, adapter, progress1 and search, so onCreate must have set them before any
 * click.
 */
package com.allenex.samorgold.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.CommanServices.AppCartCount;
import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.ErrorHandler;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.App_Tag_Mast;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swipes through the tags the caller stored as Gson JSON in the "tempar" preferences, starting at
 * the position "barco". The cart and wishlist buttons send the same calls as the listing and hand
 * the changed tag back to the list named by "search".
 */
public class ProductDetail_ViewPager extends AppCompatActivity {
    ViewPager mPager;
    ImageView img_back;
    TextView tv_title;
    TextView tv_counting;
    CircleProgressBar progress1;
    /**
     * Decoded once in onCreate. The adapter holds this same list object, and RowInList reads its
     * flags.
     */
    ArrayList<App_Tag_Mast> lstProducts;
    SlidingImage_Adapter adapter;
    /**
     * Name of the calling screen from the "search" extra; UpdateSourceList picks its target by
     * comparing against it.
     */
    String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the pages out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.productdetail_viewpager);
        mPager = findViewById(R.id.pager);
        img_back = findViewById(R.id.back);
        tv_title = findViewById(R.id.title);
        tv_counting = findViewById(R.id.counting);
        progress1 = findViewById(R.id.progress);
        // A new palette colour is picked on every open, for the spinner that every request on this
        // screen uses.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        progress1.setColorSchemeColors(color);

        tv_title.setText("Product Detail");
        // Shows the count held when the screen opens; setCountingCall refreshes it after a cart
        // change.
        tv_counting.setText(Constants.CartCount + "");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        search = getIntent().getStringExtra("search");
        // With nothing stored, the default "[]" decodes to an empty list, so the pager has no
        // pages.
        String tempar = getSharedPreferences("tempar", Context.MODE_PRIVATE).getString("tempar", "[]");
        lstProducts = new Gson().fromJson(tempar, new TypeToken<ArrayList<App_Tag_Mast>>() {}.getType());
        adapter = new SlidingImage_Adapter(this, lstProducts);
        mPager.setAdapter(adapter);
        // barco defaults to 0, the first tag, when the extra is missing.
        mPager.setCurrentItem(getIntent().getIntExtra("barco", 0));
    }

    /**
     * One page a tag: image, TagNo, ItemName, weights, group, stock or order status, and the cart
     * and wishlist buttons. Fields the caller's list does not hold are hidden, and the buttons
     * only show for tags with a Barcode (order items have none).
     */
    public class SlidingImage_Adapter extends PagerAdapter {
        /**
         * Same list object as lstProducts, so a flag changed in a callback shows up when the pages
         * are rebuilt.
         */
        private ArrayList<App_Tag_Mast> IMAGES;
        private LayoutInflater inflater;
        private Context context;

        public SlidingImage_Adapter(Context context, ArrayList<App_Tag_Mast> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page layout returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        // Pages are built again on notifyDataSetChanged, so the buttons follow the changed flags.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching so that the page can be added at index 0 below. The
            // returned layout is also the page key used by isViewFromObject and destroyItem.
            View layout = inflater.inflate(R.layout.productdetail_view, view, false);
            // Final so the click listeners below can capture it; they act on this instance, which
            // is also the one in lstProducts.
            final App_Tag_Mast item = IMAGES.get(position);
            ImageView imageView = layout.findViewById(R.id.image);
            TextView tv_grosswt = layout.findViewById(R.id.grosswt);
            TextView tv_groupname = layout.findViewById(R.id.groupname);
            TextView tv_instock = layout.findViewById(R.id.instock);
            TextView tv_orderstatus = layout.findViewById(R.id.orderstatus);
            Button btn_cart = layout.findViewById(R.id.addtocart);
            Button btn_wishlist = layout.findViewById(R.id.addtowishlist);

            ((TextView) layout.findViewById(R.id.tagno)).setText(item.TagNo);
            ((TextView) layout.findViewById(R.id.itemname)).setText(item.ItemName);
            ((TextView) layout.findViewById(R.id.netwt)).setText("Net Wt : " + String.format("%.3f", item.NetWt) + " gm");
            // Weights print with three decimals in the default locale: a GrossWt of 12.5 shows
            // "Gross Wt : 12.500 gm". A gross weight of zero or below hides the line.
            tv_grosswt.setText("Gross Wt : " + String.format("%.3f", item.GrossWt) + " gm");
            tv_grosswt.setVisibility(item.GrossWt > 0 ? View.VISIBLE : View.GONE);
            tv_groupname.setText(item.GroupName);
            tv_groupname.setVisibility(TextUtils.isEmpty(item.GroupName) ? View.GONE : View.VISIBLE);
            tv_instock.setText(item.IsInStock ? "In Stock" : "Out Of Stock");
            // The stock text is hidden for tags without a Barcode, the same test that hides the
            // buttons.
            tv_instock.setVisibility(TextUtils.isEmpty(item.Barcode) ? View.GONE : View.VISIBLE);
            tv_orderstatus.setText("Status : " + item.OrderStatus);
            tv_orderstatus.setVisibility(TextUtils.isEmpty(item.OrderStatus) ? View.GONE : View.VISIBLE);

            // Tags with an ImageName load from the live host address followed by that name. The
            // spinner drawable is the placeholder, and noimage_samor replaces a failed load.
            if (!TextUtils.isEmpty(item.ImageName)) {
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                circularProgressDrawable.setStrokeWidth(5f);
                circularProgressDrawable.setCenterRadius(30f);
                // Started before it goes to Picasso so the placeholder animates while the image
                // loads.
                circularProgressDrawable.start();
                Picasso.with(context)
                        .load(new Session(context).getLiveIP() + item.ImageName)
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.noimage_samor)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.noimage_samor);
            }

            layout.findViewById(R.id.buttons).setVisibility(TextUtils.isEmpty(item.Barcode) ? View.GONE : View.VISIBLE);
            // Labels come from the current flags, which is why rebuilding the page after a change
            // flips them.
            btn_cart.setText(item.IsInCart ? "Remove From Cart" : "Add To Cart");
            btn_wishlist.setText(item.IsWishList ? "Remove From WishList" : "Add To WishList");
            btn_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the opposite of the current state: a tag already in the cart sends
                    // a removal.
                    UpdateCart(item, position, !item.IsInCart);
                }
            });
            btn_wishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wishlist uses one endpoint both ways; the AppWishListID in the server's
                    // answer decides the new state.
                    AddItemWishList(item, position);
                }
            });

            view.addView(layout, 0);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own layout view, so only the object returned by
            // instantiateItem matches.
            return view.equals(object);
        }
    }

    /**
     * Refreshes the cart badge the way ProductListing does: a fresh count, read 1000 ms later.
     */
    public void setCountingCall() {
        AppCartCount.GetCartCount(this, progress1);
        // The Handler uses the calling thread's looper. The badge shows Constants.CartCount as it
        // stands when the timer fires after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_counting.setText(Constants.CartCount + "");
            }
        }, 1000);
    }

    /**
     * Hands the changed tag back to the screen named by "search". A one-tag search from the
     * listing also says "ProductListing" with position 0, so the listing's row is found by
     * Barcode. The cart and the wishlist list only their own tags: there the tag is added or
     * removed at the row given by the tags before it that are still on that list.
     */
    void UpdateSourceList(App_Tag_Mast obj, int position, boolean cartChanged) {
        // A "search" value that matches none of the three names sends nothing back.
        if (search.equals("ProductListing")) {
            // Every listing row with the same Barcode is updated, not only the first one.
            for (int i = 0; i < ProductListing.lstProducts.size(); i++) {
                // obj always has a non-empty Barcode here, since its buttons only show when
                // Barcode is not empty.
                if (ProductListing.lstProducts.get(i).Barcode.equals(obj.Barcode)) {
                    ProductListing.setnewArraylist_InTagCatalogue(obj, i);
                }
            }
        } else if (search.equals("ItemCart_Activity") && cartChanged) {
            // The new flag picks "add" or "remove". The row is where the tag sits, or would sit,
            // among the cart tags before it.
            ItemCart_activity.setnewArraylist_InCart_Activity(obj, RowInList(position, true), obj.IsInCart ? "add" : "remove");
            // The listing's loadpagedata is set only after edits made from the cart or wishlist
            // screens; the listing path leaves it alone.
            ProductListing.loadpagedata = true;
        } else if (search.equals("ItemWishList_Activity") && !cartChanged) {
            ItemWishlist_activity.setnewArraylist_InWishlist_Activity(obj, RowInList(position, false), obj.IsWishList ? "add" : "remove");
            ProductListing.loadpagedata = true;
        }
    }

    /**
     * Counts the tags before position whose cart flag (or wishlist flag) is set. The tag at
     * position itself is not counted, so its own new flag does not move the row. Example: position
     * 3, with cart flags true, false, true before it, gives row 2.
     */
    int RowInList(int position, boolean cart) {
        int row = 0;
        for (int i = 0; i < position; i++) {
            if (cart ? lstProducts.get(i).IsInCart : lstProducts.get(i).IsWishList) {
                row++;
            }
        }
        return row;
    }

    /**
     * Adds the tag to the cart (AddToUserCart) or removes it (DeleteFromUserCart), with the
     * listing's body.
     */
    private void UpdateCart(final App_Tag_Mast obj, final int position, final boolean add) {
        try {
            JSONObject json = new JSONObject();
            json.put("Barcode", obj.Barcode);
            json.put("CatalogType", new Session(this).getCatalogueType());

            RequestSender sender = new RequestSender(this, 0, progress1);
            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {
                        // When HasError is true, the whole answer goes to ErrorHandler and the tag
                        // stays unchanged.
                        boolean isError = response.getBoolean("HasError");
                        if (isError) {
                            ErrorHandler handler = new ErrorHandler(ProductDetail_ViewPager.this);
                            handler.HandleErrors(response);
                        } else {
                            JSONArray jsonArray = response.getJSONArray("Messages");
                            // An answer without messages changes nothing: no flag, badge, page or
                            // caller update.
                            if (jsonArray.length() > 0) {
                                // Set to the requested state rather than toggled, so it matches
                                // the endpoint that was called.
                                obj.IsInCart = add;
                                Toast.makeText(ProductDetail_ViewPager.this, jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                                setCountingCall();
                                // The flag is set before the page refresh and the hand-back so
                                // both see the new value.
                                adapter.notifyDataSetChanged();
                                UpdateSourceList(obj, position, true);
                            }
                        }
                    } catch (JSONException ex) {
                        // A missing HasError or Messages key also lands here.
                        AppUtils.HandleError(ProductDetail_ViewPager.this, ex.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(ProductDetail_ViewPager.this, ex);
                }
            });
            // The endpoint follows add: true calls AddToUserCart, and false calls
            // DeleteFromUserCart.
            sender.send(new Session(this).getLiveIP() + Constants.WEB_URL + (add ? "AddToUserCart" : "DeleteFromUserCart"), json, true, true);
        } catch (Exception ex) {
            // Reached if building the body fails; no request is sent then.
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Toggles the tag on the wishlist with one endpoint. The current AppWishListID goes with the
     * Barcode, and the ID the server answers sets the new state.
     */
    private void AddItemWishList(final App_Tag_Mast object, final int position) {
        try {
            JSONObject json = new JSONObject();
            json.put("AppWishListID", object.AppWishListID);
            json.put("Barcode", object.Barcode);
            json.put("CatalogType", new Session(this).getCatalogueType());

            RequestSender sender = new RequestSender(this, 0, progress1);
            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {
                        boolean isError = response.getBoolean("HasError");
                        if (isError) {
                            ErrorHandler handler = new ErrorHandler(ProductDetail_ViewPager.this);
                            handler.HandleErrors(response);
                        } else {
                            JSONArray jsonArray = response.getJSONArray("Messages");
                            if (jsonArray.length() > 0) {
                                // Example: an answer of 57 marks the tag as listed, and 0 marks it
                                // as not listed. The ID is kept for the next toggle. A missing key
                                // throws before any flag changes or toast shows.
                                object.AppWishListID = response.getInt("AppWishListID");
                                object.IsWishList = object.AppWishListID > 0;
                                Toast.makeText(ProductDetail_ViewPager.this, jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                                // The page refresh and hand-back follow the update, as in
                                // UpdateCart. The badge is not refreshed because the cart did not
                                // change.
                                adapter.notifyDataSetChanged();
                                UpdateSourceList(object, position, false);
                            }
                        }
                    } catch (JSONException ex) {
                        AppUtils.HandleError(ProductDetail_ViewPager.this, ex.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(ProductDetail_ViewPager.this, ex);
                }
            });
            sender.send(new Session(this).getLiveIP() + Constants.WEB_URL + "AddToWishList", json, true, true);
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }
}
