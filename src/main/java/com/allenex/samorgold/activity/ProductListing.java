/*
 * Shows a paged, vertically scrolling list of catalogue tags fetched from the server's
 * GetTagCatalogue endpoint, 30 per page. onCreate builds the filter set from the launching
 * screen's filters or from search text. GetStoreItems then posts the filters and page number, and
 * onResultGetProducts appends the returned page to the static lstProducts that the adapter draws
 * from. The scroll listener, sorting dialog, activity results and resume path all drive the same
 * cycle: reset paging and HasMoreItems, clear the list, then call GetStoreItems. The
 * isProductsLoading flag keeps at most one page request in flight, and static methods let the list
 * be replaced or updated in place from outside the activity.
 */
package com.allenex.samorgold.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenex.samorgold.Adpter.GridAdapterListView;
import com.allenex.samorgold.CommanServices.AppCartCount;
import com.allenex.samorgold.CommanServices.AppSearchData;
import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.Filters;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.App_Tag_Mast;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListing extends AppCompatActivity {
    TextView tv_title;
    TextView tv_counting;
    ImageView img_back;
    ImageView img_filter;
    ImageView img_wishlist;
    ImageView img_search;
    ImageView img_soryby;
    TextView tv_itemname;
    RelativeLayout Ri_headeimage,Re_cart;
    int displaywidth;
    int displayheight;
    private Menu menu;
    /**
     * Held statically so the static update methods and the scroll callback can reach the list
     * view; the annotation only silences the lint warning about a static view.
     */
    @SuppressLint("StaticFieldLeak")
    public static RecyclerView recyclerView;
    public static Boolean sorted = false;
    public static Boolean filtered = false;
    public boolean showErrors = true;
    public boolean showProcess = true;
    /**
     * Filters sent with every page request; onCreate replaces it with a clone of the launching
     * screen's filters or with a new search-only set, and sorting writes SortBy into it.
     */
    public static Filters filtersObj;
    CircleProgressBar progress1;
    /**
     * Backing list shared with the adapter; pages are appended to it, and it is cleared whenever
     * paging restarts at page 1.
     */
    public static ArrayList<App_Tag_Mast> lstProducts;
    ArrayList<App_Tag_Mast> lstSearchitem;
    public GridAdapterListView RecyclerViewProductsAdapter;
    /**
     * Becomes false once the loaded count equals the server's TotalItems; GetStoreItems then sends
     * nothing until a reset sets it back to true.
     */
    private Boolean HasMoreItems = true;
    /**
     * True while a page request is in flight, so scroll events that fire during loading do not
     * request the same page twice.
     */
    private Boolean isProductsLoading = false;
    private RequestSender sender;
    /**
     * Next page number to ask for; it starts at 1 and is incremented only after a page has been
     * parsed without error.
     */
    private int paging = 1;
    /**
     * Kept apart from filtersObj so that it survives the blanking of filtersObj.SearchText after
     * each page.
     */
    private String SearchText = "";
    /**
     * When true, onResume reloads the list from page 1; nothing in this class sets it.
     */
    public static boolean loadpagedata = false;
    ImageView img_expandedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window request throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.productlisting_activity);
        Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBarToolbar);
        final Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the screen size in pixels; only the height is used,
        // to size the header.
        displaywidth = display.getWidth();
        displayheight = display.getHeight();

        recyclerView = findViewById(R.id.recyclerview);
        tv_title = findViewById(R.id.title);
        tv_itemname = findViewById(R.id.itemname);
        img_back = findViewById(R.id.back);
        img_search = findViewById(R.id.search);
        Re_cart = findViewById(R.id.recart);
        Ri_headeimage = findViewById(R.id.Ri_headeimage);
        tv_counting = findViewById(R.id.counting);
        img_wishlist = findViewById(R.id.wishlist);
        img_soryby = findViewById(R.id.sortby);
        img_filter = findViewById(R.id.filter);
        img_expandedImage = findViewById(R.id.expandedImage);

        // Header image takes a quarter of the screen height
        // For example, a 1920 px tall display gives a 480 px header.
        Ri_headeimage.getLayoutParams().height = displayheight/4;

        // Spinner shown in the header image view while Glide loads the picture.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(this);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        // The header picture is loaded only when a non-empty path is passed; that path is prefixed
        // with the session's live server address.
        if(!getIntent().getStringExtra("imgurl").equals("")) {
            Session session = new Session(ProductListing.this);
            String tot_img_path = session.getLiveIP() + getIntent().getStringExtra("imgurl");
            Glide.with(ProductListing.this)
                    .load(tot_img_path)
                    .placeholder(circularProgressDrawable)
                    .into(img_expandedImage);
        }

        img_soryby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortingOptions();
            }
        });

        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProductListing.this, FilterActivity.class);
                // Request code 123 has no branch of its own in onActivityResult; like any code
                // other than 11, its return reloads the list from page 1.
                ProductListing.this.startActivityForResult(i, 123);
            }
        });
        img_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProductListing.this, ItemWishlist_activity.class);
                ProductListing.this.startActivity(i);
            }
        });
        progress1 = findViewById(R.id.progress);
        // Each opening of the screen gives the progress bar a random material colour.
        int color1 = ColorGenerator.MATERIAL.getRandomColor();
        progress1.setColorSchemeColors(color1);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Re_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProductListing.this, ItemCart_activity.class);
                ProductListing.this.startActivity(i);
            }
        });

        // The "activity" extra picks the filter set: a clone of HomePage's or ItemList_Activity's
        // static filters, or a new set holding only the search text. A missing extra or source
        // filter throws and is swallowed here, leaving filtersObj at whatever static value it
        // already had.
        try {
            if (getIntent().getStringExtra("activity").equals("HomePage")) {
                filtersObj = (Filters) HomePage.filtersObj.clone();
            } else if (getIntent().getStringExtra("activity").equals("ItemList_Activity")) {
                filtersObj = (Filters) ItemList_Activity.filtersObj.clone();
            } else if (getIntent().getStringExtra("activity").equals("AppSearchData")) {
                filtersObj = new Filters();
                // For a search listing, the search text doubles as the title shown above the list.
                filtersObj.ItemTitle = getIntent().getStringExtra("SearchText");
                filtersObj.SearchText = getIntent().getStringExtra("SearchText");
                SearchText = filtersObj.SearchText;
            }
        } catch (Exception ex) {

        }
        final AppBarLayout appbar = findViewById(R.id.app_bar);
        // Shows the filter title in the toolbar only while the app bar is fully collapsed, and
        // blanks it otherwise.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback, once the layout has been
                // measured, and is then kept; the title starts blank.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    tv_title.setText("");
                }
                // verticalOffset runs from 0 down to minus the scroll range, so the sum is 0 only
                // when fully collapsed; with a range of 300, an offset of -300 shows the title and
                // a later -299 hides it again.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    tv_title.setText(filtersObj.ItemTitle);
                } else if (isShow) {
                    tv_title.setText("");
                    isShow = false;
                }
            }
        });

        // Fresh paging state: page 1, more items assumed, and a new empty list that the adapter
        // wraps.
        HasMoreItems = true;
        paging = 1;
        lstProducts = new ArrayList<>();
        RecyclerViewProductsAdapter = new GridAdapterListView(lstProducts, this,progress1);

        // setHasFixedSize tells RecyclerView that content changes do not alter the view's own
        // size, so it can skip relaying out the view itself.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);


        // The first page request is sent before the adapter is attached; its response arrives
        // asynchronously and notifies whichever adapter the list view then holds.
        GetStoreItems();
        // The adapter is attached on a fresh start and on a recreate alike, as the list is
        // loaded anew in both cases.
        try {
            recyclerView.setAdapter(RecyclerViewProductsAdapter);
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }

        // The distance passed to onMoved is ignored and only reaching the bottom matters;
        // GetStoreItems drops the call if a page is still loading or no pages remain.
        recyclerView.addOnScrollListener(new HidingScrollListener(this) {
            @SuppressLint("NewApi")
            @Override
            public void onMoved(final int distance) {
                // Load the next page once the list can no longer scroll down
                if (!ProductListing.recyclerView.canScrollVertically(1)) {
                    GetStoreItems();
                }
            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search dialog receives the shared filters and this screen's name as its
                // caller.
                AppSearchData.ShowDialog(ProductListing.this,progress1,filtersObj,"ProductListing");
            }
        });
    }

    /**
     * Offers five sort orders in a dialog and, once one is chosen, restarts paging from page 1
     * with the new SortBy key.
     */
    public void sortingOptions() {
        try {
            final Dialog SortingOptions = new Dialog(ProductListing.this);
            SortingOptions.requestWindowFeature(Window.FEATURE_NO_TITLE);
            SortingOptions.setContentView(R.layout.sorting_options_layout);
            SortingOptions.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            SortingOptions.show();
            ListView lvOptions = SortingOptions.findViewById(R.id.lvOptions);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ProductListing.this, android.R.layout.simple_list_item_1);
            arrayAdapter.add("Weight - high to low");
            arrayAdapter.add("Weight - low to high");
            Session s = new Session(ProductListing.this);
            // The two number-sort labels depend on the catalogue type, but both pairs map to the
            // same "Tag" and "Tag-desc" keys; the catalogue type itself travels with each request.
            if (s.getCatalogueType().equals("TAG")) {
                arrayAdapter.add("TagNo - ASC");
                arrayAdapter.add("TagNo - DESC");
            } else {
                arrayAdapter.add("DesignNo - ASC");
                arrayAdapter.add("DesignNo - DESC");
            }
            arrayAdapter.add("New");
            lvOptions.setAdapter(arrayAdapter);
            lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SortingOptions.cancel();
                    String SortProducts = "";
                    // Positions follow the order in which the entries were added: 0 gives
                    // "Weight-desc", 1 "Weight", 2 "Tag", 3 "Tag-desc" and 4 "new". The second
                    // chain is a separate if, which has no effect for 0 and 1 because they match
                    // none of its cases.
                    if (position == 0) {
                        SortProducts = "Weight-desc";
                    } else if (position == 1) {
                        SortProducts = "Weight";
                    }
                    if (position == 2) {
                        SortProducts = "Tag";
                    } else if (position == 3) {
                        SortProducts = "Tag-desc";
                    } else if (position == 4) {
                        SortProducts = "new";
                    }
                    // The list is emptied and redrawn at once so that old rows do not remain
                    // beside the re-sorted page.
                    lstProducts.clear();
                    RecyclerViewProductsAdapter.notifyDataSetChanged();
                    paging = 1;
                    HasMoreItems = true;
                    sorted = true;
                    filtersObj.SortBy = SortProducts;
                    paging = 1;
                    // A page still pending belongs to the old order: it is dropped unanswered.
                    if (isProductsLoading) {
                        sender.getRequest().cancel();
                        isProductsLoading = false;
                    }
                    GetStoreItems();
                }
            });
        } catch (Exception ex) {
            try {
                AppUtils.HandleError(ProductListing.this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Keeps the menu reference; nothing is inflated, and returning true lets the empty menu be
     * shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends one page request built from filtersObj and paging, unless a request is already pending
     * or every item is loaded; the result arrives in onResultGetProducts.
     */
    private void GetStoreItems() {
        try {
            showProcess = true;
            if (isProductsLoading) {
                return;
            }
            // showProcess is handed to the sender and is true only for page 1, so later pages load
            // without the progress indicator it controls.
            if (paging > 1) {
                showProcess = false;
            } else {
                showProcess = true;
            }
            // Restarting at page 1 empties any rows left over from an earlier order or filter set.
            if (paging == 1 && lstProducts.size() > 0) {
                lstProducts.clear();
                RecyclerViewProductsAdapter.notifyDataSetChanged();
            }
            // Needed because onResultGetProducts blanks filtersObj.SearchText; without this, page
            // 2 of a search would be requested without its search text.
            if (SearchText != null && !SearchText.isEmpty()) {
                filtersObj.SearchText = SearchText;
            }
            if (HasMoreItems) {
                JSONObject objfilter = new JSONObject();
                objfilter.put("SortBy", filtersObj.SortBy);
                // Concatenating with an empty string sends a null ID list as the text "null",
                // where putting null itself would drop the key from the JSON object.
                objfilter.put("CommaSeperate_ItemGroupID", "" + filtersObj.CommaSeperate_ItemGroupID);
                objfilter.put("CommaSeperate_ProductID", "" + filtersObj.CommaSeperate_ProductID);
                objfilter.put("CommaSeperate_ItemID", "" + filtersObj.CommaSeperate_ItemID);
                objfilter.put("CommaSeperate_SubItemID", "" + filtersObj.CommaSeperate_SubItemID);
                objfilter.put("SearchText", filtersObj.SearchText);
                objfilter.put("StockStatus", filtersObj.StockStatus);
                objfilter.put("MaxNetWt", filtersObj.MaxNetWt);
                objfilter.put("MinNetWt", filtersObj.MinNetWt);
                Map<String, Object> map = new HashMap<>();
                map.put("PageNo", paging);
                // PageSize is fixed at 30; with TotalItems 65, pages 1, 2 and 3 bring 30, 30 and 5
                // rows.
                map.put("PageSize", 30);
                map.put("filters", objfilter);
                map.put("CatalogType", new Session(this).getCatalogueType());
                Log.d("hoihbopiwyhy","" + map);
                // This flag is set before sending and is cleared once the response is handled or
                // has failed.
                isProductsLoading = true;
                // A new sender is made for each request and kept in the field so that sorting and
                // activity results can cancel its pending request.
                sender = new RequestSender(this, 0, progress1);
                sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                    @Override
                    public void OnErrorResponse(VolleyError volleyError) {
                        // Failures clear the loading flag without advancing paging, so the next
                        // scroll to the bottom asks for the same page again.
                        isProductsLoading = false;
                        AppUtils.HandleError(ProductListing.this, volleyError.getMessage(), "Alert !", 0);

                    }

                    @Override
                    public void OnSuccessResponse(JSONObject jsonResponse) {
                        onResultGetProducts(jsonResponse);
                    }

                    @Override
                    public void OnException(Exception ex) {
                        isProductsLoading = false;
                        Utils.HandleError(ProductListing.this, ex);
                    }
                });
                // The URL is the session's live address plus the web path and the method name, and
                // the map is converted to a JSONObject for the request.
                sender.send(new Session(this).getLiveIP() + Constants.WEB_URL + "GetTagCatalogue", new JSONObject(map), showProcess, showErrors);
            }
        } catch (Exception e) {
            AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Appends one page of tags to lstProducts. Any missing or mistyped key throws, which skips the
     * rest of the page and the paging update, and lets the next trigger ask for the page again.
     */
    public void onResultGetProducts(JSONObject jsonResponse) {
        try {
            // TotalItems is the server's full count for these filters, not the size of this page.
            int itemscount = jsonResponse.getInt("TotalItems");
            filtersObj.ItemsCount = itemscount;
            JSONArray tags = jsonResponse.getJSONArray("Tags");
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = (JSONObject) tags.get(i);
                App_Tag_Mast item = new App_Tag_Mast();
                item.Barcode = tag.getString("Barcode");
                item.NetWt = tag.getDouble("NetWt");
                item.RowNumber = tag.getInt("RowNumber");
                item.TagNo = tag.getString("TagNo");
                item.ItemName = tag.getString("ItemName");
                item.SmallImage = tag.getString("SmallImage");
                item.ExtraLargeImage = tag.getString("ExtraLargeImage");
                item.MediumImage = tag.getString("MediumImage");
                item.LargeImage = tag.getString("LargeImage");
                item.ImageName = tag.getString("ImageName");
                item.IsInStock = tag.getBoolean("IsInStock");
                item.IsInCart = tag.getBoolean("IsInCart");
                item.IsWishList = tag.getBoolean("IsInWishList");
                item.AppWishListID = tag.getInt("AppWishListID");
                item.GroupName = tag.getString("GroupName");
                item.GrossWt = tag.getDouble("GrossWt");
                lstProducts.add(item);
            }
            // Exact equality ends paging: with TotalItems 65 and 30 per page, the third page
            // brings the list to 65 and further requests stop.
            if (lstProducts.size() == itemscount) {
                HasMoreItems = false;
            }
            // The search text is cleared here, and GetStoreItems puts a search listing's SearchText
            // back before each later page or reload.
            filtersObj.SearchText="";
            // An empty page still advances paging below, and the alert tells the user that nothing
            // matched.
            if (tags.length() == 0) {
                filtersObj.SearchText="";
                AppUtils.HandleError(this, "No Data Available", "Alert!", 0);
            }
            tv_itemname.setText(filtersObj.ItemTitle);
            // On the exception path the flag is cleared but the page number is not advanced.
            paging++;
            isProductsLoading = false;

            // The adapter is fetched from the list view rather than from the field, so the
            // GridAdapterListView actually attached is the one notified.
            if ((ProductListing.recyclerView.getAdapter() instanceof GridAdapterListView)) {
                GridAdapterListView adapter = (GridAdapterListView) ProductListing.recyclerView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            isProductsLoading = false;
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex1) {
            }
        }
    }

    @Override
    protected void onResume() {
        // The cart badge is refreshed from the shared count on every return to this screen.
        tv_counting.setText(Constants.CartCount + "");
        // When this fires right after onCreate while the first page is still pending,
        // GetStoreItems returns at once.
        if (loadpagedata == true) {
            paging = 1;
            HasMoreItems = true;
            GetStoreItems();
        }
        super.onResume();
    }

    /**
     * Asks for a fresh cart count, then shows Constants.CartCount one second later, whatever value
     * it holds at that moment.
     */
    public void setCountingCall() {
        AppCartCount.GetCartCount(this, progress1);
        final Handler ha = new Handler();
        ha.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv_counting.setText(Constants.CartCount + "");
            }
        }, 1000);
    }

    /**
     * Tracks a toolbar offset clipped to 0 through 100 pixels of scroll and reports it through
     * onMoved on every scroll event.
     */
    public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
        private int mToolbarOffset = 0;
        private int mToolbarHeight = 100;

        public HidingScrollListener(Context context) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Clipping happens before reporting, so onMoved receives the previous event's offset
            // held in range; from 90, a dy of 30 makes it 120, and the next event reports 100.
            clipToolbarOffSet();
            onMoved(mToolbarOffset);
            // The offset moves only while it can still grow toward the height when scrolling down,
            // or shrink toward 0 when scrolling up.
            if((mToolbarOffset < mToolbarHeight && dy>0) || (mToolbarOffset>0 && dy<0)) {
                mToolbarOffset += dy;
            }
            super.onScrolled(recyclerView, dx, dy);
        }

        public void clipToolbarOffSet() {
            if(mToolbarOffset > mToolbarHeight) {
                mToolbarOffset = mToolbarHeight;
            } else if(mToolbarOffset < 0) {
                mToolbarOffset = 0;
            }
        }

        public abstract void onMoved(int distance);
    }

    /**
     * Replaces the tag at a list position and redraws; a position past the end of the list is
     * ignored.
     */
    public static void setnewArraylist_InTagCatalogue(App_Tag_Mast appTagMast, int position) {
        if(ProductListing.lstProducts.size()>position) {
            ProductListing.lstProducts.set(position, appTagMast);
            if ((ProductListing.recyclerView.getAdapter() instanceof GridAdapterListView)) {
                GridAdapterListView adapter = (GridAdapterListView) ProductListing.recyclerView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resData) {
        try {
            // Code 11 only reads the returned id; every other request code, such as the filter
            // screen's 123, clears the list and reloads page 1 whatever the result code.
            if(requestCode==11){
                if(resultCode==Activity.RESULT_OK){
                    if(resData!=null){
                        int id=resData.getIntExtra("id",0);
                        if(id>0){
                            for (int counter=0;counter<lstProducts.size();counter++){
                            }
                        }
                    }
                }
            }else {
                if (ProductListing.lstProducts.size() > 0) {
                    ProductListing.lstProducts.clear();
                    RecyclerViewProductsAdapter.notifyDataSetChanged();
                }
                HasMoreItems = true;
                paging = 1;
                // A page still pending under the old filters is cancelled so that it cannot be
                // appended to the reset list.
                if (isProductsLoading) {
                    sender.getRequest().cancel();
                    isProductsLoading = false;
                }
                GetStoreItems();
            }
        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Swaps in a whole new list from another screen; later pages are appended to this new list,
     * and the attached adapter is told to redraw.
     */
    public static void UpdateArrayList_fromdetail(ArrayList<App_Tag_Mast> lstTag) {
        ProductListing.lstProducts=lstTag;
        if ((ProductListing.recyclerView.getAdapter() instanceof GridAdapterListView)) {
            GridAdapterListView adapter = (GridAdapterListView) ProductListing.recyclerView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }
}
