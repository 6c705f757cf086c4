/*
 * Shows a one-column list of catalogue categories for the category name stored in the Session.
 * onCreate binds the shared cart layout, hides the wishlist icon and the footer, wires the back
 * and open-cart taps, then calls GetStoreItems. GetStoreItems posts a freshly created Filters
 * object, the session's catalogue type and the category name to the GetTagCatalogueCategory
 * endpoint. On success, onResultGetProducts turns the reply's "Categories" array into
 * ModelForFilterProduct rows and installs a GridAdapterForCatalogue. onResume refreshes the
 * cart-count badge from Constants.CartCount.
 */
package com.allenex.samorgold.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.Adpter.GridAdapterForCatalogue;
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
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemList_Activity extends AppCompatActivity {
    int displaywidth,displayheight;
    ImageView img_back,img_wishlist,img_emptycart;
    Button btncheckout;
    TextView tv_title,tv_total,tv_totalweight;
    LinearLayout li_footer;
    RelativeLayout re_opencart;
    /**
     * Static and replaced on every onCreate, so each request from this screen starts from default
     * Filters values.
     */
    public static Filters filtersObj;
    static RecyclerView rv;
    TextView tv_counting;
    public GridAdapterForCatalogue RecyclerViewProductsAdapter;
    /**
     * Static list that is rebuilt from scratch on each successful reply.
     */
    static ArrayList<ModelForFilterProduct> lstProducts;
    public boolean showErrors = true;
    public boolean showProcess = true;
    CircleProgressBar progress1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // FLAG_SECURE stops screenshots and blanks this window in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.itemcart_activity);
        rv = (RecyclerView)findViewById(R.id.recyclerview);
        img_back=(ImageView)findViewById(R.id.back);
        img_wishlist=(ImageView)findViewById(R.id.imgwishlist);
        img_wishlist.setVisibility(View.GONE);
        tv_total=(TextView)findViewById(R.id.totalitem);
        tv_totalweight =(TextView)findViewById(R.id.totalweight);
        btncheckout =(Button) findViewById(R.id.btncheckout);
        li_footer=(LinearLayout)findViewById(R.id.footer);
        // This screen reuses the cart layout, so the totals and checkout footer are hidden here.
        li_footer.setVisibility(View.GONE);

        tv_title=(TextView)findViewById(R.id.title);

        re_opencart = (RelativeLayout)findViewById(R.id.opencart);
        re_opencart.setVisibility(View.VISIBLE);
        re_opencart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemList_Activity.this, ItemCart_activity.class);
                ItemList_Activity.this.startActivity(intent);
            }
        });
        tv_counting=findViewById(R.id.counting);
        // The empty-string prefix makes this the String overload of setText; passing the int alone
        // would be read as a string resource ID.
        tv_counting.setText(""+ Constants.CartCount);

        img_emptycart = (ImageView)findViewById(R.id.emptycart);
        img_emptycart.setImageResource(R.drawable.empty_wishlist);
        filtersObj = new Filters();
        tv_title.setText(new Session(this).getCatalogueCategoryName());
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progress1 = (CircleProgressBar)findViewById(R.id.progress);
        // A new random colour is picked each time the screen is created.
        int color1 = ColorGenerator.MATERIAL.getRandomColor();
        progress1.setColorSchemeColors(color1);

        GetStoreItems();

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        displaywidth = display.getWidth();
        displayheight = display.getHeight();


    }

    private void GetStoreItems() {
        try {

            // Numeric filter values get "" appended so they go out as JSON strings, while SortBy
            // and SearchText are passed as they are.
            Map<String, Object> params = new HashMap<>();
            params.put("SortBy", filtersObj.SortBy);
            params.put("CommaSeperate_ItemGroupID", filtersObj.CommaSeperate_ItemGroupID+"");
            params.put("CommaSeperate_ProductID", filtersObj.CommaSeperate_ProductID + "");
            params.put("CommaSeperate_ItemID", filtersObj.CommaSeperate_ItemID + "");
            params.put("CommaSeperate_SubItemID", filtersObj.CommaSeperate_SubItemID + "");
            params.put("SearchText", filtersObj.SearchText);
            // Stock status is always sent as "1", whatever the filters hold.
            params.put("StockStatus", "1");
            params.put("MaxNetWt", filtersObj.MaxNetWt+"");
            params.put("MinNetWt", filtersObj.MinNetWt+"");

            // The filter map is nested under the "filters" key, next to the catalogue type and
            // category name.
            Map<String, Object> params1 = new HashMap<>();
            params1.put("filters", params);
            params1.put("CatalogType", new Session(this).getCatalogueType());
            params1.put("CategoryType", new Session(this).getCatalogueCategoryName());

            final RequestSender sender = new RequestSender(this, 0,progress1);
            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject result) {
                    onResultGetProducts(result, ItemList_Activity.this, "");
                }
                @Override
                public void OnErrorResponse(VolleyError error) {
                    AppUtils.HandleError(ItemList_Activity.this, error.getMessage(), "Alert !", 0);
                }
                @Override
                public void OnException(Exception exception) {
                    Utils.HandleError(ItemList_Activity.this, exception);
                }

            });

            // The endpoint URL is the session's live IP, then Constants.WEB_URL, then the method
            // name.
            String URL = new Session(this).getLiveIP() + Constants.WEB_URL + "GetTagCatalogueCategory";
            JSONObject jsonParams = new JSONObject(params1);
            // Both flags default to true, so the progress indicator and error display are
            // requested.
            sender.send(URL, jsonParams, showProcess, showErrors);
        } catch (final Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    public void onResultGetProducts(JSONObject result, final Context context, String toastMessage) {
        try {
            // A missing "Categories" key throws a JSONException, which is reported by the catch
            // block below.
            JSONArray categories=result.getJSONArray("Categories");
            lstProducts = new ArrayList<ModelForFilterProduct>();
            for (int i=0;i<categories.length();i++){
                JSONObject  category =(JSONObject)categories.get(i);
                ModelForFilterProduct objproductlisting = new ModelForFilterProduct(
                        category.getString("Name"),
                        category.getInt("ID"),
                        category.getInt("NoOfItems"),
                        category.getString("ImageName"),
                   0
                );
                lstProducts.add(objproductlisting);
            }
            if (lstProducts.size() > 0) {
                // Span count 1 with orientation 1 (vertical) gives a single-column vertical list.
                GridLayoutManager lm = new GridLayoutManager(ItemList_Activity.this,1,1,false);
                rv.setLayoutManager(lm);
                RecyclerViewProductsAdapter = new GridAdapterForCatalogue(lstProducts, this,1,0,displayheight);
                rv.setAdapter(RecyclerViewProductsAdapter);
            }
            else {
                // An empty array keeps whatever adapter was installed before and only shows a
                // toast.
                Toast.makeText(context, "No Data Available!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            try {
                // Wrapped in its own try so that a failure inside the error dialog itself is
                // swallowed rather than crashing the activity.
                AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
            } catch (Exception ex1) {
            }
        }
    }
    @Override
    protected void onResume() {
        // Rereads the shared count on return to this screen, so changes to Constants.CartCount
        // made while another screen was in front show up.
        tv_counting.setText(""+ Constants.CartCount);
        super.onResume();
    }
}
