/*
 * Runs the app's home screen: a navigation drawer, a banner pager that advances on its own, a
 * search box and a one-column list of catalogue categories. On creation it requests the home
 * banners. For a logged-in session it also fetches the cart count and the client's catalogue
 * rights, and only when rights arrive does it start the expiry countdown and load categories; a
 * guest session loads categories at once. Session values written here, the catalogue type and the
 * category level names, are read back by GetStoreItems and by the design-catalogue link. The
 * static filtersObj carries filter choices to the search helper. When rights are absent, blank or
 * past their end date, the screen opens the rights request screen and closes.
 */
package com.allenex.samorgold.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allenex.samorgold.Adpter.GridAdapterForCatalogue;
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
import com.allenex.samorgold.model.ModelForFilterProduct;
import com.allenex.samorgold.model.Sliders;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several callbacks below open Login or Rights_Request with FLAG_ACTIVITY_CLEAR_TOP and then call
 * finish(), so this activity is closed whenever the session or rights state sends the user
 * elsewhere.
 */
public class HomePage extends AppCompatActivity {

    /**
     * Adapter for the category list; a new instance replaces it each time onResultGetProducts
     * receives a non-empty result.
     */
    public GridAdapterForCatalogue RecyclerViewProductsAdapter;
    String name[] = {"Ring", "Necklace", "Gold", "Earing"};
    RecyclerView recyclerView;
    int displaywidth, displayheight;
    ViewPager mPager;
    CirclePageIndicator indicator;
    /**
     * Banner data from the last GetSlider response; when the server returns none it holds a single
     * entry with an empty image name, so the pager never has zero pages.
     */
    public ArrayList<Sliders> lstSliders;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    TextView tv_contactus,tv_aboutus,tv_orderhistory, tv_sampleorder, tv_tagcatalogue, tv_designcatalogue;
    LinearLayout linearLayout_logout, linearLayout_chat, li_profile,li_showrequest;
    ImageView img_tagsearch, img_wishlist;
    EditText ed_search;
    RelativeLayout re_opencart;
    TextView tv_counting, tv_acname;
    ImageView locationimg;
    CircleProgressBar progress1;
    /**
     * Passed, together with showProcess, to every RequestSender.send call in this class, so
     * changing either one affects progress display or error reporting for all four requests.
     */
    public boolean showErrors = true;
    public boolean showProcess = true;
    /**
     * Index of the next banner page to show. It is static, so it is shared by every instance of
     * the screen and keeps its value when the screen is recreated; the timer's Update runnable
     * advances it and onPageSelected overwrites it.
     */
    private static int currentPage = 0;
    /**
     * Banner count set in init; Update wraps currentPage back to 0 when the index reaches this
     * value.
     */
    private static int NUM_PAGES;
    ArrayList<ModelForFilterProduct> lstProducts;
    /**
     * Rights end date as "dd-MM-yyyy HH:mm:ss" text from the rights response. It stays empty until
     * that response arrives, so the order history link sends an empty value before then.
     */
    String ToDate = "";
    TextView tv_days, tv_hours, tv_minutes, tv_seconds;
    /**
     * Main-thread handler that runs the once-a-second countdown loop through Dorefreshtimer.
     */
    private final Handler handler = new Handler();
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * checkPermissions.
     */
    private final int MULTIPLE_PERMISSIONS = 1267;
    Button btn_request;
    /**
     * Banner auto-advance timer, kept in a field so onDestroy can cancel it.
     */
    Timer swipeTimer;


    /**
     * Static filter state read by GetStoreItems and handed to the search helper. Because it is
     * static, every user of the field sees the same object until the next onCreate replaces it.
     */
    public static Filters filtersObj;

    /**
     * Permissions checked by checkPermissions; any that are not yet granted are requested together
     * in one dialog.
     */
    String permissions[] = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CLEAR_APP_CACHE,
    };

    /**
     * Window features must be requested before setContentView, so the no-title, fullscreen and
     * secure flags come first. Views are then bound and listeners attached, and the network
     * requests start last, after the session's catalogue type has been reset to TAG.
     */
    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE makes the system block screenshots of this window and its display on
        // non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.home_activity);
        Display display = getWindowManager().getDefaultDisplay();
        displaywidth = display.getWidth();
        displayheight = display.getHeight();
        // The permission request is asynchronous, and the screen keeps loading without waiting for
        // the user's answer.
        checkPermissions();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        re_opencart = (RelativeLayout) findViewById(R.id.opencart);
        tv_days = findViewById(R.id.tvday);
        tv_hours = findViewById(R.id.tvhours);
        tv_minutes = findViewById(R.id.tvminute);
        tv_seconds = findViewById(R.id.tvsecond);
        tv_aboutus = findViewById(R.id.tv_aboutus);
        img_tagsearch = findViewById(R.id.tagsearch);
        img_wishlist = findViewById(R.id.imgwishlist);
        tv_tagcatalogue = findViewById(R.id.tv_tagcatalogue);
        tv_designcatalogue = findViewById(R.id.tv_designcatalogue);
        tv_contactus = findViewById(R.id.tv_contactus);
        tv_orderhistory = findViewById(R.id.orderhistory);
        tv_counting = findViewById(R.id.counting);
        tv_acname = findViewById(R.id.partyname);
        tv_sampleorder = findViewById(R.id.tv_sampleorder);
        linearLayout_logout = findViewById(R.id.li_logout);
        linearLayout_chat = findViewById(R.id.li_chat);
        li_profile = findViewById(R.id.li_profile);
        ed_search = (EditText) findViewById(R.id.ed_search);
        locationimg = findViewById(R.id.locationimg);
        li_showrequest = findViewById(R.id.showrights);
        btn_request = findViewById(R.id.btnrequest);
        // Clearing the listener leaves the profile row with no click action.
        li_profile.setOnClickListener(null);
        // The integer division runs before the value is widened to double, so a display 1000
        // pixels tall gives 333, not 333.33. The banner pager is then sized to one third of the
        // screen height.
        double height = displayheight / 3;

        mPager.getLayoutParams().height = (int) Math.round(height);

        progress1 = (CircleProgressBar) findViewById(R.id.progress);
        // One colour is picked at random each time the screen is created and applied to the shared
        // progress indicator, which every request in this class receives.
        int mColor = ColorGenerator.MATERIAL.getRandomColor();
        progress1.setColorSchemeColors(mColor);
        // A fresh Filters object clears filter choices left from earlier visits, because the field
        // is static.
        filtersObj = new Filters();
        locationimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // After a one-second delay this opens a view intent for a fixed destination.
                // setPackage limits the intent to the single app package named there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?daddr=100 Example Plaza,\n" +
                                "Near Sample Hotel,Main Cross Road,\n" +
                                "Central Road,Sample City-000000");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    }
                }, 1000);
            }
        });
        // The cart needs a session, so a logged-out user is sent to Login instead. The wishlist,
        // catalogue, sample order, order history, chat and search actions below use the same login
        // check.
        re_opencart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new Session(HomePage.this).getLoginStatus()) {
                    Intent in = new Intent(HomePage.this, ItemCart_activity.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(HomePage.this, Login.class);
                    startActivity(in);
                }
            }
        });

        tv_contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ContactUS with id 0; the request button further down opens the same screen
                // with id 1.
                Intent in = new Intent(HomePage.this,ContactUS.class);
                in.putExtra("id",0);
                startActivity(in);
                // The drawer is closed after the new screen starts, so it is already shut when the
                // user comes back.
                mDrawerLayout.closeDrawers();
            }
        });

        img_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new Session(HomePage.this).getLoginStatus()) {
                    Intent in = new Intent(HomePage.this, ItemWishlist_activity.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(HomePage.this, Login.class);
                    startActivity(in);
                }
            }
        });

        // Shown inside the request panel that GetClientTagRightsFromServer makes visible when the
        // client has no rights object.
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(HomePage.this,ContactUS.class);
                in.putExtra("id",1);
                startActivity(in);
            }
        });

        tv_tagcatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new Session(HomePage.this).getLoginStatus()) {
                    // Writes TAG as the session's catalogue type before ItemList_Activity starts.
                    // The intent carries no extras, so the type reaches the list screen only
                    // through the session.
                    new Session(HomePage.this).putCatalogueType("TAG");
                    Intent in = new Intent(HomePage.this, ItemList_Activity.class);
                    startActivity(in);

                } else {
                    Intent in = new Intent(HomePage.this, Login.class);
                    startActivity(in);
                }
                mDrawerLayout.closeDrawers();
            }
        });

        tv_designcatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new Session(HomePage.this).getLoginStatus()) {
                    // Switches the session to DESIGN and sets the item title on the shared
                    // filters. It then clears the comma-separated ID list that matches the
                    // level-one category name stored by GetClientTagRightsFromServer: "Item"
                    // clears item IDs, "Product" clears product IDs, and any other name clears
                    // neither.
                    new Session(HomePage.this).putCatalogueType("DESIGN");
                    filtersObj.ItemTitle = "Items";
                    if (new Session(HomePage.this).getCatalogueCategoryName().equals("Item")) {
                        filtersObj.CommaSeperate_ItemID = "";
                    }
                    if (new Session(HomePage.this).getCatalogueCategoryName().equals("Product")) {
                        filtersObj.CommaSeperate_ProductID = "";
                    }
                    Intent in = new Intent(HomePage.this, ItemList_Activity.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(HomePage.this, Login.class);
                    startActivity(in);
                }
                mDrawerLayout.closeDrawers();
            }
        });


        tv_sampleorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new Session(HomePage.this).getLoginStatus()) {
                    Intent in = new Intent(HomePage.this, NewSample_Order.class);
                    // The sample order screen receives the account ID and default company ID from
                    // the session as extras.
                    in.putExtra("AccountID", new Session(HomePage.this).getAccountID());
                    in.putExtra("CompanyID", new Session(HomePage.this).getDefaultCompanyID());
                    startActivity(in);
                } else {
                    Intent in = new Intent(HomePage.this, Login.class);
                    startActivity(in);
                }
                mDrawerLayout.closeDrawers();
            }
        });
        tv_orderhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new Session(HomePage.this).getLoginStatus()) {
                    Intent in = new Intent(HomePage.this, Order_History.class);
                    // Sends ToDate so the order history screen gets the rights end date. Before
                    // the rights response arrives this is the empty string.
                    in.putExtra("time", ToDate);
                    startActivity(in);
                } else {
                    Intent in = new Intent(HomePage.this, Login.class);
                    startActivity(in);
                }
                mDrawerLayout.closeDrawers();
            }
        });
        linearLayout_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new Session(HomePage.this).getLoginStatus()) {
                    Intent in = new Intent(HomePage.this, UserChatActivity.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(HomePage.this, Login.class);
                    startActivity(in);
                }
                mDrawerLayout.closeDrawers();
            }
        });
        // Shows the session's first name; Logout later sets that value to an empty string.
        tv_acname.setText(new Session(this).getFirstName());

        tv_acname.setClickable(false);
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Invalidating the options menu on open and on close makes the system rebuild the menu for
        // the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {

                invalidateOptionsMenu();
            }
        };
        // The toggle, as drawer listener, animates the home icon and receives the open and close
        // events handled above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // The catalogue type is reset to TAG on every creation, which undoes an earlier DESIGN
        // choice, so GetStoreItems requests the TAG catalogue.
        new Session(HomePage.this).putCatalogueType("TAG");
        // Banners are requested for logged-in and guest sessions alike.
        getSliderhome();
        // When logged in, categories load only after GetClientTagRightsFromServer confirms rights.
        // A guest loads categories at once with an empty CategoryType, and the logout row is
        // hidden.
        if (new Session(this).getLoginStatus()) {
            AppCartCount.GetCartCount(HomePage.this, progress1);
            GetClientTagRightsFromServer();
            linearLayout_logout.setVisibility(View.VISIBLE);
        } else {

            new Session(HomePage.this).putCatalogueType("TAG");
            GetStoreItems();
            linearLayout_logout.setVisibility(View.GONE);
        }

        img_tagsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new Session(HomePage.this).getLoginStatus()) {
                    // Blank or whitespace-only text shows a toast. Otherwise the untrimmed text
                    // goes to the search helper with the shared filters and the caller tag
                    // "HomePage", after which the box is cleared and the keyboard hidden.
                    if (!ed_search.getText().toString().trim().equals("")) {
                        String string = ed_search.getText().toString();
                        AppSearchData.GetSearchStoreItems(string, HomePage.this, progress1, filtersObj, "HomePage");
                        ed_search.setText("");
                        ed_search.setHint("Search Products");
                        InputMethodManager inputmanager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputmanager.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
                    } else {
                        Toast.makeText(HomePage.this, "Please Enter Search Text", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent in = new Intent(HomePage.this, Login.class);
                    startActivity(in);
                }
            }
        });

        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key event or the keyboard's Done action runs the same search as the
                // search icon. The keyboard is hidden first, whether or not the user is logged in.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(getCurrentFocus().
                                    getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (new Session(HomePage.this).getLoginStatus()) {
                        if (!ed_search.getText().toString().trim().equals("")) {
                            String string = ed_search.getText().toString();
                            AppSearchData.GetSearchStoreItems(string, HomePage.this, progress1, filtersObj, "HomePage");
                            ed_search.setText("");
                            ed_search.setHint("Search Products");
                            InputMethodManager inputmanager = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            inputmanager.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
                        } else {
                            Toast.makeText(HomePage.this, "Please Enter Search Text", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent in = new Intent(HomePage.this, Login.class);
                        startActivity(in);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor still applies its
                // default handling.
                return false;
            }
        });

        linearLayout_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout runs only after the user confirms this warning dialog; choosing No just
                // dismisses it and leaves the session untouched.
                new SweetAlertDialog(HomePage.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure you want to Logout?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                Logout();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Collects every listed permission that is not yet granted and requests them all at once. It
     * returns true only when all were already granted and false when a request was issued. For
     * example, if only CAMERA is missing, the array passed to requestPermissions has one element.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                if (grantResults.length > 0) {
                    int resultCamera = grantResults[0];
                }
                break;
        }
    }

    /**
     * Attaches the banners to the pager and indicator, then starts auto-advance. A Timer thread
     * fires every 1000 ms after a first delay of 1000 ms, and each tick posts Update to the
     * handler so the pager is changed on that handler's thread. With three banners, pages 0, 1 and
     * 2 show, then currentPage reaches 3, equals NUM_PAGES and wraps to 0.
     */
    private void init(ArrayList<Sliders> sliders) {

        mPager.setAdapter(new SlidingImage_Adapter(HomePage.this, sliders));

        indicator.setViewPager(mPager);

        // Density converts dp to pixels; a 5 dp radius becomes 10 px on a screen with density 2.0.
        final float density = getResources().getDisplayMetrics().density;

        //Set circle indicator radius
        indicator.setRadius(5 * density);
        NUM_PAGES = sliders.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // The post-increment shows the page at currentPage and then moves the index on by
                // one, so the next tick shows the following page.
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 1000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Points the shared index at the page after the one actually shown, including pages
                // reached by a manual swipe, so the next tick moves on.
                currentPage = position + 1;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }

    /**
     * syncState matches the drawer toggle icon to the drawer's open or closed state once the
     * activity's state has been restored.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Forwards configuration changes so the toggle can reload its resources for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);

    }

    /**
     * Pager adapter that inflates one image page for each Sliders entry; the page count follows
     * the size of the list it was given.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        private ArrayList<Sliders> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, ArrayList<Sliders> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view returned by instantiateItem, which the pager also uses as the
            // page's key object.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The layout is inflated with attachToRoot false because it is added to the container
            // explicitly below.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);
            Session session = new Session(context);
            // An empty ImageName, such as the entry getSliderhome adds when no banners exist,
            // shows the no-image drawable without any network load.
            if (!IMAGES.get(position).ImageName.equals("")) {
                final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                circularProgressDrawable.setStrokeWidth(5f);
                circularProgressDrawable.setCenterRadius(30f);
                circularProgressDrawable.start();
                // The full image URL is the session's live host followed by the image name. A
                // smaller thumbnail request with size parameters in its query string is shown
                // first, a spinning drawable while loading, and the no-image drawable if loading
                // fails.
                Glide.with(context).load(session.getLiveIP() + IMAGES.get(position).ImageName)
                        .thumbnail(Glide.with(context)
                                .load(session.getLiveIP() + IMAGES.get(position).ImageName + "?weight=400&height=400"))
                        .placeholder(circularProgressDrawable).error(R.drawable.noimage_samor)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.noimage_samor);
            }
            // Index 0 puts the new page first in the container's child list.
            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Because the view itself is the key object, plain equality matches a page to its
            // view.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null gives the pager no adapter state to save, and restoreState ignores
            // whatever it is given.
            return null;
        }
    }

    /**
     * Requests the HOME banner set. The lstSlider array is parsed into Sliders, with SrNo stored
     * as SliderID, and then handed to init. Request errors and parsing failures are reported in
     * alert dialogs.
     */
    private void getSliderhome() {

        try {

            RequestSender requestSender = new RequestSender(HomePage.this,
                    Request.Method.GET, progress1);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    onResume();
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("lstSlider");
                        lstSliders = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Sliders sliders = new Sliders();
                            sliders.ImageName = object.getString("ImageName");
                            sliders.SliderID = object.getInt("SrNo");
                            lstSliders.add(sliders);
                        }
                        // When the list is empty, one entry with an empty ImageName and SliderID 1
                        // is added, so init always gets at least one page and NUM_PAGES is never
                        // zero.
                        if (lstSliders.size() > 0) {
                            init(lstSliders);
                        } else {
                            Sliders sliders = new Sliders();
                            sliders.ImageName = "";
                            sliders.SliderID = 1;
                            lstSliders.add(sliders);
                            init(lstSliders);
                        }
                    } catch (Exception ex) {
                        AppUtils.HandleError(HomePage.this,
                                ex.getMessage(), "Alert !", 0);
                    }


                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                    AppUtils.HandleError(HomePage.this,
                            error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(HomePage.this, ex);
                }
            });
            // The endpoint URL is the session's live host, then Constants.WEB_URL, then the method
            // name. Every request URL in this class is built the same way.
            String url = new Session(HomePage.this).getLiveIP() + Constants.WEB_URL + "GetSlider";
            JSONObject jsonObjectParam = new JSONObject();
            jsonObjectParam.put("SliderType","HOME");
            requestSender.send(url, jsonObjectParam,showProcess,showErrors);


        } catch (Exception ex) {
            AppUtils.HandleError(HomePage.this,
                    ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Fetches the client's menu rights with an empty JSON body. Both category level names are
     * stored in the session before anything else, because the design-catalogue link and
     * GetStoreItems read them. A non-null rights object hides the request panel, shows the list,
     * starts the countdown and loads categories; a null one shows the request panel and hides the
     * list.
     */
    private void GetClientTagRightsFromServer() {

        try {

            RequestSender requestSender = new RequestSender(HomePage.this,
                    Request.Method.GET, progress1);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    try {
                        new Session(HomePage.this).putCatalogueCategoryName(jsonObject.getString("TagCatalogueLevel1"));
                        new Session(HomePage.this).putCatalogueCategorySubName(jsonObject.getString("TagCatalogueLevel2"));
                        if (!jsonObject.isNull("rights")) {
                            li_showrequest.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // ToDate must be set before openremaintime runs, because
                            // openremaintime and updatetimertext both parse this field.
                            ToDate = jsonObject.getJSONObject("rights").getString("RightsToDate");
                            openremaintime();

                            new Session(HomePage.this).putCatalogueType("TAG");
                            GetStoreItems();

                        } else {
                            li_showrequest.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    } catch (Exception ex) {
                        AppUtils.HandleError(HomePage.this,
                                ex.getMessage(), "Alert !", 0);
                    }

                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                    AppUtils.HandleError(HomePage.this,
                            error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(HomePage.this, ex);
                }
            });
            String url = new Session(HomePage.this).getLiveIP() + Constants.WEB_URL + "GetClientMenuRights";
            JSONObject jsonObjectParam = new JSONObject();
            requestSender.send(url, jsonObjectParam, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(HomePage.this,
                    ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Builds the request body. It holds a nested "filters" map from the shared filtersObj with
     * StockStatus fixed at "1", plus CatalogType from the session and CategoryType. CategoryType
     * is the session's level-one category name when logged in and empty otherwise. The ID and
     * weight fields are concatenated onto "" so they are sent as strings, and the response goes to
     * onResultGetProducts.
     */
    private void GetStoreItems() {
        try {
            Map<String, Object> postData = new HashMap<>();
            postData.put("SortBy", filtersObj.SortBy);
            postData.put("CommaSeperate_ItemGroupID", "" + filtersObj.CommaSeperate_ItemGroupID);
            postData.put("CommaSeperate_ProductID", "" + filtersObj.CommaSeperate_ProductID);
            postData.put("CommaSeperate_ItemID", "" + filtersObj.CommaSeperate_ItemID);
            postData.put("CommaSeperate_SubItemID", "" + filtersObj.CommaSeperate_SubItemID);
            postData.put("SearchText", filtersObj.SearchText);
            postData.put("StockStatus", "1");
            postData.put("MaxNetWt", "" + filtersObj.MaxNetWt + "");
            postData.put("MinNetWt", "" + filtersObj.MinNetWt + "");

            Map<String, Object> m = new HashMap<>();
            m.put("filters", postData);
            m.put("CatalogType", new Session(HomePage.this).getCatalogueType());
            if (new Session(HomePage.this).getLoginStatus()) {
                m.put("CategoryType", new Session(HomePage.this).getCatalogueCategoryName());
            } else {
                m.put("CategoryType", "");
            }


            RequestSender requestSender = new RequestSender(HomePage.this,
                    Request.Method.GET, progress1);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {


                    onResultGetProducts(jsonObject, HomePage.this, "");
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                    AppUtils.HandleError(HomePage.this,
                            error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(HomePage.this, ex);
                }
            });
            String url = new Session(HomePage.this).getLiveIP() + Constants.WEB_URL + "GetTagCatalogueCategory";
            // JSONObject built from a map turns the nested map into a nested object, so the body
            // has the form {"filters":{...},"CatalogType":...,"CategoryType":...}.
            JSONObject jsonObjectParam = new JSONObject(m);
            requestSender.send(url, jsonObjectParam, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(HomePage.this,
                    ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Parses the Categories array. Each element's Name, ID, NoOfItems and ImageName become one
     * ModelForFilterProduct, with 0 as the last argument. A missing key or wrong type throws, the
     * whole list is abandoned, and the message is shown in a dialog.
     */
    public void onResultGetProducts(JSONObject jsonObject, Context context, String type) {
        try {

            JSONArray jsonArrayData = jsonObject.getJSONArray("Categories");

            lstProducts = new ArrayList<>();
            for (int i = 0; i < jsonArrayData.length(); i++) {
                JSONObject object = (JSONObject) jsonArrayData.get(i);

                ModelForFilterProduct categories = new ModelForFilterProduct(
                        object.getString("Name"),
                        object.getInt("ID"),
                        object.getInt("NoOfItems"),
                        object.getString("ImageName"),
                        0);

                lstProducts.add(categories);
            }
            // Only a non-empty result replaces the adapter, so an empty Categories array leaves
            // the list as it was. A span count of 1 makes the grid a single vertical column, and
            // the adapter receives displayheight.
            if (lstProducts.size() > 0) {
                GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(manager);

                RecyclerViewProductsAdapter = new GridAdapterForCatalogue(lstProducts, this, 1, 0, displayheight);
                recyclerView.setAdapter(RecyclerViewProductsAdapter);


            }

        } catch (Exception ex) {
            try {

                // The inner try keeps a failure while showing the error dialog from escaping this
                // callback.
                AppUtils.HandleError(HomePage.this,
                        ex.getMessage(), "Exception Occured !", 0);


            } catch (Exception e) {
            }
        }

    }

    // Starts the countdown while the rights are valid, otherwise opens the rights request screen
    private void openremaintime() {
        // Null, empty, the text "Null" and the fixed date text compared here all count as having
        // no rights end date. These go to the outer else branch, which opens Rights_Request when
        // the session's app-run flag is set.
        if (ToDate != null && !ToDate.equals("") && !ToDate.equals("Null") && !ToDate.equals("01-01-0001 00:00:00")) {


            // This pattern parses both the server's RightsToDate and Utils.getCurrentDateTime, so
            // both must use it. A mismatch raises ParseException, which is only printed, and no
            // countdown starts.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            try {
                Date date1 = sdf.parse(ToDate);
                Date date2 = sdf.parse(Utils.getCurrentDateTime());

                // Both values parse to whole seconds, so a later end date gives a diff of at least
                // 1000 ms and one of the nested checks always starts the countdown. For example,
                // 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second.
                if (date1.after(date2)) {
                    System.out.println("Date1 is after Date2");
                    long diff = date1.getTime() - date2.getTime();
                    long days = diff / (24 * 60 * 60 * 1000);
                    diff -= days * (24 * 60 * 60 * 1000);
                    long hours = diff / (60 * 60 * 1000);
                    diff -= hours * (60 * 60 * 1000);
                    long minutes = diff / (60 * 1000);
                    diff -= minutes * (60 * 1000);
                    long seconds = diff / 1000;
                    if (days > 0) {
                        Dorefreshtimer();
                    } else {
                        if (hours > 0) {
                            Dorefreshtimer();
                        } else {
                            if (minutes > 0) {
                                Dorefreshtimer();
                            } else {
                                if (seconds > 0) {
                                    Dorefreshtimer();
                                }
                            }
                        }
                    }
                }


                // An end date that has already passed opens Rights_Request with CLEAR_TOP and
                // closes this screen, but only while Session.getAppRun() is true. Otherwise the
                // screen stays open with no countdown.
                if (date1.before(date2)) {
                    System.out.println("Date1 is before Date2");
                    if (new Session(HomePage.this).getAppRun()) {
                        Intent registrationIntent = new Intent(
                                HomePage.this,
                                Rights_Request.class);
                        registrationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(registrationIntent);
                        finish();

                    }

                }

                // Equal dates give a diff of 0, so every part is zero and only the innermost else
                // runs. That opens Rights_Request under the same app-run condition.
                if (date1.equals(date2)) {
                    System.out.println("Date1 is equal Date2");
                    long diff = date1.getTime() - date2.getTime();
                    long days = diff / (24 * 60 * 60 * 1000);
                    diff -= days * (24 * 60 * 60 * 1000);
                    long hours = diff / (60 * 60 * 1000);
                    diff -= hours * (60 * 60 * 1000);
                    long minutes = diff / (60 * 1000);
                    diff -= minutes * (60 * 1000);
                    long seconds = diff / 1000;
                    if (days > 0) {
                        Dorefreshtimer();
                    } else {
                        if (hours > 0) {
                            Dorefreshtimer();
                        } else {
                            if (minutes > 0) {
                                Dorefreshtimer();
                            } else {
                                if (seconds > 0) {
                                    Dorefreshtimer();
                                } else {
                                    if (new Session(HomePage.this).getAppRun()) {
                                        Intent registrationIntent = new Intent(
                                                HomePage.this,
                                                Rights_Request.class);
                                        registrationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(registrationIntent);

                                        finish();
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        } else {
            if (new Session(HomePage.this).getAppRun()) {
                Intent registrationIntent = new Intent(
                        HomePage.this,
                        Rights_Request.class);
                registrationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(registrationIntent);
                finish();

            }
        }
    }

    /**
     * Schedules one updatetimertext call a second later on the field handler. updatetimertext
     * calls back here while time remains, which forms a one-second loop.
     */
    private void Dorefreshtimer() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                updatetimertext();
            }
        }, 1000);
    }

    /**
     * Recomputes the remaining time from the current clock on every tick instead of counting down,
     * so a late tick still shows the correct value. Hours, minutes and seconds below 10 get a
     * leading zero, while days are shown unpadded: 2 days, 5 h, 7 min, 30 s shows as "2", "05",
     * "07", "30".
     */
    private void updatetimertext() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date date1 = sdf.parse(ToDate);
            Date date2 = sdf.parse(Utils.getCurrentDateTime());
            // Days take whole 86,400,000 ms units, and the remainder is split into hours of
            // 3,600,000 ms, minutes of 60,000 ms and seconds of 1,000 ms. For example, 3,725,000
            // ms gives 0 days and 1 hour, leaving 125,000 ms, which is 2 minutes and 5 seconds.
            long diff = date1.getTime() - date2.getTime();
            long days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            diff -= hours * (60 * 60 * 1000);
            long minutes = diff / (60 * 1000);
            diff -= minutes * (60 * 1000);
            long seconds = diff / 1000;
            String hr = hours + "";
            String mns = minutes + "";
            String sec = seconds + "";
            if (hours <= 9) {
                hr = "0" + hours;
            }
            if (minutes <= 9) {
                mns = "0" + minutes;
            }
            if (seconds <= 9) {
                sec = "0" + seconds;
            }

            // While any unit is positive, the text is updated and another tick is scheduled. When
            // all units reach zero, or the end date has passed and the parts become zero or
            // negative, no tick is scheduled and Rights_Request opens if the app-run flag is set.
            if (days > 0) {
                tv_days.setText(days + "");
                tv_hours.setText(hr);
                tv_minutes.setText(mns);
                tv_seconds.setText(sec);
                Dorefreshtimer();
            } else {
                if (hours > 0) {
                    Dorefreshtimer();
                    tv_days.setText(days + "");
                    tv_hours.setText(hr);
                    tv_minutes.setText(mns);
                    tv_seconds.setText(sec);
                } else {
                    if (minutes > 0) {
                        Dorefreshtimer();
                        tv_days.setText(days + "");
                        tv_hours.setText(hr);
                        tv_minutes.setText(mns);
                        tv_seconds.setText(sec);
                    } else {
                        if (seconds > 0) {
                            Dorefreshtimer();
                            tv_days.setText(days + "");
                            tv_hours.setText(hr);
                            tv_minutes.setText(mns);
                            tv_seconds.setText(sec);
                        } else {
                            if (new Session(HomePage.this).getAppRun()) {
                                Intent registrationIntent = new Intent(
                                        HomePage.this,
                                        Rights_Request.class);
                                registrationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(registrationIntent);
                                finish();
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
        }
    }

    /**
     * Replaces the default back action with a non-cancelable exit dialog built from the
     * error_dialog layout, with its single OK button hidden and the two-option row shown.
     * super.onBackPressed is never called, so the back key alone does not close the screen; only
     * Yes finishes it.
     */
    @Override
    public void onBackPressed() {
        try {


            final Dialog dialogExit = new Dialog(HomePage.this);
            dialogExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogExit.setContentView(R.layout.error_dialog);
            dialogExit.setCancelable(false);
            dialogExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView msg = (TextView) dialogExit.findViewById(R.id.msg);
            msg.setText("Are you sure you want to Exit?");
            TextView title = (TextView) dialogExit.findViewById(R.id.title);
            title.setText("Exit");
            Button ok = (Button) dialogExit.findViewById(R.id.ok);
            LinearLayout twooption = (LinearLayout) dialogExit.findViewById(R.id.twooption);
            Button yes = (Button) dialogExit.findViewById(R.id.yes);
            Button no = (Button) dialogExit.findViewById(R.id.no);
            ok.setVisibility(View.GONE);
            twooption.setVisibility(View.VISIBLE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialogExit.dismiss();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogExit.dismiss();
                }
            });
            dialogExit.show();
        } catch (Exception ex) {
            try {

                AppUtils.HandleError(HomePage.this, ex.getMessage(), "Exception Occured !", 0);


            } catch (Exception e2) {
            }
        }
    }

    /**
     * Notifies the server of the logout with an empty body. The session is cleared only when the
     * user taps Done on the success dialog: first name and region are emptied, the account and
     * company IDs are set to 0 and the logged-in flag to false. Login then opens with CLEAR_TOP
     * and this screen finishes. A failed request leaves the session unchanged.
     */
    private void Logout() {

        try {

            RequestSender requestSender = new RequestSender(HomePage.this,
                    Request.Method.GET, progress1);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    new SweetAlertDialog(HomePage.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("LogOut")
                            .setContentText("Successfully")
                            .setConfirmText("Done")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    Session session = new Session(HomePage.this);
                                    session.putFirstName("");
                                    session.putAccountID(0);
                                    session.putDefaultCompanyID(0);
                                    session.putLoggedIn(false);
                                    session.putRegionName("");

                                    Intent i = new Intent(HomePage.this, Login.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                }
                            })
                            .show();
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                    AppUtils.HandleError(HomePage.this,
                            error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(HomePage.this, ex);
                }
            });
            String url = new Session(HomePage.this).getLiveIP() + Constants.WEB_URL + "ClientLogout";
            JSONObject jsonObjectParam = new JSONObject();
            requestSender.send(url, jsonObjectParam, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(HomePage.this,
                    ex.getMessage(), "Exception Occured !", 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only when the drawer toggle handled the item, which is the home button
        // opening or closing the drawer. Every other item is reported as not handled.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The banner timer's thread ends with the screen.
        if (swipeTimer != null) swipeTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Shows the shared static cart count each time the screen comes back to the foreground, so
        // a count changed on another screen appears on return.
        tv_counting.setText("" + Constants.CartCount);
        super.onResume();
    }

}
