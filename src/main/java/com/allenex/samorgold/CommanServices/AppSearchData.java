/*
 * Shows a search dialog pinned to the top of the screen and turns the entered text into a
 * catalogue query. ShowDialog wires the dialog's close, clear and search buttons and the
 * keyboard's Enter/Done action. Both search paths store the cleaned text in the static SearchText
 * and call GetSearchStoreItems. That method sends a first-page GetTagCatalogue request, parses the
 * returned tags and writes the total into filtersObj. It then opens the detail screen for one
 * match or the listing screen for several, and shows a toast for none.
 */
package com.allenex.samorgold.CommanServices;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.activity.ProductDetail_ViewPager;
import com.allenex.samorgold.activity.ProductListing;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.Filters;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.App_Tag_Mast;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSearchData {

    /**
     * Holds the last submitted search text across calls; the clear button resets it to empty.
     */
    public static String SearchText = "";

    /**
     * Only builds and shows the dialog; the queries themselves run from the listeners attached
     * below.
     */
    public static void ShowDialog(final Context mContext, final CircleProgressBar progress, final Filters filtersObj, final String callingScreen) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.searching_dialog);
        // Back presses and outside touches do not close the dialog, so only the close, clear and
        // search actions dismiss it.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.TOP;
        window.setAttributes(wlp);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        final EditText ed_acsearch = (EditText) dialog.findViewById(R.id.acsearch);
        final ImageView btn_clear = (ImageView) dialog.findViewById(R.id.btn_clear);
        final ImageView img_search = (ImageView) dialog.findViewById(R.id.img_search);

        // Opens the soft keyboard together with the dialog so typing can start at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ImageView btn_cancel = (ImageView) dialog.findViewById(R.id.close);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the query starts, and the dialog is dismissed
                // whether or not a query is sent.
                imm.hideSoftInputFromWindow(img_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                {
                    // Blank input sends no request; for example "  " trims to "" and the dialog
                    // simply closes.
                    if (!ed_acsearch.getText().toString().trim().equals("")) {
                        // Double quotes become spaces and the ends are trimmed, so "ring" in
                        // quotes becomes ring.
                        SearchText = ed_acsearch.getText().toString().replace('"', ' ').trim();

                        GetSearchStoreItems(SearchText, mContext, progress, filtersObj, callingScreen);
                    }
                }
                dialog.dismiss();
            }
        });


        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_acsearch.setText("");
                ed_acsearch.setHint("TagNo or Barcode");
                // Clearing also empties the shared SearchText, so no earlier query text stays
                // behind.
                SearchText = "";

                dialog.dismiss();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        });

        ed_acsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles a hardware Enter key event or the keyboard's Done action and applies the
                // same blank-input check as the search button.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_acsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    {
                        if (!ed_acsearch.getText().toString().trim().equals("")) {
                            SearchText = ed_acsearch.getText().toString().replace('"', ' ').trim();

                            GetSearchStoreItems(SearchText, mContext, progress, filtersObj, callingScreen);
                        }
                    }

                    dialog.dismiss();
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after this listener.
                return false;
            }
        });


        dialog.show();
    }


//---------------------------------------------------------------------------------------------------

    public static void GetSearchStoreItems(String SearchText, final Context mContext, CircleProgressBar progress, final Filters filtersObj, final String callingScreen) {

        // Without a context no request is built and nothing is shown.
        if (mContext == null)
            return;

        try {
            // Every category filter is sent empty and both weight bounds are "0", so only the
            // search text and StockStatus narrow the query.
            Map<String, String> filters = new HashMap<>();

            filters.put("SortBy", "");
            filters.put("CommaSeperate_ItemGroupID", "");
            filters.put("CommaSeperate_ProductID", "");
            filters.put("CommaSeperate_ItemID", "");
            filters.put("CommaSeperate_SubItemID", "");
            filters.put("SearchText", SearchText);
            filters.put("StockStatus", "1");
            filters.put("MaxNetWt", "0");
            filters.put("MinNetWt", "0");

            Map<String, Object> params1 = new HashMap<>();
            // Only the first page of at most 30 tags is requested here.
            params1.put("PageNo", "1");
            params1.put("PageSize", 30);
            params1.put("filters", filters);
            // The nested filters map becomes a nested JSON object when params1 is wrapped in a
            // JSONObject before sending.
            params1.put("CatalogType", new Session(mContext).getCatalogueType());

            // Unlike the cart count request, this one hands the progress bar to the sender.
            RequestSender requestSender = new RequestSender(mContext, 0, progress);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {
                        // A null filtersObj throws here, and the catch below reports it, so no
                        // screen opens.
                        filtersObj.ItemsCount = response.getInt("TotalItems");

                        // The strict getter makes a response without a Tags array fall into the
                        // catch below.
                        JSONArray list = response.getJSONArray("Tags");

                        ArrayList<App_Tag_Mast> lstTag = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            // Each field is read with a strict getter, so one tag missing a key
                            // aborts the whole result, reported below, and no screen opens.
                            JSONObject dataObject = (JSONObject) list.get(i);

                            App_Tag_Mast appTagMast = new App_Tag_Mast();
                            appTagMast.Barcode = dataObject.getString("Barcode");
                            appTagMast.NetWt = dataObject.getDouble("NetWt");
                            appTagMast.RowNumber = dataObject.getInt("RowNumber");
                            appTagMast.TagNo = dataObject.getString("TagNo");
                            appTagMast.ItemName = dataObject.getString("ItemName");
                            appTagMast.ImageName = dataObject.getString("ImageName");
                            appTagMast.IsInStock = dataObject.getBoolean("IsInStock");
                            appTagMast.IsInCart = dataObject.getBoolean("IsInCart");
                            appTagMast.IsWishList = dataObject.getBoolean("IsInWishList");
                            appTagMast.AppWishListID = dataObject.getInt("AppWishListID");
                            lstTag.add(appTagMast);
                        }
                        if (lstTag.size() == 1) {
                            // A single match opens the detail view; the result is handed over through preferences
                            Intent intent = new Intent(mContext, ProductDetail_ViewPager.class);
                            intent.putExtra("barco", 0);
                            intent.putExtra("search", callingScreen);
                            // The single tag is serialised with Gson as a one-element list under
                            // the tempar key.
                            String json = new Gson().toJson(lstTag);
                            SharedPreferences share = mContext.getSharedPreferences("tempar", Context.MODE_PRIVATE);

                            // commit() writes synchronously, so the stored list is in place before
                            // the detail screen is started.
                            share.edit().putString("tempar", json).commit();
                            mContext.startActivity(intent);
                        } else if (lstTag.size() > 1) {

                            // Only the search text and the caller name go to the listing screen;
                            // the parsed tags are not passed along.
                            Intent intent = new Intent(mContext, ProductListing.class);
                            intent.putExtra("imgurl", "");
                            intent.putExtra("SearchText", SearchText);
                            intent.putExtra("activity", "AppSearchData");
                            mContext.startActivity(intent);
                        } else
                            Toast.makeText(mContext, "No Data Available!", Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                    // Network errors are shown as an alert carrying the Volley error message.
                    AppUtils.HandleError(mContext, error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(mContext, ex);
                }
            });
            // The endpoint URL is the session's live IP, then Constants.WEB_URL, then
            // GetTagCatalogue.
            requestSender.send(new Session(mContext).getLiveIP() + Constants.WEB_URL + "GetTagCatalogue", new JSONObject(params1), true, true);
        } catch (Exception ex) {
            // Catches failures while building or sending the request, not failures inside the
            // response callbacks.
            AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
        }
    }
}
