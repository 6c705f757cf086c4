/*
 * Lets the user narrow a catalogue by item group, product, item, sub-item, net weight range and
 * stock status. It edits a working Filters object cloned from ProductListing.filtersObj and writes
 * it back only on Apply or Clear. Startup calls getProducts, whose response creates the four model
 * lists and adapters and passes the server's "Filters" object to HandleFilters, which checks
 * models whose ids appear in the working copy's comma-separated id strings and shows a removable
 * chip for each. A tap on one of six tab headers shows that tab through setItemSelected. When the
 * static HasChanges flag is set, the tap first turns every check into id strings with
 * checkFilters("-1") and refetches through getProductsFilters, whose response clears and refills
 * the lists. CurrentIndex, HasChanges and the selected weight fields are shared by tab switching,
 * the chip row, the weight bar and the search watchers.
 */
package com.allenex.samorgold.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.allenex.samorgold.Adpter.AdapterForFilterItem;
import com.allenex.samorgold.Adpter.AdapterForFilterItemGroup;
import com.allenex.samorgold.Adpter.AdapterForFilterProduct;
import com.allenex.samorgold.Adpter.AdapterForFilterSubItem;
import com.allenex.samorgold.Adpter.CompanySpinnerAdapter;
import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.Filters;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.model.ModelForFilterISubItem;
import com.allenex.samorgold.model.ModelForFilterItem;
import com.allenex.samorgold.model.ModelForFilterItemGroup;
import com.allenex.samorgold.model.ModelForFilterProduct;
import com.allenex.samorgold.model.sin;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves the six tab headers, Apply and Clear, all of which init registers with this
 * activity.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView img_back, img_cart;
    TextView tv_title, tv_counting;
    ListView FiltersList;
    RangeSeekBar seekBar;
    EditText tvMaxWeight, tvMinWeight;
    /**
     * Replaced by each chip method with a new adapter over lstselecteditemtag; the list is what
     * actually holds the chips.
     */
    FilterSelectedTagAdpter filterSelectedTagAdpter;
    RecyclerView Recy_filteritemtag;
    /**
     * Chips on show. A list chip carries its model's name and id; the weight chip has id 0 and
     * text such as "5 - 20 gm.", which is how setWeight and removeViewFromChipCloud find it.
     */
    ArrayList<sin> lstselecteditemtag;
    /**
     * Stock status picker, made visible only on tab 6 and hidden by setItemSelected for every
     * other tab.
     */
    Spinner Sp_option;

    /**
     * Each adapter field can be swapped for a new one by resetFilter or by a search watcher, so it
     * may point at either the full list or the current search matches.
     */
    AdapterForFilterProduct ProductAdpter;
    AdapterForFilterItem ItemAdapter;
    AdapterForFilterItemGroup ItemGroupAdpter;
    AdapterForFilterSubItem SubItemAdapter;

    /**
     * The unsuffixed lists hold every entry from the last response; the "2" lists hold the current
     * search matches. All eight stay null until the first successful response, and
     * onResultGetProducts relies on that null state to create them only once.
     */
    ArrayList<ModelForFilterItem> FilterItem, FilterItem2;
    ArrayList<ModelForFilterItemGroup> FilterItemGroup, FilterItemGroup2;
    ArrayList<ModelForFilterISubItem> FilterSubItem, FilterSubItem2;
    ArrayList<ModelForFilterProduct> FilterProduct, FilterProduct2;

    TextView tvApply, tvClear;
    /**
     * Result object of the last successful fetch, kept so HandleFilters can read its "Filters"
     * member.
     */
    JSONObject FiltersJsonObj;
    /**
     * Working copy edited by every tab; ProductListing.filtersObj is replaced with it only on
     * Apply or Clear.
     */
    Filters filtersObj;
    /**
     * Tab in view: 1 item group, 2 product, 3 item, 4 sub-item, 5 weight, 6 stock. Its string form
     * is passed to checkFilters to rebuild that tab's ids; 0 is used while the lists load and
     * matches no branch there.
     */
    int CurrentIndex = 0;
    /**
     * Set by weight, stock and chip edits and cleared whenever a tab is shown or the lists are
     * refilled; onClick reads it to choose between a plain tab switch and a refetch. Being static,
     * it is one flag for every instance and keeps its value after the activity closes.
     */
    public static Boolean HasChanges = false;
    /**
     * Tab header frames; the order of the checks in onClick gives them their CurrentIndex numbers.
     */
    FrameLayout fl_weight, fl_option, fl_itemgroup, fl_item, fl_itemsub, fl_product;
    TextView tv_weight, tv_item, tv_itemgroup, tv_option, tv_itemsub, tv_product;
    /**
     * Tab marker images; ChangeTextColor hides all six each time it runs.
     */
    ImageView img_weight, img_item, img_option, img_itemgroup, img_itemsub, img_product;
    /**
     * One search box shared by tabs 1 to 4; only the shown tab's watcher is attached to it at a
     * time.
     */
    EditText etSearch;
    /**
     * Spinner rows built by ShowStockOption; the row at position i carries i + 1, which is the
     * stock status value.
     */
    ArrayList<sin> lstoption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requested before super.onCreate so the activity is laid out in portrait from its first
        // frame.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, since they cannot be added once
        // content is set. FLAG_SECURE keeps the window out of screenshots and off non-secure
        // displays.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.filter_activity);
        // One try covers the setup, so any exception, such as a missing ProductListing.filtersObj,
        // goes to HandleError and skips the rest, the header views included.
        try {
            setTitle("Filters");
            // init binds the views and creates the chip list that HandleFilters and the chip
            // methods use, so it has to run before the fetch can answer.
            init();


            // The listing's own object is not edited here; it is replaced only when Apply or Clear
            // assigns this copy back.
            filtersObj = (Filters) ProductListing.filtersObj.clone();
            // Sends the first filter request. The model lists and adapters exist only after its
            // response, so a tap on a list tab before then ends in HandleError.
            getProducts();

            tv_title = (TextView) findViewById(R.id.title);
            img_back = (ImageView) findViewById(R.id.back);
            img_cart = (ImageView) findViewById(R.id.cart);
            tv_counting = (TextView) findViewById(R.id.counting);
            tv_title.setText("Filters");
            // Leaves through onBackPressed, so the working copy is dropped and ProductListing
            // keeps the filters it had.
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }


    }

    /**
     * Nothing is reloaded on resume; the lists come only from the two fetch methods.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Appends a chip, rebuilds the id string of the tab in view from its checks, recolors the
     * headers and puts a new adapter on the chip row. No duplicate check is made, so the same name
     * and id can appear twice. HandleFilters calls it with CurrentIndex at 0, where checkFilters
     * changes nothing, and setWeight calls it for the weight chip.
     */
    public void addToChipCloud(String str, int ID) {
        try {
            sin tag = new sin();
            tag.setItemid(ID);
            tag.setItemname(str);
            lstselecteditemtag.add(tag);
            // Its own try keeps the checked exception declared by checkFilters out of the outer
            // handler.
            try {
                checkFilters(CurrentIndex + "");
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            ChangeTextColor();
            filterSelectedTagAdpter = new FilterSelectedTagAdpter(lstselecteditemtag);
            // A one-row horizontal grid, so chips sit side by side and scroll sideways.
            GridLayoutManager manager = new GridLayoutManager(FilterActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
            Recy_filteritemtag.setLayoutManager(manager);
            Recy_filteritemtag.setAdapter(filterSelectedTagAdpter);
        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception es) {
            }
        }
    }

    /**
     * The weight chip is told apart by its text: setWeight writes "min - max gm.", so text ending
     * in "gm." and holding "-" marks it. Deleting it widens the selection back to the server
     * bounds; setWeight then drops the old chip and, with both ends at the bounds, adds none. For
     * example, with bounds 2 and 50, chip "5 - 20 gm." leaves selected values 2 and 50 and no
     * weight chip. Every other chip goes to removeFromChipCloud.
     */
    public void removeViewFromChipCloud(String str, int ID) {
        if (str.endsWith("gm.") && str.contains("-")) {
            SelectedMaxWeight = MaxWeight;
            SelectedMinWeight = MinWeight;
            setWeight(SelectedMinWeight, SelectedMaxWeight);
            // The chip row gets a new adapter because setWeight changed the list without adding
            // one.
            filterSelectedTagAdpter = new FilterSelectedTagAdpter(lstselecteditemtag);
            GridLayoutManager manager = new GridLayoutManager(FilterActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
            Recy_filteritemtag.setLayoutManager(manager);
            Recy_filteritemtag.setAdapter(filterSelectedTagAdpter);
        } else
            removeFromChipCloud(str, ID);
    }

    /**
     * Takes the matching chip out of the list, then rebuilds the tab in view's ids, the header
     * colors and the chip row. Unchecking the model itself is done by the chip's delete handler
     * after this returns.
     */
    public void removeFromChipCloud(String str, int ID) {
        try {
            for (int i = 0; i < lstselecteditemtag.size(); i++) {
                if (lstselecteditemtag.get(i).getItemid() == ID && lstselecteditemtag.get(i).getItemname() == str) {
                    lstselecteditemtag.remove(i);
                }
            }
            for (int i = 0; i < FilterItem.size(); i++) {
                if (FilterItem.contains(str)) {
                    if (FilterItem.contains(ID)) {
                        FilterItem.get(i).IsChecked(false);
                    }
                }
            }
            for (int i = 0; i < FilterItemGroup.size(); i++) {
                if (FilterItemGroup.contains(str)) {
                    FilterItemGroup.get(i).IsChecked(false);
                }
            }
            for (int i = 0; i < FilterProduct.size(); i++) {
                if (FilterProduct.contains(str)) {
                    FilterProduct.get(i).IsChecked(false);
                }
            }
            for (int i = 0; i < FilterSubItem.size(); i++) {
                if (FilterSubItem.contains(str)) {
                    FilterSubItem.get(i).IsChecked(false);
                }
            }
            // Runs before the delete handler unchecks the model, so the rebuilt string may still
            // hold its id; the handler calls checkFilters again afterwards.
            try {
                checkFilters(CurrentIndex + "");
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            ChangeTextColor();
            filterSelectedTagAdpter = new FilterSelectedTagAdpter(lstselecteditemtag);
            GridLayoutManager manager = new GridLayoutManager(FilterActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
            Recy_filteritemtag.setLayoutManager(manager);
            Recy_filteritemtag.setAdapter(filterSelectedTagAdpter);
        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception es) {
            }
        }
    }

    /**
     * The toolbar home button leaves like the back arrow, without applying anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the views and click targets. It runs once in onCreate, before any list data exists.
     */
    public void init() {
        try {


            tvMaxWeight = (EditText) findViewById(R.id.tv_maxweight);
            tvMinWeight = (EditText) findViewById(R.id.tv_minweight);

            Recy_filteritemtag = (RecyclerView) findViewById(R.id.filteritemtag);
            // Created here so the first chip calls have a list; HandleFilters replaces it with a
            // new one on each fill.
            lstselecteditemtag = new ArrayList<>();


            filterSelectedTagAdpter = new FilterSelectedTagAdpter(lstselecteditemtag);
            GridLayoutManager manager = new GridLayoutManager(FilterActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
            Recy_filteritemtag.setLayoutManager(manager);
            Recy_filteritemtag.setAdapter(filterSelectedTagAdpter);

            FiltersList = (ListView) findViewById(R.id.lv_filter_items);
            tvApply = (TextView) findViewById(R.id.tv_apply);
            // Apply, Clear and the six tab frames below all route to onClick in this class.
            tvApply.setOnClickListener(this);
            tvClear = (TextView) findViewById(R.id.tv_clear);
            tvClear.setOnClickListener(this);
            tv_option = (TextView) findViewById(R.id.tv_option);
            tv_weight = (TextView) findViewById(R.id.tv_weight);
            tv_itemgroup = (TextView) findViewById(R.id.tv_itemgroup);
            tv_item = (TextView) findViewById(R.id.tv_item);
            tv_itemsub = (TextView) findViewById(R.id.tv_itemsub);
            tv_product = (TextView) findViewById(R.id.tv_product);

            img_itemgroup = (ImageView) findViewById(R.id.img_itemgroup);
            img_item = (ImageView) findViewById(R.id.img_item);
            img_itemsub = (ImageView) findViewById(R.id.img_itemsub);
            img_product = (ImageView) findViewById(R.id.img_product);
            img_weight = (ImageView) findViewById(R.id.img_weight);
            img_option = (ImageView) findViewById(R.id.img_option);

            etSearch = (EditText) findViewById(R.id.et_search);
            Sp_option = (Spinner) findViewById(R.id.sp_option);

            fl_weight = (FrameLayout) findViewById(R.id.fl_weight);
            fl_weight.setOnClickListener(this);
            fl_itemgroup = (FrameLayout) findViewById(R.id.fl_itemgroup);
            fl_itemgroup.setOnClickListener(this);
            fl_item = (FrameLayout) findViewById(R.id.fl_item);
            fl_item.setOnClickListener(this);
            fl_itemsub = (FrameLayout) findViewById(R.id.fl_itemsub);
            fl_itemsub.setOnClickListener(this);
            fl_product = (FrameLayout) findViewById(R.id.fl_product);
            fl_product.setOnClickListener(this);


            fl_option = (FrameLayout) findViewById(R.id.fl_option);
            fl_option.setOnClickListener(this);
            // Hidden until setItemSelected shows a list tab with more than one entry.
            etSearch.setVisibility(View.GONE);

        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Shows one tab. Every header is reset to transparent and flat, and the weight panel, search
     * box and spinner are hidden; then only the chosen tab is lit and filled. Tabs 1 to 4 are lit
     * only when their list has more than one entry, matching HideSingle; with fewer entries
     * nothing is lit and the list keeps whatever adapter it had. Tabs 5 and 6 are always shown,
     * and a value outside 1 to 6 leaves every header plain.
     */
    public void setItemSelected(int CurrentTab) {
        try {

            fl_item.setBackgroundColor(Color.TRANSPARENT);
            fl_itemsub.setBackgroundColor(Color.TRANSPARENT);
            fl_weight.setBackgroundColor(Color.TRANSPARENT);
            fl_itemgroup.setBackgroundColor(Color.TRANSPARENT);
            fl_product.setBackgroundColor(Color.TRANSPARENT);
            fl_option.setBackgroundColor(Color.TRANSPARENT);
            setElevation(fl_item, 0);
            setElevation(fl_weight, 0);
            setElevation(fl_itemgroup, 0);
            setElevation(fl_itemsub, 0);
            setElevation(fl_product, 0);
            setElevation(fl_option, 0);

            AppUtils.closeSoftInputIfOpen(this);
            // hideSeekBar also makes the list visible again and detaches the two weight watchers.
            hideSeekBar();
            etSearch.setVisibility(View.GONE);
            // addTextChangedListener adds rather than replaces, so all four are detached first.
            // Otherwise several watchers would run on one query, and each would put its own
            // adapter on the list.
            etSearch.removeTextChangedListener(textWatcherItemGroup);
            etSearch.removeTextChangedListener(textWatcherProduct);
            etSearch.removeTextChangedListener(textWatcherItem);
            etSearch.removeTextChangedListener(textWatcherSubItem);
            Sp_option.setVisibility(View.GONE);
            if (CurrentTab == 1) {
                if (FilterItemGroup.size() > 1) {
                    fl_itemgroup.setBackgroundColor(Color.WHITE);
                    FiltersList.setAdapter(ItemGroupAdpter);
                    etSearch.setVisibility(View.VISIBLE);
                    // Only the shown tab's watcher is attached. setText("") then runs it against
                    // an empty query.
                    etSearch.addTextChangedListener(textWatcherItemGroup);
                    etSearch.setText("");
                    etSearch.setHint("Search ItemGroups");
                    setElevation(fl_itemgroup, 4);

                }
            } else if (CurrentTab == 2) {
                if (FilterProduct.size() > 1) {
                    fl_product.setBackgroundColor(Color.WHITE);
                    FiltersList.setAdapter(ProductAdpter);
                    etSearch.setVisibility(View.VISIBLE);
                    etSearch.addTextChangedListener(textWatcherProduct);
                    etSearch.setText("");
                    etSearch.setHint("Search Products");
                    setElevation(fl_product, 4);

                }
            } else if (CurrentTab == 3) {
                if (FilterItem.size() > 1) {
                    fl_item.setBackgroundColor(Color.WHITE);
                    FiltersList.setAdapter(ItemAdapter);
                    etSearch.setVisibility(View.VISIBLE);
                    etSearch.addTextChangedListener(textWatcherItem);
                    etSearch.setText("");
                    etSearch.setHint("Search Item");
                    setElevation(fl_item, 4);

                }
            } else if (CurrentTab == 4) {
                if (FilterSubItem.size() > 1) {
                    fl_itemsub.setBackgroundColor(Color.WHITE);
                    FiltersList.setAdapter(SubItemAdapter);
                    etSearch.setVisibility(View.VISIBLE);
                    etSearch.addTextChangedListener(textWatcherSubItem);
                    etSearch.setText("");
                    etSearch.setHint("Search Style");
                    setElevation(fl_itemsub, 4);
                }
            } else if (CurrentTab == 5) {
                // The weight tab has no size check; ShowSeekBarWeight fills its panel from the
                // server bounds and the selected range.
                fl_weight.setBackgroundColor(Color.WHITE);
                ShowSeekBarWeight();
                setElevation(fl_weight, 4);
            } else if (CurrentTab == 6) {
                fl_option.setBackgroundColor(Color.WHITE);
                ShowStockOption();
                setElevation(fl_option, 4);
            }
            AppUtils.closeSoftInputIfOpen(this);
            // Showing a tab counts as a fresh start, so a pending change flag is dropped here.
            // onClick calls this only when the flag was already clear.
            HasChanges = false;
        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }


    /**
     * Header taps only set CurrentIndex; the work is done in the block after the chain, which runs
     * only when the tab really changed. Apply and Clear leave CurrentIndex as it was, so that
     * block does nothing for them.
     */
    @Override
    public void onClick(View view) {
        try {
            // Kept so that a tap on the tab already in view does nothing.
            int lastIndex = CurrentIndex;
            if (view == fl_itemgroup) {

                CurrentIndex = 1;
            } else if (view == fl_product) {
                CurrentIndex = 2;
            } else if (view == fl_item) {
                CurrentIndex = 3;
            } else if (view == fl_itemsub) {
                CurrentIndex = 4;
            } else if (view == fl_weight) {
                CurrentIndex = 5;
            } else if (view == fl_option) {
                CurrentIndex = 6;
            } else if (view == tvApply) {
                try {


                    // Writes every category's checks and the selected weights into the working
                    // copy, whatever tab is shown.
                    checkFilters("-1");
                } catch (Exception e) {
                    AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
                }
                // Tells ProductListing to treat the copy as an active filter.
                ProductListing.filtered = true;
                filtersObj.MaxNetWt = SelectedMaxWeight;
                filtersObj.MinNetWt = SelectedMinWeight;
                    // Titles are worked out before the copy is published. An exception here, for
                    // example from a non-numeric id string, skips the publish and the close,
                    // because the outer catch takes it.
                    setTitleForItem();
                    ProductListing.filtersObj = filtersObj;
                    // Closes the activity with the copy already in place on ProductListing.
                    super.onBackPressed();

            } else if (view == tvClear) {
                try {
                    // Clear keeps only the ids the listing preselected through the Select fields,
                    // each stored with a trailing comma. For example, SelectProductID 7 gives
                    // "7,", which split(",") in HandleFilters reads as the single id 7.
                    filtersObj.CommaSeperate_ItemGroupID = "";
                    filtersObj.CommaSeperate_ProductID = "";
                    filtersObj.CommaSeperate_ItemID = "";
                    filtersObj.CommaSeperate_SubItemID = "";
                    filtersObj.MaxNetWt = 0;
                    filtersObj.MinNetWt = 0;
                    SelectedMaxValue = 0;
                    SelectedMinValue = 0;
                    // Each list is rechecked to match. Only the model whose id equals the
                    // preselected id stays checked, and with no preselection (0 or less) every
                    // model is unchecked.
                    if (filtersObj.SelectItemGroupID > 0) {
                        filtersObj.CommaSeperate_ItemGroupID = filtersObj.SelectItemGroupID + ",";
                        for (ModelForFilterItemGroup model : FilterItemGroup) {
                            model.IsChecked(filtersObj.SelectItemGroupID == model.ItemGroupID);
                        }
                    } else {
                        for (ModelForFilterItemGroup model : FilterItemGroup) {
                            model.IsChecked(false);
                        }
                    }
                    if (filtersObj.SelectProductID > 0) {
                        filtersObj.CommaSeperate_ProductID = filtersObj.SelectProductID + ",";
                        for (ModelForFilterProduct model : FilterProduct) {
                            model.IsChecked(filtersObj.SelectProductID == model.ProductID);
                        }
                    } else {
                        for (ModelForFilterProduct model : FilterProduct) {
                            model.IsChecked(false);
                        }
                    }
                    if (filtersObj.SelectItemID > 0) {
                        filtersObj.CommaSeperate_ItemID = filtersObj.SelectItemID + ",";
                        for (ModelForFilterItem model : FilterItem) {
                            model.IsChecked(filtersObj.SelectItemID == model.ItemID);
                        }
                    } else {
                        for (ModelForFilterItem model : FilterItem) {
                            model.IsChecked(false);
                        }
                    }
                    if (filtersObj.SelectSubItemID > 0) {
                        filtersObj.CommaSeperate_SubItemID = filtersObj.SelectSubItemID + ",";
                        for (ModelForFilterISubItem model : FilterSubItem) {
                            model.IsChecked(filtersObj.SelectSubItemID == model.SubItemID);
                        }
                    } else {
                        for (ModelForFilterISubItem model : FilterSubItem) {
                            model.IsChecked(false);
                        }
                    }
                    // The adapters are null before the first response, hence each check.
                    if (ItemAdapter != null)
                        ItemAdapter.notifyDataSetChanged();
                    if (ItemGroupAdpter != null)
                        ItemGroupAdpter.notifyDataSetChanged();
                    if (ProductAdpter != null)
                        ProductAdpter.notifyDataSetChanged();
                    if (SubItemAdapter != null)
                        SubItemAdapter.notifyDataSetChanged();
                    if (FiltersList != null)
                        FiltersList.getAdapter();
                    // The copy is handed back marked as not filtered.
                    ProductListing.filtered = false;
                    ProductListing.filtersObj = filtersObj;
                    // onBackPressed schedules the finish, but this call keeps going. The chip row
                    // is emptied, a new getProducts request is sent and the search text is cleared
                    // after it.
                    super.onBackPressed();

                    lstselecteditemtag = new ArrayList<>();
                    filterSelectedTagAdpter = new FilterSelectedTagAdpter(lstselecteditemtag);
                    GridLayoutManager manager = new GridLayoutManager(FilterActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
                    Recy_filteritemtag.setLayoutManager(manager);
                    Recy_filteritemtag.setAdapter(filterSelectedTagAdpter);
                    getProducts();
                    etSearch.setText("");
                } catch (Exception e) {
                    AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
                }
            }


            // On a real tab change with pending edits, every check is written back and the filters
            // are fetched again. The tapped tab is shown when the response arrives, since
            // HandleFilters keeps it and onResultGetProductsFilters selects it. Without pending
            // edits, the tab is shown at once.
            if (lastIndex != CurrentIndex) {
                if (HasChanges) {
                    try {
                        checkFilters("-1");

                        getProductsFilters();
                    } catch (Exception e) {
                        AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
                    }
                    // Cleared straight away, so further taps before the response only switch tabs.
                    HasChanges = false;
                } else {
                    setItemSelected(CurrentIndex);
                }
            }
        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Gives the copy a title taken from a category that has exactly one id. It looks at sub-items
     * first, then items, products and item groups, and stops at the first name found. A string
     * without a comma holds one id: "15" is parsed to 15 and the matching name is used, while
     * "15,16" is passed over. If no category has a single id, or the id is not in its list, the
     * title stays empty. Apply calls this after checkFilters("-1"), which joins ids without a
     * trailing comma.
     */
    private void setTitleForItem() {
        filtersObj.ItemTitle = "";
        if (filtersObj.CommaSeperate_SubItemID.length() > 0 && !filtersObj.CommaSeperate_SubItemID.contains(",")) {
            for (int i = 0; i < FilterSubItem.size(); i++) {
                if (FilterSubItem.get(i).SubItemID == Integer.parseInt(filtersObj.CommaSeperate_SubItemID)) {
                    filtersObj.ItemTitle = FilterSubItem.get(i).SubItemName;
                    break;
                }
            }
        }
        if (filtersObj.ItemTitle.equals("") && filtersObj.CommaSeperate_ItemID.length() > 0 && !filtersObj.CommaSeperate_ItemID.contains(",")) {
            for (int i = 0; i < FilterItem.size(); i++) {
                if (FilterItem.get(i).ItemID == Integer.parseInt(filtersObj.CommaSeperate_ItemID)) {
                    filtersObj.ItemTitle = FilterItem.get(i).ItemName;
                    break;
                }
            }
        }
        if (filtersObj.ItemTitle.equals("") && filtersObj.CommaSeperate_ProductID.length() > 0 && !filtersObj.CommaSeperate_ProductID.contains(",")) {
            for (int i = 0; i < FilterProduct.size(); i++) {
                if (FilterProduct.get(i).ProductID == Integer.parseInt(filtersObj.CommaSeperate_ProductID)) {
                    filtersObj.ItemTitle = FilterProduct.get(i).ProductName;
                    break;
                }
            }
        }
        if (filtersObj.ItemTitle.equals("") && filtersObj.CommaSeperate_ItemGroupID.length() > 0 && !filtersObj.CommaSeperate_ItemGroupID.contains(",")) {
            for (int i = 0; i < FilterItemGroup.size(); i++) {
                if (FilterItemGroup.get(i).ItemGroupID == Integer.parseInt(filtersObj.CommaSeperate_ItemGroupID)) {
                    filtersObj.ItemTitle = FilterItemGroup.get(i).GroupName;
                    break;
                }
            }
        }

    }

    /**
     * Fills the four lists from the server's Filters object. Entries whose id appears in the
     * working copy's comma lists are checked and get a chip. Then the weight range is applied and
     * the first tab is chosen, or after a refetch the tab that was tapped is kept.
     */
    public void HandleFilters(JSONObject filtersJsonObj) {
        try {
            String[] SelectedItemGroups;
            String[] SelectedItem;
            String[] SelectedProdcut;
            String[] SelectedSubItem;
            // Chips are rebuilt from scratch on every fill, from the checks found below.
            lstselecteditemtag = new ArrayList<>();
            // The tapped tab is set aside while the lists refill, so the chips added below rebuild
            // no tab's ids from a list not yet filled, and it replaces HideSingle's pick unless
            // it was hidden.
            int TappedIndex = CurrentIndex;
            CurrentIndex = 0;
            // The server's weight bounds arrive as doubles and are cut to whole numbers by
            // intValue, so 12.9 becomes 12. An absent key throws, and the outer catch ends the
            // fill there.
            JSONObject WeightObj = filtersJsonObj.getJSONObject("Weight");
            Double MaxWeight1 = WeightObj.getDouble("MaxNetWt");
            Double MinWeight1 = WeightObj.getDouble("MinNetWt");
            MaxWeight = MaxWeight1.intValue();
            MinWeight = MinWeight1.intValue();

            if (!filtersObj.CommaSeperate_ItemGroupID.equals(null)) {
                // Splits the selected ids. "3,7" gives "3" and "7"; "7," gives only "7", because
                // split drops trailing empty strings; "" gives one empty string, which the check
                // below skips.
                SelectedItemGroups = filtersObj.CommaSeperate_ItemGroupID.split(",");
            } else {
                SelectedItemGroups = null;
            }
            JSONArray Items = filtersJsonObj.getJSONArray("ItemGroups");
            for (int i = 0; i < Items.length(); i++) {
                JSONObject obj = (JSONObject) Items.get(i);
                int ItemGroupID = obj.getInt("ItemGroupID");
                String ItemGroupName = obj.getString("GroupName");
                int NoOfItems = obj.getInt("NoOfItems");
                // Each model is appended. The lists are new on the first fill and are emptied by
                // ClearList before later ones.
                ModelForFilterItemGroup ItemGroupModel = new ModelForFilterItemGroup(ItemGroupName, ItemGroupID, NoOfItems);
                FilterItemGroup.add(ItemGroupModel);

                // Every selected id is compared with this model, so a model is checked and gets a
                // chip when any id matches; an id with no model is ignored. A non-numeric id
                // throws NumberFormatException and ends the fill in the outer catch.
                for (int j = 0; j < SelectedItemGroups.length; j++) {
                    if (!SelectedItemGroups[j].equals("")) {
                        if (Integer.parseInt(SelectedItemGroups[j]) == ItemGroupModel.ItemGroupID) {
                            ItemGroupModel.IsChecked(true);
                            if (Items.length() > 0) {
                                // CurrentIndex is 0 at this point, so the chip call does not
                                // rebuild any id string from these half-filled lists.
                                addToChipCloud(ItemGroupModel.GroupName, ItemGroupModel.ItemGroupID);

                            }
                        }
                    }
                }
            }
            // Redraws whatever adapter the field holds; on the first fill that is the one
            // InitAdapters made over this same list.
            ItemGroupAdpter.notifyDataSetChanged();
            if (!filtersObj.CommaSeperate_ProductID.equals(null)) {
                SelectedProdcut = filtersObj.CommaSeperate_ProductID.split(",");
            } else {
                SelectedProdcut = null;
            }
            // Same steps for products; the image name is passed into each product model.
            Items = filtersJsonObj.getJSONArray("Products");
            for (int i = 0; i < Items.length(); i++) {
                JSONObject obj = (JSONObject) Items.get(i);
                int ProductID = obj.getInt("ProductID");
                String ProductName = obj.getString("ProductName");
                String ImageName = obj.getString("ImageName");
                int NoOfItems = obj.getInt("NoOfItems");
                ModelForFilterProduct ProductModel = new ModelForFilterProduct(ProductName, ProductID, NoOfItems, ImageName, 0);
                FilterProduct.add(ProductModel);
                for (int j = 0; j < SelectedProdcut.length; j++) {
                    if (!SelectedProdcut[j].equals("")) {
                        if (Integer.parseInt(SelectedProdcut[j]) == ProductModel.ProductID) {
                            ProductModel.IsChecked(true);
                            if (Items.length() > 0) {
                                addToChipCloud(ProductModel.ProductName, ProductModel.ProductID);
                            }
                        }
                    }
                }
            }
            ProductAdpter.notifyDataSetChanged();
            if (!filtersObj.CommaSeperate_ItemID.equals(null)) {
                SelectedItem = filtersObj.CommaSeperate_ItemID.split(",");
            } else {
                SelectedItem = null;
            }
            // Same steps for items.
            Items = filtersJsonObj.getJSONArray("Items");
            for (int i = 0; i < Items.length(); i++) {
                JSONObject obj = (JSONObject) Items.get(i);
                int ItemID = obj.getInt("ItemID");
                String ItemName = obj.getString("ItemName");
                int NoOfItems = obj.getInt("NoOfItems");
                ModelForFilterItem ItemModel = new ModelForFilterItem(ItemName, ItemID, NoOfItems, 0.0);
                FilterItem.add(ItemModel);
                for (int j = 0; j < SelectedItem.length; j++) {
                    if (!SelectedItem[j].equals("")) {
                        if (Integer.parseInt(SelectedItem[j]) == ItemModel.ItemID) {
                            ItemModel.IsChecked(true);
                            if (Items.length() > 0) {
                                addToChipCloud(ItemModel.ItemName, ItemModel.ItemID);
                            }

                        }
                    }
                }
            }
            ItemAdapter.notifyDataSetChanged();
            if (!filtersObj.CommaSeperate_SubItemID.equals(null)) {
                SelectedSubItem = filtersObj.CommaSeperate_SubItemID.split(",");
            } else {
                SelectedSubItem = null;
            }
            // Same steps for sub-items.
            Items = filtersJsonObj.getJSONArray("SubItems");
            for (int i = 0; i < Items.length(); i++) {
                JSONObject obj = (JSONObject) Items.get(i);
                int SubItemID = obj.getInt("SubItemID");
                String SubItemName = obj.getString("SubItemName");
                int NoOfItems = obj.getInt("NoOfItems");
                ModelForFilterISubItem SubItemModel = new ModelForFilterISubItem(SubItemName, SubItemID, NoOfItems);
                FilterSubItem.add(SubItemModel);
                for (int j = 0; j < SelectedSubItem.length; j++) {
                    if (!SelectedSubItem[j].equals("")) {
                        if (Integer.parseInt(SelectedSubItem[j]) == SubItemModel.SubItemID) {
                            SubItemModel.IsChecked(true);
                            if (Items.length() > 0) {
                                addToChipCloud(SubItemModel.SubItemName, SubItemModel.SubItemID);
                            }
                        }
                    }
                }


            }
            SubItemAdapter.notifyDataSetChanged();
            // Adds a weight chip when the copy's range differs from the server bounds and is not 0
            // to 0. With bounds 2 and 50, a copy of 0 and 0 adds none, 5 and 20 adds "5 - 20 gm.",
            // and 2 and 50 adds none.
            setWeight(filtersObj.MinNetWt,filtersObj.MaxNetWt);
            // The first branch needs a stored 0 and a lower bound of 0 or less. With bounds 2 and
            // 50 and a stored 0, the else branch runs and the selected value is 0, which
            // ShowSeekBarWeight reads as no selection and replaces with the bound. Any other
            // stored value is copied to the selected field as it is.
            if (filtersObj.MinNetWt == 0 && filtersObj.MinNetWt >= MinWeight) {
                SelectedMinWeight =filtersObj.MinNetWt= MinWeight;
            }else
            {
                SelectedMinWeight =filtersObj.MinNetWt;
            }
            // Same rule for the upper end: a stored 0 with MaxWeight 50 leaves SelectedMaxWeight
            // at 0.
            if (filtersObj.MaxNetWt == 0 && filtersObj.MaxNetWt >= MaxWeight) {
                SelectedMaxWeight =filtersObj.MaxNetWt= MaxWeight;
            }else
            {
                SelectedMaxWeight =filtersObj.MaxNetWt;
            }
            // setWeight may have set the flag, but a fresh fill is not an edit.
            HasChanges = false;
            // HideSingle hides tabs with one entry or none, picks a tab and shows it through
            // setItemSelected.
            HideSingle();
            // The array is in CurrentIndex order, so TappedIndex 3 looks at fl_item. The tapped
            // tab replaces HideSingle's pick only if its frame is still visible, and
            // onResultGetProductsFilters then shows it.
            if (TappedIndex > 0 && new View[]{fl_itemgroup, fl_product, fl_item, fl_itemsub, fl_weight, fl_option}[TappedIndex - 1].getVisibility() == View.VISIBLE) CurrentIndex = TappedIndex;
            // Recolors the headers from the refilled copy.
            ChangeTextColor();
        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * The adapters wrap the full lists, so this has to run after the lists are created and before
     * HandleFilters notifies them.
     */
    public void InitAdapters() {
        ItemAdapter = new AdapterForFilterItem(this, FilterItem);
        ItemGroupAdpter = new AdapterForFilterItemGroup(this, FilterItemGroup);
        ProductAdpter = new AdapterForFilterProduct(this, FilterProduct);
        SubItemAdapter = new AdapterForFilterSubItem(this, FilterSubItem);
    }


    /**
     * Turns one category's checked models into its comma-separated id string in the working copy;
     * checks on ids 4 and 9 give "4,9", and no checks give "". The index is a CurrentIndex string:
     * "1" to "4" rebuild one category, "5" copies the selected weights, and "-1" does all four
     * plus the weights. Any other value, such as "0" or "6", changes nothing, since the spinner
     * writes the stock status itself. Each category first goes through resetFilter, so getItem
     * reads the full list rather than search matches.
     */
    public void checkFilters(String index) throws CloneNotSupportedException {
        try {

            if (index.equals("1")) {
                resetFilter("ItemGroup");
                filtersObj.CommaSeperate_ItemGroupID = "";
                for (int i = 0; i < FilterItemGroup.size(); i++) {

                    ModelForFilterItemGroup ItemGroupModel = ItemGroupAdpter.getItem(i);
                    if (ItemGroupModel.IsChecked()) {
                        // The first id is written bare and each later one gets a leading comma, so
                        // the string never starts or ends with a comma.
                        if (!filtersObj.CommaSeperate_ItemGroupID.trim().equals("")) {
                            filtersObj.CommaSeperate_ItemGroupID += "," + ItemGroupModel.ItemGroupID;
                        } else {
                            filtersObj.CommaSeperate_ItemGroupID = "" + ItemGroupModel.ItemGroupID;
                        }
                    }
                }
            } else if (index.equals("2")) {
                resetFilter("Product");

                filtersObj.CommaSeperate_ProductID = "";
                for (int i = 0; i < FilterProduct.size(); i++) {

                    ModelForFilterProduct ItemProductModel = ProductAdpter.getItem(i);
                    if (ItemProductModel.isChecked) {
                        if (!filtersObj.CommaSeperate_ProductID.trim().equals("")) {
                            filtersObj.CommaSeperate_ProductID += "," + ItemProductModel.ProductID;
                        } else {
                            filtersObj.CommaSeperate_ProductID = "" + ItemProductModel.ProductID;
                        }
                    }
                }
            } else if (index.equals("3")) {
                resetFilter("Item");
                filtersObj.CommaSeperate_ItemID = "";
                for (int i = 0; i < FilterItem.size(); i++) {

                    ModelForFilterItem ItemModel = ItemAdapter.getItem(i);
                    if (ItemModel.isChecked) {
                        if (!filtersObj.CommaSeperate_ItemID.trim().equals("")) {
                            filtersObj.CommaSeperate_ItemID += "," + ItemModel.ItemID;
                        } else {
                            filtersObj.CommaSeperate_ItemID = "" + ItemModel.ItemID;
                        }
                    }
                }
            } else if (index.equals("4")) {
                resetFilter("SubItem");
                filtersObj.CommaSeperate_SubItemID = "";
                for (int i = 0; i < FilterSubItem.size(); i++) {

                    ModelForFilterISubItem SubItemModel = SubItemAdapter.getItem(i);
                    if (SubItemModel.isChecked) {
                        if (!filtersObj.CommaSeperate_SubItemID.trim().equals("")) {
                            filtersObj.CommaSeperate_SubItemID += "," + SubItemModel.SubItemID;
                        } else {
                            filtersObj.CommaSeperate_SubItemID = "" + SubItemModel.SubItemID;
                        }
                    }
                }
            } else if (index.equals("5")) {
                // Weight tab: the selected ends are copied as they stand, including 0 for an end
                // that was never chosen.
                filtersObj.MinNetWt = SelectedMinWeight;
                filtersObj.MaxNetWt = SelectedMaxWeight;
            } else if (index.equals("-1")) {
                // The same four rebuilds as the single-tab branches, run in the order item group,
                // product, item, sub-item, so the sub-item adapter is the one left on the list.
                resetFilter("ItemGroup");
                filtersObj.CommaSeperate_ItemGroupID = "";
                for (int i = 0; i < FilterItemGroup.size(); i++) {

                    ModelForFilterItemGroup ItemGroupModel = ItemGroupAdpter.getItem(i);
                    if (ItemGroupModel.IsChecked()) {
                        if (!filtersObj.CommaSeperate_ItemGroupID.trim().equals("")) {
                            filtersObj.CommaSeperate_ItemGroupID += "," + ItemGroupModel.ItemGroupID;
                        } else {
                            filtersObj.CommaSeperate_ItemGroupID = "" + ItemGroupModel.ItemGroupID;
                        }
                    }
                }
                resetFilter("Product");

                filtersObj.CommaSeperate_ProductID = "";
                for (int i = 0; i < FilterProduct.size(); i++) {

                    ModelForFilterProduct ItemProductModel = ProductAdpter.getItem(i);
                    if (ItemProductModel.isChecked) {
                        if (!filtersObj.CommaSeperate_ProductID.trim().equals("")) {
                            filtersObj.CommaSeperate_ProductID += "," + ItemProductModel.ProductID;
                        } else {
                            filtersObj.CommaSeperate_ProductID = "" + ItemProductModel.ProductID;
                        }
                    }
                }
                resetFilter("Item");
                filtersObj.CommaSeperate_ItemID = "";
                for (int i = 0; i < FilterItem.size(); i++) {

                    ModelForFilterItem ItemModel = ItemAdapter.getItem(i);
                    if (ItemModel.isChecked) {
                        if (!filtersObj.CommaSeperate_ItemID.trim().equals("")) {
                            filtersObj.CommaSeperate_ItemID += "," + ItemModel.ItemID;
                        } else {
                            filtersObj.CommaSeperate_ItemID = "" + ItemModel.ItemID;
                        }
                    }
                }
                resetFilter("SubItem");
                filtersObj.CommaSeperate_SubItemID = "";
                for (int i = 0; i < FilterSubItem.size(); i++) {

                    ModelForFilterISubItem SubItemModel = SubItemAdapter.getItem(i);
                    if (SubItemModel.isChecked) {
                        if (!filtersObj.CommaSeperate_SubItemID.trim().equals("")) {
                            filtersObj.CommaSeperate_SubItemID += "," + SubItemModel.SubItemID;
                        } else {
                            filtersObj.CommaSeperate_SubItemID = "" + SubItemModel.SubItemID;
                        }
                    }
                }
                filtersObj.MinNetWt = SelectedMinWeight;
                filtersObj.MaxNetWt = SelectedMaxWeight;
            }


        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Shows the weight panel in place of the list, with the bar's range set to the server bounds
     * and both text boxes disabled. The change listener is set on each call. The stored selection
     * is then written to the thumbs and boxes, and the text watchers are attached last so these
     * first writes do not run them.
     */
    public void ShowSeekBarWeight() {
        try {

            RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll);
            RelativeLayout l2 = (RelativeLayout) findViewById(R.id.l2);
            LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
            FiltersList.setVisibility(View.GONE);

            ll.setVisibility(View.GONE);
            l2.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            seekBar = (RangeSeekBar) findViewById(R.id.rangeSeekbar);
            seekBar.setTextAboveThumbsColorResource(R.color.colorPrimary);
            seekBar.setRangeValues(MinWeight, MaxWeight);
            // Disabled, so the boxes change only from the bar or from code.
            tvMaxWeight.setEnabled(false);
            tvMinWeight.setEnabled(false);


            seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                    // handle changed range values
                    filtersObj.MaxNetWt = maxValue;
                    // Each move writes both ends into the working copy and the selected fields, so
                    // Apply and checkFilters("5") see the latest range.
                    SelectedMaxWeight = maxValue;
                    filtersObj.MinNetWt = minValue;
                    SelectedMinWeight = minValue;
                    // update the text fields without re-triggering their watchers
                    tvMinWeight.removeTextChangedListener(minWeightChangeListener);
                    tvMaxWeight.removeTextChangedListener(maxWeightChangeListener);
                    tvMaxWeight.setText(maxValue + "");
                    tvMinWeight.setText(minValue + "");

                    tvMinWeight.addTextChangedListener(minWeightChangeListener);
                    tvMaxWeight.addTextChangedListener(maxWeightChangeListener);
                    SelectedMinWeight = minValue;
                    SelectedMaxWeight = maxValue;
                    // Replaces the weight chip for the new range and marks a change, so the next
                    // tab tap refetches.
                    setWeight(SelectedMinWeight, SelectedMaxWeight);

                    HasChanges = true;

                }
            });
            // Reports values during a drag, not only on release, so the chip and boxes follow the
            // thumb.
            seekBar.setNotifyWhileDragging(true);
            // Set default range value
            if(SelectedMaxWeight!=0) {
                // A selected value of 0 means none is set, so the bound is used instead: with
                // SelectedMaxWeight 0 and MaxWeight 50, the thumb and box show 50.
                seekBar.setSelectedMaxValue(SelectedMaxWeight);
                tvMaxWeight.setText("" + (SelectedMaxWeight));
            }else
            {
                seekBar.setSelectedMaxValue(MaxWeight);
                tvMaxWeight.setText("" + (MaxWeight));
            }
            if(SelectedMinWeight!=0) {
                seekBar.setSelectedMinValue(SelectedMinWeight);
                tvMinWeight.setText("" + (SelectedMinWeight));
            }else
            {
                seekBar.setSelectedMinValue(MinWeight);
                tvMinWeight.setText("" + (MinWeight));
            }
            // Attached only now, after the initial text is set; hideSeekBar detaches them when
            // another tab is shown.
            tvMinWeight.addTextChangedListener(minWeightChangeListener);
            tvMaxWeight.addTextChangedListener(maxWeightChangeListener);


        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Min box watcher. A non-empty entry is parsed into SelectedMinWeight and the copy's MinNetWt,
     * then setWeight is given the bar's current thumbs, not the typed number. It returns at once
     * before the bar is first shown, and text that is not a number throws and goes to HandleError.
     */
    TextWatcher minWeightChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (seekBar == null) return;
            try {

                if (!s.toString().isEmpty()) {
                    if (s.length() > 0) {
                        SelectedMinWeight = Integer.parseInt(s.toString().trim());
                        filtersObj.MinNetWt = Integer.parseInt(s.toString());
                        setWeight(seekBar.getSelectedMinValue().intValue(), seekBar.getSelectedMaxValue().intValue());
                    }
                }
            } catch (Exception ex) {
                try {
                    AppUtils.HandleError(FilterActivity.this,ex.getMessage(),"Exception Occured !",0);
                }catch (Exception es)
                {

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Max box watcher. An entry above MaxWeight is cut to it and written back into the box, which
     * runs this watcher again with the cut value; 80 with MaxWeight 50 becomes 50 in the box, the
     * selected field and the copy. Only NumberFormatException is caught here.
     */
    TextWatcher maxWeightChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {

                if (!s.toString().isEmpty()) {
                    if (s.length() > 0) {
                        if (Integer.parseInt((s.toString())) > MaxWeight) {
                            s = MaxWeight + "";
                            if (tvMaxWeight != null) {
                                tvMaxWeight.setText(s);
                            }
                        }
                        SelectedMaxWeight = Integer.parseInt(s.toString());
                        filtersObj.MaxNetWt = Integer.parseInt(s.toString());
                        setWeight(seekBar.getSelectedMinValue().intValue(), seekBar.getSelectedMaxValue().intValue());
                    }
                }
            } catch (NumberFormatException ex) {
                try {
                    AppUtils.HandleError(FilterActivity.this,ex.getMessage(),"Exception Occured !",0);
                }catch (Exception es)
                {

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private int SelectedMaxValue = 0;
    private int SelectedMinValue = 0;
    /**
     * The user's chosen range. 0 means not chosen, which ShowSeekBarWeight replaces with the
     * bound.
     */
    private int SelectedMaxWeight = 0;
    private int SelectedMinWeight = 0;
    /**
     * MinWeight and MaxWeight are the server bounds set by HandleFilters; the range bar, setWeight
     * and ChangeTextColor compare against them.
     */
    int MinWeight, MaxWeight, MinSalePrice, MaxSalePrice;

    /**
     * Shows the stock spinner in place of the list, with three fixed rows rebuilt on each call.
     * Stored statuses 1, 2 and 3 select rows 0, 1 and 2.
     */
    public void ShowStockOption() {
        try {
            FiltersList.setVisibility(View.GONE);
            Sp_option.setVisibility(View.VISIBLE);
            lstoption = new ArrayList<>();
            String[] stringArray = new String[]{"In Stock", "Out Of Stock", "All"};
            for (int i = 0; i < stringArray.length; i++) {
                sin companymodel = new sin();
                // Row ids 1 to 3 are the stock status values that end up in the request.
                companymodel.setCompanyid(i + 1);
                companymodel.setCompanyname(stringArray[i]);
                lstoption.add(companymodel);
            }
            // The spinner adapter gets the three rows in lstoption's order, so a spinner position
            // maps straight back to lstoption.
            Sp_option.setAdapter(new CompanySpinnerAdapter(FilterActivity.this, R.id.text, lstoption));
            if (filtersObj.StockStatus == 1) {
                Sp_option.setSelection(0);
            } else if (filtersObj.StockStatus == 2) {
                Sp_option.setSelection(1);
            } else if (filtersObj.StockStatus == 3) {
                Sp_option.setSelection(2);
            }
            // A pick that differs from the stored status is written into the copy and marks a
            // change; checkFilters never touches the status. If the stored status is outside 1 to
            // 3, no row is chosen above and the spinner sits on row 0, so its first report sets
            // status 1 and marks a change.
            Sp_option.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The spinner also reports the stored status on its first layout, which is no
                    // change.
                    if (filtersObj.StockStatus != lstoption.get(i).getCompanyid()) {
                        filtersObj.StockStatus = lstoption.get(i).getCompanyid();
                        HasChanges = true;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }


    /**
     * Shows a chip for the selected weight range. Chips whose text holds "gm." are removed first;
     * a new one with id 0 is added only when the range differs from the server bounds and is not 0
     * to 0. With bounds 2 and 50, (2, 50) adds none, (5, 50) adds "5 - 50 gm." and (0, 0) adds
     * none. Adding also marks a change, and any exception is dropped silently.
     */
    void setWeight(int min, int max) {
        for (int i = 0; i < lstselecteditemtag.size(); i++) {
            if (lstselecteditemtag.get(i).getItemname().contains("gm."))
                lstselecteditemtag.remove(i);
        }
        try {
            if (min != MinWeight || max!=MaxWeight) {
                if (max != 0 || min != 0) {
                    // addToChipCloud also rebuilds the tab in view's ids, so on the weight tab it
                    // copies the selected ends into the working copy.
                    addToChipCloud(min + " - " + max + " gm.", 0);
                    HasChanges = true;
                }
            }
        }catch (Exception ex)
        {

        }
    }



    /**
     * Hides the weight panel, shows the list again and detaches the two weight watchers. Later
     * writes to the boxes in ShowSeekBarWeight therefore run no watcher until it reattaches them.
     */
    public void hideSeekBar() {
        RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll);
        RelativeLayout l2 = (RelativeLayout) findViewById(R.id.l2);
        LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll.setVisibility(View.GONE);
        ll1.setVisibility(View.GONE);
        l2.setVisibility(View.GONE);
        FiltersList.setVisibility(View.VISIBLE);
        tvMinWeight.removeTextChangedListener(minWeightChangeListener);
        tvMaxWeight.removeTextChangedListener(maxWeightChangeListener);
    }

    /**
     * Item group search. It keeps groups whose trimmed name starts with the trimmed query,
     * ignoring case, and puts a new adapter over the matches; "ri" keeps "Rings" but not
     * "Earrings". The match list holds the same model objects as the full list, so a check made
     * while searching is a check on the full list's model.
     */
    TextWatcher textWatcherItemGroup = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            FilterItemGroup2.clear();
            // s is an Editable here, so this test is false even for an empty box and the loop
            // runs; an empty query still keeps every group, since any name starts with "".
            if ("".equals(s)) {
                FilterItemGroup2.addAll(FilterItemGroup);
            } else {
                for (ModelForFilterItemGroup groupModel : FilterItemGroup) {
                    if (groupModel.GroupName.trim().toLowerCase(Locale.getDefault()).
                            startsWith(s.toString().trim().toLowerCase()))
                        FilterItemGroup2.add(groupModel);
                }
            }
            if (FilterItemGroup2.size() != 0) {
                ItemGroupAdpter = new AdapterForFilterItemGroup(FilterActivity.this, FilterItemGroup2);
                FiltersList.setAdapter(ItemGroupAdpter);
            } else {
                // With no match, for example a query of "zz", the full list is shown rather than
                // an empty one.
                ItemGroupAdpter = new AdapterForFilterItemGroup(FilterActivity.this, FilterItemGroup);
                FiltersList.setAdapter(ItemGroupAdpter);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Item search: the same prefix match ignoring case, but without trimming, so the query "ring "
     * does not match "Rings".
     */
    TextWatcher textWatcherItem = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            FilterItem2.clear();
            if ("".equals(s)) {
                FilterItem2.addAll(FilterItem);
            } else {
                for (ModelForFilterItem itemModel : FilterItem) {
                    if (itemModel.ItemName.toLowerCase().startsWith(s.toString().toLowerCase()))
                        FilterItem2.add(itemModel);
                }
            }
            // With no match, the full item list is shown rather than an empty one.
            if (FilterItem2.size() != 0) {
                ItemAdapter = new AdapterForFilterItem(FilterActivity.this, FilterItem2);
                FiltersList.setAdapter(ItemAdapter);
            } else {
                ItemAdapter = new AdapterForFilterItem(FilterActivity.this, FilterItem);
                FiltersList.setAdapter(ItemAdapter);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Product search, following the same rules as the item search.
     */
    TextWatcher textWatcherProduct = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            FilterProduct2.clear();
            if ("".equals(s)) {
                FilterProduct2.addAll(FilterProduct);
            } else {
                for (ModelForFilterProduct ProductModel : FilterProduct) {
                    if (ProductModel.ProductName.toLowerCase().startsWith(s.toString().toLowerCase()))
                        FilterProduct2.add(ProductModel);
                }
            }
            if (FilterProduct2.size() != 0) {
                ProductAdpter = new AdapterForFilterProduct(FilterActivity.this, FilterProduct2);
                FiltersList.setAdapter(ProductAdpter);
            } else {
                ProductAdpter = new AdapterForFilterProduct(FilterActivity.this, FilterProduct);
                FiltersList.setAdapter(ProductAdpter);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Sub-item search, following the same rules as the item search.
     */
    TextWatcher textWatcherSubItem = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            FilterSubItem2.clear();
            if ("".equals(s)) {
                FilterSubItem2.addAll(FilterSubItem);
            } else {
                for (ModelForFilterISubItem SubItemModel : FilterSubItem) {
                    if (SubItemModel.SubItemName.toLowerCase().startsWith(s.toString().toLowerCase()))
                        FilterSubItem2.add(SubItemModel);
                }
            }
            if (FilterSubItem2.size() != 0) {
                SubItemAdapter = new AdapterForFilterSubItem(FilterActivity.this, FilterSubItem2);
                FiltersList.setAdapter(SubItemAdapter);
            } else {
                SubItemAdapter = new AdapterForFilterSubItem(FilterActivity.this, FilterSubItem);
                FiltersList.setAdapter(SubItemAdapter);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Empties the four full lists ahead of a refill; the match lists are left until the next
     * search. If the refetch then reports an error, the lists stay empty until another fetch fills
     * them.
     */
    public void ClearList() {
        FilterItemGroup.clear();
        FilterItem.clear();
        FilterSubItem.clear();
        FilterProduct.clear();
    }

    /**
     * Hides list tabs with one entry or none and picks the first list tab that has more. The
     * checks run from sub-item back to item group, so the last one set wins: with 1 item group, 5
     * products and 3 items, it sets 3, then 2, and the product tab is chosen. With no such tab it
     * falls back to 1. The chain after that moves forward past tabs whose header text view is
     * itself hidden, wrapping from 6 to 1. The weight and stock tabs are never hidden here.
     */
    public void HideSingle() {
        fl_item.setVisibility(View.VISIBLE);
        fl_itemgroup.setVisibility(View.VISIBLE);
        fl_itemsub.setVisibility(View.VISIBLE);
        fl_product.setVisibility(View.VISIBLE);

        if (FilterSubItem.size() <= 1) {
            fl_itemsub.setVisibility(View.GONE);
        } else {
            CurrentIndex = 4;

        }
        if (FilterItem.size() <= 1) {
            fl_item.setVisibility(View.GONE);
        } else {
            CurrentIndex = 3;
        }
        if (FilterProduct.size() <= 1) {
            fl_product.setVisibility(View.GONE);
        } else {
            CurrentIndex = 2;
        }
        if (FilterItemGroup.size() <= 1) {
            fl_itemgroup.setVisibility(View.GONE);
        } else {
            CurrentIndex = 1;
        }
        if (CurrentIndex == 0) {
            CurrentIndex = 1;
        }
        if (CurrentIndex == 1 && tv_itemgroup.getVisibility() != View.VISIBLE) {
            CurrentIndex = 2;
        }
        if (CurrentIndex == 2 && tv_product.getVisibility() == View.GONE) {
            CurrentIndex = 3;
        }
        if (CurrentIndex == 3 && tv_item.getVisibility() == View.GONE) {
            CurrentIndex = 4;
        }
        if (CurrentIndex == 4 && tv_itemsub.getVisibility() == View.GONE) {
            CurrentIndex = 5;
        }
        if (CurrentIndex == 5 && tv_weight.getVisibility() == View.GONE) {
            CurrentIndex = 6;
        }
        if (CurrentIndex == 6 && tv_option.getVisibility() == View.GONE) {
            CurrentIndex = 1;
        }
        setItemSelected(CurrentIndex);
    }

    /**
     * Elevation exists only from API 21, so older devices skip it; the lint warning is suppressed
     * because of this check.
     */
    @SuppressLint("NewApi")
    void setElevation(View v, float elevation) {
        if (v != null && Build.VERSION.SDK_INT >= 21) {
            v.setElevation(elevation);
        }
    }

    /**
     * Marks the tabs that hold a selection. Every header is set black and every marker image
     * hidden; then the item, item group, product and sub-item headers take the accent color when
     * their id string is not empty. The weight header does so only when both ends differ from the
     * bounds: with bounds 2 and 50, 5 to 40 is marked but 5 to 50 is not. The stock header is
     * never marked.
     */
    public void ChangeTextColor() {
        try {
            tv_item.setTextColor(Color.parseColor("#000000"));
            tv_itemgroup.setTextColor(Color.parseColor("#000000"));
            tv_product.setTextColor(Color.parseColor("#000000"));
            tv_itemsub.setTextColor(Color.parseColor("#000000"));
            tv_weight.setTextColor(Color.parseColor("#000000"));
            tv_option.setTextColor(Color.parseColor("#000000"));
            img_item.setVisibility(View.GONE);
            img_itemgroup.setVisibility(View.GONE);
            img_weight.setVisibility(View.GONE);
            img_product.setVisibility(View.GONE);
            img_itemsub.setVisibility(View.GONE);
            img_option.setVisibility(View.GONE);
            if (!filtersObj.CommaSeperate_ItemID.isEmpty()) {
                tv_item.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            if (!filtersObj.CommaSeperate_ItemGroupID.isEmpty()) {
                tv_itemgroup.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            if (!filtersObj.CommaSeperate_ProductID.isEmpty()) {
                tv_product.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            if (!filtersObj.CommaSeperate_SubItemID.isEmpty()) {
                tv_itemsub.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            if (MinWeight != SelectedMinWeight && MaxWeight != SelectedMaxWeight) {
                tv_weight.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Clears the search text and puts an unfiltered adapter on the list. The adapter is also kept
     * in its field, so checkFilters reads the current list even when that tab's search watcher is
     * not attached. Chip must be one of "Item", "ItemGroup", "SubItem" or "Product"; any other
     * value only clears the text.
     */
    public void resetFilter(String Chip) {

        // Clearing the text runs whichever search watcher is attached, which may swap its own
        // adapter; the adapter set below is the one left on the list.
        etSearch.setText("");
        if (Chip.equals("Item")) {
            ItemAdapter = new AdapterForFilterItem(this, FilterItem);
            FiltersList.setAdapter(ItemAdapter);
        } else if (Chip.equals("ItemGroup")) {
            ItemGroupAdpter = new AdapterForFilterItemGroup(this, FilterItemGroup);
            FiltersList.setAdapter(ItemGroupAdpter);
        } else if (Chip.equals("SubItem")) {
            SubItemAdapter = new AdapterForFilterSubItem(this, FilterSubItem);
            FiltersList.setAdapter(SubItemAdapter);
        } else if (Chip.equals("Product")) {
            ProductAdpter = new AdapterForFilterProduct(this, FilterProduct);
            FiltersList.setAdapter(ProductAdpter);
        }
    }

    // Adapter for the selected filter tags
    public class FilterSelectedTagAdpter extends RecyclerView.Adapter<FilterSelectedTagAdpter.MyViewHolder> {

        /**
         * Keeps a reference to the list it is given, the lstselecteditemtag of the moment it was
         * made.
         */
        private ArrayList<sin> dataSet;

        public FilterSelectedTagAdpter(ArrayList<sin> data) {
            this.dataSet = data;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, as RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectedtag_view, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int listPosition) {
            TextView textViewName = holder.textViewName;
            ImageView delete_img = holder.delete_img;
            final sin tag = dataSet.get(listPosition);
            textViewName.setText(tag.getItemname());
            // Delete removes the chip first. Then the first model whose name equals the chip text
            // is unchecked, searching item groups, products, items and sub-items in that order,
            // and the method returns. If two categories share a name, only the earlier one is
            // unchecked; the weight chip matches none. checkFilters rebuilds only the tab in view,
            // so another category's id string catches up when checkFilters("-1") runs on the next
            // tab change or Apply.
            delete_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    removeViewFromChipCloud(tag.getItemname(), tag.getItemid());
                    // Set before the search, so the next tab tap refetches even when no model
                    // matches.
                    HasChanges = true;
                    for (ModelForFilterItemGroup ItemGroupModel : FilterItemGroup) {
                        if (("" + ItemGroupModel.GroupName).equals(tag.getItemname())) {
                            ItemGroupModel.IsChecked(false);
                            // With an adapter, the list is redrawn and the flag set again; without
                            // one, the header colors are refreshed instead.
                            if (ItemGroupAdpter != null) {
                                ItemGroupAdpter.notifyDataSetChanged();
                                try {
                                    checkFilters(CurrentIndex + "");
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                HasChanges = true;
                            } else {
                                try {
                                    checkFilters(CurrentIndex + "");
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                ChangeTextColor();
                            }
                            // Stops after the first match, so a name found in several lists is
                            // handled once.
                            return;
                        }
                    }

                    for (ModelForFilterProduct ProductModel : FilterProduct) {
                        if (("" + ProductModel.ProductName).equals(tag.getItemname())) {
                            ProductModel.IsChecked(false);
                            if (ProductAdpter != null) {
                                ProductAdpter.notifyDataSetChanged();
                                try {
                                    checkFilters(CurrentIndex + "");
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                HasChanges = true;
                            } else {
                                try {
                                    checkFilters(CurrentIndex + "");
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                ChangeTextColor();
                            }
                            return;
                        }
                    }
                    for (ModelForFilterItem ItemModel : FilterItem) {
                        if (("" + ItemModel.ItemName).equals(tag.getItemname())) {
                            ItemModel.IsChecked(false);
                            if (ItemAdapter != null) {
                                ItemAdapter.notifyDataSetChanged();
                                try {
                                    checkFilters(CurrentIndex + "");
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                HasChanges = true;
                            } else {
                                try {
                                    checkFilters(CurrentIndex + "");
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                ChangeTextColor();
                            }
                            return;
                        }
                    }
                    for (ModelForFilterISubItem SubItemModel : FilterSubItem) {
                        if (("" + SubItemModel.SubItemName).equals(tag.getItemname())) {
                            SubItemModel.IsChecked(false);
                            if (SubItemAdapter != null) {
                                SubItemAdapter.notifyDataSetChanged();
                                try {
                                    checkFilters(CurrentIndex + "");
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                HasChanges = true;
                            } else {
                                try {
                                    checkFilters(CurrentIndex + "");
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                ChangeTextColor();
                            }
                            return;
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // One row per chip in the list.
            return dataSet.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView textViewName;
            ImageView delete_img;

            /**
             * Binds the chip's name text and delete image from the selectedtag_view layout.
             */
            public MyViewHolder(View itemView) {
                super(itemView);

                this.textViewName = (TextView) itemView.findViewById(R.id.txtView);
                this.delete_img = (ImageView) itemView.findViewById(R.id.deletetag);

            }
        }
    }

    // Network request for the filter lists
    public void getProducts() {
        try {
            // The address joins the session's host with the service base and the method name. The
            // body nests the working copy's fields under "filters", next to the catalogue type.
            // Ids and numbers go as strings, so a MaxNetWt of 50 is sent as "50".
            String apiURL = new Session(this).getLiveIP() + Constants.WEB_URL + "GetTagCatalogueFilters";

            Map<String, Object> params = new HashMap<>();
            Map<String, Object> Filterparams = new HashMap<>();
            Filterparams.put("SortBy", filtersObj.SortBy);
            Filterparams.put("CommaSeperate_ItemGroupID", "" + filtersObj.CommaSeperate_ItemGroupID);
            Filterparams.put("CommaSeperate_ProductID", "" + filtersObj.CommaSeperate_ProductID);
            Filterparams.put("CommaSeperate_ItemID", "" + filtersObj.CommaSeperate_ItemID);
            Filterparams.put("CommaSeperate_SubItemID", "" + filtersObj.CommaSeperate_SubItemID);
            Filterparams.put("CommaSeperate_ItemSubID", "" + filtersObj.CommaSeperate_ItemSubID);
            Filterparams.put("SearchText", filtersObj.SearchText);
            Filterparams.put("StockStatus", "" + filtersObj.StockStatus);
            Filterparams.put("MaxNetWt", "" + filtersObj.MaxNetWt);
            Filterparams.put("MinNetWt", "" + filtersObj.MinNetWt);

            params.put("filters", Filterparams);
            params.put("CatalogType", new Session(FilterActivity.this).getCatalogueType());
            Log.d("tbijhriybeymsri",""+params);

            // The progress circle shows while the request is out and is hidden on response, on
            // error, or when building the request fails.
            final CircleProgressBar progress = (CircleProgressBar) findViewById(R.id.progress);
            progress.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());

            progress.setVisibility(View.VISIBLE);
            try {
                // Given a body, Volley's JsonObjectRequest sends a POST with that JSON, and both
                // listeners run on the main thread.
                JsonObjectRequest myreq = new JsonObjectRequest(apiURL, new JSONObject(params),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                progress.setVisibility(View.GONE);
                                // onResultGetProducts builds the lists only on the first success.
                                onResultGetProducts(response, FilterActivity.this);
                                Log.d("bhghsnhjm",""+response);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progress.setVisibility(View.GONE);

                                // Each Volley error type gets its own message; an error of any
                                // other type just hides the progress circle.
                                if (error instanceof NetworkError) {
                                    AppUtils.HandleError(FilterActivity.this, "NetWork Error - Please Check Your NetWork Connection", "Alert !", 1);

                                } else if (error instanceof ServerError) {
                                    AppUtils.HandleError(FilterActivity.this, "Server Error - Please Check Your Server Connection", "Alert !", 1);

                                } else if (error instanceof AuthFailureError) {
                                    AppUtils.HandleError(FilterActivity.this, "Authentication Fail error!", "Alert !", 1);

                                } else if (error instanceof ParseError) {
                                    AppUtils.HandleError(FilterActivity.this, "Parse error!", "Alert !", 1);

                                } else if (error instanceof NoConnectionError) {
                                    AppUtils.HandleError(FilterActivity.this, "Noconnection error!", "Alert !", 1);

                                } else if (error instanceof TimeoutError) {
                                    AppUtils.HandleError(FilterActivity.this, "Oops. Timeout error!", "Alert !", 1);

                                }

                            }
                        }) {

                    // Every request carries the session's token and device id as headers.
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        Session session = new Session(FilterActivity.this);
                        params.put("tkt", session.getTokenNo());
                        params.put("dvd", session.getDeviceID());
                        return params;
                    }


                };
                // A new request queue is created for each call.
                RequestQueue queue = Volley.newRequestQueue(this);
                // Each attempt waits up to 50000 ms. retry rethrows the error, so a failure is not
                // retried and goes straight to the error listener.
                myreq.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;
                    }
                });
                queue.add(myreq);
            } catch (Exception ex) {

                progress.setVisibility(View.GONE);
                AppUtils.HandleError(FilterActivity.this, ex.getMessage(), "Exception Occured !", 0);
            }
        } catch (Exception ex) {

            try {
                AppUtils.HandleError(FilterActivity.this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception exception) {

            }
        }

    }

    // Network response for the filter lists
    public void onResultGetProducts(
            JSONObject response, Context context) {
        try {
            // First server message, shown when the result reports an error.
            String msg = "";
            JSONObject CatalogueObj = response.getJSONObject("GetTagCatalogueFiltersResult");
            JSONArray Messages = CatalogueObj.getJSONArray("Messages");
            if (Messages.length() > 0) {
                msg = (String) Messages.get(0);
            }
            // getInt throws when "ErrorCode" is missing, which sends the whole response to the
            // outer handler.
            CatalogueObj.getInt("ErrorCode");
            Boolean HasError = CatalogueObj.getBoolean("HasError");
            if (!HasError) {
                FiltersJsonObj = CatalogueObj;
                try {
                    // The copy is taken again from ProductListing, which drops any edit made
                    // before this first answer arrived.
                    filtersObj = (Filters) ProductListing.filtersObj.clone();

                    // Lists are created, wrapped and filled only when none exist yet, so a later
                    // answer to this request, such as the one Clear sends, leaves the lists as
                    // they are.
                    if (FilterItemGroup == null && FilterItem == null && FilterSubItem == null && FilterProduct == null) {
                        FilterItem = new ArrayList<ModelForFilterItem>();
                        FilterItem2 = new ArrayList<ModelForFilterItem>();
                        FilterItemGroup = new ArrayList<ModelForFilterItemGroup>();
                        FilterItemGroup2 = new ArrayList<ModelForFilterItemGroup>();
                        FilterProduct = new ArrayList<ModelForFilterProduct>();
                        FilterProduct2 = new ArrayList<ModelForFilterProduct>();
                        FilterSubItem = new ArrayList<ModelForFilterISubItem>();
                        FilterSubItem2 = new ArrayList<ModelForFilterISubItem>();
                        // InitAdapters has to come before HandleFilters, which notifies these
                        // adapters.
                        InitAdapters();
                        HandleFilters(FiltersJsonObj.getJSONObject("Filters"));
                    }

                } catch (Exception ex) {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            }
            } else {
                // On HasError the first message is shown, or an empty one when the server sent
                // none.
                AppUtils.HandleError(FilterActivity.this, msg, "Alert !", 0);
            }
        } catch (Exception Ex) {
            try {
                AppUtils.HandleError(FilterActivity.this, Ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex) {
            }
        }
    }

    // Network request for the filter lists after a change
    public void getProductsFilters() {
        try {
            // Same request as getProducts, but it is sent after checkFilters("-1") has written the
            // pending edits into the working copy.
            String apiURL = new Session(this).getLiveIP() + Constants.WEB_URL + "GetTagCatalogueFilters";

            Map<String, Object> params = new HashMap<>();
            Map<String, Object> Filterparams = new HashMap<>();
            Filterparams.put("SortBy", filtersObj.SortBy);
            Filterparams.put("CommaSeperate_ItemGroupID", "" + filtersObj.CommaSeperate_ItemGroupID);
            Filterparams.put("CommaSeperate_ProductID", "" + filtersObj.CommaSeperate_ProductID);
            Filterparams.put("CommaSeperate_ItemID", "" + filtersObj.CommaSeperate_ItemID);
            Filterparams.put("CommaSeperate_SubItemID", "" + filtersObj.CommaSeperate_SubItemID);
            Filterparams.put("CommaSeperate_ItemSubID", "" + filtersObj.CommaSeperate_ItemSubID);
            Filterparams.put("SearchText", filtersObj.SearchText);
            Filterparams.put("StockStatus", "" + filtersObj.StockStatus);
            Filterparams.put("MaxNetWt", "" + filtersObj.MaxNetWt);
            Filterparams.put("MinNetWt", "" + filtersObj.MinNetWt);

            params.put("filters", Filterparams);
            params.put("CatalogType", new Session(FilterActivity.this).getCatalogueType());

            final CircleProgressBar progress = (CircleProgressBar) findViewById(R.id.progress);
            progress.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());

            progress.setVisibility(View.VISIBLE);
            try {
                JsonObjectRequest myreq = new JsonObjectRequest(apiURL, new JSONObject(params),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                progress.setVisibility(View.GONE);
                                // The old lists are emptied before the answer is read, so
                                // HandleFilters appends into empty lists instead of adding to the
                                // previous entries.
                                ClearList();
                                onResultGetProductsFilters(response, FilterActivity.this);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progress.setVisibility(View.GONE);

                                if (error instanceof NetworkError) {
                                    AppUtils.HandleError(FilterActivity.this, "NetWork Error - Please Check Your NetWork Connection", "Alert !", 1);

                                } else if (error instanceof ServerError) {
                                    AppUtils.HandleError(FilterActivity.this, "Server Error - Please Check Your Server Connection", "Alert !", 1);

                                } else if (error instanceof AuthFailureError) {
                                    AppUtils.HandleError(FilterActivity.this, "Authentication Fail error!", "Alert !", 1);

                                } else if (error instanceof ParseError) {
                                    AppUtils.HandleError(FilterActivity.this, "Parse error!", "Alert !", 1);

                                } else if (error instanceof NoConnectionError) {
                                    AppUtils.HandleError(FilterActivity.this, "Noconnection error!", "Alert !", 1);

                                } else if (error instanceof TimeoutError) {
                                    AppUtils.HandleError(FilterActivity.this, "Oops. Timeout error!", "Alert !", 1);

                                }

                            }
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        Session session = new Session(FilterActivity.this);
                        params.put("tkt", session.getTokenNo());
                        params.put("dvd", session.getDeviceID());
                        return params;
                    }


                };
                RequestQueue queue = Volley.newRequestQueue(this);
                // The same single 50000 ms attempt as in getProducts.
                myreq.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;
                    }
                });
                queue.add(myreq);
            } catch (Exception ex) {

                progress.setVisibility(View.GONE);
                AppUtils.HandleError(FilterActivity.this, ex.getMessage(), "Exception Occured !", 0);
            }
        } catch (Exception ex) {

            try {
                AppUtils.HandleError(FilterActivity.this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception exception) {

            }
        }

    }

    // Network response for the filter lists after a change
    public void onResultGetProductsFilters(
            JSONObject response, Context context) {
        try {
            String msg = "";
            JSONObject CatalogueObj = response.getJSONObject("GetTagCatalogueFiltersResult");
            JSONArray Messages = CatalogueObj.getJSONArray("Messages");
            if (Messages.length() > 0) {
                msg = (String) Messages.get(0);
            }
            CatalogueObj.getInt("ErrorCode");
            Boolean HasError = CatalogueObj.getBoolean("HasError");
            if (!HasError) {
                try {
                    // Unlike onResultGetProducts, the copy is not cloned again, so the edits that
                    // led to this refetch are kept.
                    FiltersJsonObj = CatalogueObj;
                    HandleFilters(FiltersJsonObj.getJSONObject("Filters"));
                } catch (Exception ex) {
                    AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
                }
            } else {
                AppUtils.HandleError(FilterActivity.this, msg, "Alert !", 0);
            }
            // Shows the tab in CurrentIndex, which is the tapped one when HandleFilters kept it,
            // even after an error message, and then clears the flag.
            setItemSelected(CurrentIndex);
            HasChanges = false;

        } catch (Exception ex) {
            try {
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex2) {
            }
        }
    }


}
