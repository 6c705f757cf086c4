/*
 * Shows the user's cart as fetched from a server and lists each item with its image, tag number
 * and net weight. From the list the user can remove an item, move it to the wishlist, open its
 * details, or place an order with remarks. onCreate wires the views and calls GetProductDetail(0),
 * whose reply goes through onResult, which builds lstProducts and sums the net weight, and then
 * through setTotal, which installs a new adapter and fills the count and weight labels. Removing
 * or moving an item sends a request and, when the reply carries a message, fetches the cart again.
 * The list, adapter and RecyclerView are static, and staticobject holds the latest created
 * instance, so the public static method can edit the shown list in place without a server call.
 */
package com.allenex.samorgold.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemCart_activity extends AppCompatActivity {
    /**
     * Passed as the last argument to RequestSender.send in the fetch and order requests, and in
     * both flag positions of the delete request.
     */
    public boolean showErrors = true;
    /**
     * Rewritten by every GetProductDetail call: false when the argument is 1 (a quiet refresh),
     * true for any other value.
     */
    public boolean showProcess = true;

    /**
     * Static, so it points at the RecyclerView of whichever instance last ran onCreate;
     * setnewArraylist_InCart_Activity_NonStaic reads its adapter.
     */
    static RecyclerView rv;
    ImageView img_back;
    ImageView imgwishlist;
    ImageView img_emptycart;

    Button btncheckout;
    static CustomAdapter horizontalAdapter;
    /**
     * Null until the first successful cart reply reaches onResult, and replaced by a new list on
     * every reply; the adapter built in setTotal wraps this same object rather than a copy.
     */
    static ArrayList<App_Tag_Mast> lstProducts;
    TextView tv_total;
    TextView tv_totalweight;
    TextView tv_title;
    /**
     * Assigned in onCreate, so it always refers to the most recently created cart screen; the
     * static editing entry point needs it to be set.
     */
    public static ItemCart_activity staticobject;
    CircleProgressBar progress1;
    /**
     * Sum of NetWt over lstProducts, reset to zero before each recomputation so that refreshes do
     * not add up.
     */
    Double totalwt = 0.0;
    EditText ed_remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title and fullscreen window settings have to be applied before setContentView,
        // which is why they come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks its preview
        // in the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.itemcart_activity);
        // Set before any request is sent, so that a call to the static entry point made after this
        // reaches this instance.
        staticobject = this;
        rv = findViewById(R.id.recyclerview);
        img_back = findViewById(R.id.back);
        imgwishlist = findViewById(R.id.imgwishlist);
        img_emptycart = findViewById(R.id.emptycart);
        tv_total = findViewById(R.id.totalitem);
        tv_title = findViewById(R.id.title);
        tv_totalweight = findViewById(R.id.totalweight);
        btncheckout = findViewById(R.id.btncheckout);
        ed_remarks = findViewById(R.id.remarks);

        // The text typed here is read only when the order is generated and is sent as "Remarks".
        ed_remarks.setVisibility(View.VISIBLE);

        tv_title.setText("My Cart");

        progress1 = findViewById(R.id.progress);
        // The spinner gets a random material colour each time the screen is created.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        progress1.setColorSchemeColors(color);

        imgwishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ItemCart_activity.this, ItemWishlist_activity.class);
                startActivity(i);
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty cart, or before the cart has arrived, the tap does nothing and no
                // confirmation appears.
                if (lstProducts != null && lstProducts.size() > 0) {
                    new SweetAlertDialog(ItemCart_activity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure you want to Confirm this Order?")
                            .setConfirmText("Yes")
                            .setCancelText("No")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // The order request is sent only after "Yes"; "No" just closes
                                    // the dialog and leaves the cart untouched.
                                    GenerateClientOrder();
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
            }
        });
        // Initial load with an argument of 0, so showProcess is true for this fetch.
        GetProductDetail(0);

    }

    /**
     * Fetches the cart from the "GetUserCart" endpoint, sending only the catalogue type; an
     * argument of 1 turns off showProcess for a quiet refresh, as done after a delete, and any
     * other value turns it on.
     */
    private void GetProductDetail(final int isonresume) {
        JSONObject jdata = new JSONObject();
        try {
            jdata.put("CatalogType", new Session(this).getCatalogueType());
            RequestSender rs = new RequestSender(this, 0, progress1);
            rs.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {

                        // The server signals failure through the "HasError" flag in an otherwise
                        // successful reply; that case goes to ErrorHandler and the shown list
                        // stays as it was.
                        if (response.getBoolean("HasError")) {

                            ErrorHandler err = new ErrorHandler(ItemCart_activity.this);
                            err.HandleErrors(response);

                        } else {
                            onResult(response);

                        }
                    } catch (JSONException e) {
                        AppUtils.HandleError(ItemCart_activity.this, e.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(ItemCart_activity.this, ex);
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                }
            });
            // Every endpoint URL in this class is built the same way: the session's live server
            // address, then Constants.WEB_URL, then the endpoint name.
            String URL = new Session(this).getLiveIP() + Constants.WEB_URL + "GetUserCart";
            if (isonresume==1) {
                showProcess = false;
            } else {
                showProcess = true;
            }
            rs.send(URL, jdata, showProcess, showErrors);
        } catch (Exception e) {
            AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Rebuilds lstProducts from the "Tags" array. Every listed key must be present; a missing or
     * mistyped one throws JSONException and stops the parse, after which lstProducts holds only
     * the rows read so far while the adapter and labels keep the previous list, since setTotal is
     * not reached.
     */
    private void onResult(JSONObject response) {
        try {
            // Reset before summing, so a refresh does not add onto the previous total.
            totalwt = 0.0;
            JSONArray jarr = response.getJSONArray("Tags");
            lstProducts = new ArrayList<>();
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.getJSONObject(i);

                App_Tag_Mast obj = new App_Tag_Mast();
                obj.Barcode = jobj.getString("Barcode");
                obj.NetWt = jobj.getDouble("NetWt");
                obj.RowNumber = jobj.getInt("RowNumber");
                obj.TagNo = jobj.getString("TagNo");
                obj.ItemName = jobj.getString("ItemName");
                obj.ImageName = jobj.getString("ImageName");
                obj.SmallImage = jobj.getString("SmallImage");
                obj.ExtraLargeImage = jobj.getString("ExtraLargeImage");
                obj.MediumImage = jobj.getString("MediumImage");
                obj.LargeImage = jobj.getString("LargeImage");
                obj.IsInStock = jobj.getBoolean("IsInStock");
                obj.IsInCart = jobj.getBoolean("IsInCart");
                obj.IsWishList = jobj.getBoolean("IsInWishList");
                obj.AppWishListID = jobj.getInt("AppWishListID");
                lstProducts.add(obj);
                // For example, items of 2.5 and 1.25 give totalwt 3.75, which setTotal shows as
                // "3.750".
                totalwt = totalwt + obj.NetWt;

            }
            setTotal(totalwt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes the item count to Constants.CartCount, then installs a new single-column
     * CustomAdapter over the current lstProducts and fills both labels. It expects lstProducts to
     * be non-null. The two branches differ only in which of the list and the empty-cart image is
     * visible.
     */
    void setTotal(Double netwt) {
        // Written on every call, so the static count follows each fetch and each local edit.
        Constants.CartCount = lstProducts.size();
        if (lstProducts.size() > 0) {
            rv.setVisibility(View.VISIBLE);
            img_emptycart.setVisibility(View.GONE);
            // The adapter shares the lstProducts object, so the later in-place edits reach it
            // through notifyDataSetChanged.
            horizontalAdapter = new CustomAdapter(lstProducts);
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            rv.setLayoutManager(mLayoutManager);
            rv.setAdapter(horizontalAdapter);

            tv_total.setText("" + lstProducts.size());
            // Formatted with three decimals in the device's default locale, so some locales show a
            // decimal comma, e.g. "3,750".
            tv_totalweight.setText(String.format("%.3f", netwt));
        } else {
            // With an empty cart the image replaces the list, the count shows "0" and the weight
            // shows "0.000".
            rv.setVisibility(View.GONE);
            img_emptycart.setVisibility(View.VISIBLE);
            horizontalAdapter = new CustomAdapter(lstProducts);
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            rv.setLayoutManager(mLayoutManager);
            rv.setAdapter(horizontalAdapter);

            tv_total.setText("" + lstProducts.size());
            tv_totalweight.setText(String.format("%.3f", netwt));
        }
    }

    /**
     * Binds each App_Tag_Mast to an itemcart_view row and wires its remove, move-to-wishlist and
     * open-details actions back to the activity's methods. It holds a reference to the list it is
     * given, so changes to that list show up on the next rebind.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        private ArrayList<App_Tag_Mast> dataSet;
        Context context;


        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv1;
            TextView tv2;
            TextView tv_itemname;
            ImageView imageView;
            ProgressBar pimage;
            View mView;
            Button btn_remove;
            Button btn_addtowishlist;
            CardView cardView;

            public MyViewHolder(View itemView) {
                super(itemView);
                mView=itemView;
                this.imageView = (ImageView) itemView.findViewById(R.id.image);
                this.tv1 = (TextView) itemView.findViewById(R.id.name);
                this.tv2 = (TextView) itemView.findViewById(R.id.netwt);
                this.tv_itemname = (TextView) itemView.findViewById(R.id.itemname);
                this.btn_remove = itemView.findViewById(R.id.remove);
                this.btn_addtowishlist = itemView.findViewById(R.id.addtowishlist);
            }
        }

        public CustomAdapter(ArrayList<App_Tag_Mast> data) {
            this.dataSet = data;
            this.context = ItemCart_activity.this;
        }

        @Override
        public CustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemcart_view, parent, false);

            CustomAdapter.MyViewHolder vh = new CustomAdapter.MyViewHolder(itemView);
            return vh;
        }


        @Override
        public void onBindViewHolder(final CustomAdapter.MyViewHolder holder, final int listPosition) {

            // The item and position are captured when the row is bound; after a local insert or
            // remove, notifyDataSetChanged rebinds the rows so the captured positions match again.
            final App_Tag_Mast p = dataSet.get(listPosition);
            holder.tv1.setText(p.TagNo);
            holder.tv2.setText(String.format("%.3f", p.NetWt));
            holder.tv_itemname.setText(p.ItemName);

            // The image address is the session's live server address with the item's MediumImage
            // value appended.
            String murl = new Session(context).getLiveIP() + p.MediumImage;

            // A new spinner drawable is made for each bind and shown until Glide finishes; if the
            // load fails, the noimage_samor drawable is shown instead.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(ItemCart_activity.this);
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(30f);
            circularProgressDrawable.start();
            circularProgressDrawable.setColorSchemeColors(getResources().getColor(R.color.textPrimary));

            Glide.with(context).load(murl)
                    .placeholder(circularProgressDrawable)
                    .error(R.drawable.noimage_samor)
                    .into(holder.imageView);

            holder.btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is removed on the server by its barcode; the list on screen changes
                    // only after the refresh that follows a successful reply.
                    DeleteItemToCart(p.Barcode);
                }
            });

            if (p.IsWishList) {
                holder.btn_addtowishlist.setText("Move To WishList");
            } else {
                holder.btn_addtowishlist.setText("Move To WishList");
            }
            holder.btn_addtowishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole item is passed so that both its AppWishListID and its Barcode can
                    // be sent.
                    MoveCartToWishList(p);
                }
            });

            holder.mView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    // The clicked position goes in the "barco" extra and the source in "search",
                    // while the whole list is written as JSON to the private preference file and
                    // key "tempar". commit() writes synchronously, so the value is stored before
                    // startActivity runs.
                    Intent i = new Intent(ItemCart_activity.this, ProductDetail_ViewPager.class);
                    i.putExtra("barco", listPosition);
                    i.putExtra("search", "ItemCart_Activity");

                    Gson gson = new Gson();
                    String json = gson.toJson(dataSet);
                    getSharedPreferences("tempar", Context.MODE_PRIVATE).edit().putString("tempar", json).commit();
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }


    }

    /**
     * Asks "DeleteFromUserCart" to drop the item with this barcode. Only when the reply has no
     * error and at least one message does it show the first message, refresh the cart quietly with
     * GetProductDetail(1) and set ProductListing.loadpagedata; an empty "Messages" array leaves
     * the screen unchanged.
     */
    private void DeleteItemToCart(final String barcode) {
        JSONObject jdata = new JSONObject();
        try {
            jdata.put("CatalogType", new Session(this).getCatalogueType());
            jdata.put("Barcode", barcode);

            // This is the same progress view id that onCreate stored in progress1; it is given a
            // new random colour for this request.
            CircleProgressBar progressBar = findViewById(R.id.progress);
            int color = ColorGenerator.MATERIAL.getRandomColor();
            progressBar.setColorSchemeColors(color);

            RequestSender rs = new RequestSender(this, 0, progressBar);

            rs.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {

                        if (response.getBoolean("HasError")) {
                            ErrorHandler err = new ErrorHandler(ItemCart_activity.this);
                            err.HandleErrors(response);

                        } else {
                            JSONArray msg = response.getJSONArray("Messages");
                            if (msg.length() > 0) {
                                String message=msg.getString(0);
                                Toast toast = Toast.makeText(ItemCart_activity.this,
                                        message, Toast.LENGTH_SHORT);
                                toast.show();
                                GetProductDetail(1);
                                ProductListing.loadpagedata = true;
                            }

                        }
                    } catch (JSONException e) {
                        AppUtils.HandleError(ItemCart_activity.this, e.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(ItemCart_activity.this, ex);
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                }
            });

            String URL = new Session(this).getLiveIP() + Constants.WEB_URL + "DeleteFromUserCart";

            rs.send(URL, jdata, showErrors, showErrors);

        } catch (Exception e) {
            AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Forwards to the latest instance through staticobject, so an instance must have been created
     * first, and its list must already have been loaded by onResult.
     */
    public static void setnewArraylist_InCart_Activity(App_Tag_Mast p, int position, String update) {
        staticobject.setnewArraylist_InCart_Activity_NonStaic(p, position, update);
    }

    /**
     * Edits the shown cart in place without a server call. "add" inserts p at position, and any
     * other value removes the item there. The edit happens only when position is a row of the
     * list, or for "add" also the end of the list.
     */
    public void setnewArraylist_InCart_Activity_NonStaic(App_Tag_Mast p, int position, String update) {
        // For example, with 3 items, "add" at position 3 appends, any other value at position 3 is
        // ignored, and position 5 is ignored for both; position must be non-negative.
        if (lstProducts.size() > position || (update.equals("add") && lstProducts.size() == position)) {
            if (update.equals("add")) {
                lstProducts.add(position, p);
            } else {
                lstProducts.remove(position);
            }

            // Both the weight and the item count are recomputed from the list, so they match the
            // rows shown after this local edit.
            totalwt = 0.0;
            for (App_Tag_Mast tag : lstProducts) {
                totalwt = totalwt + tag.NetWt;
            }
            setTotal(totalwt);
            if (rv.getAdapter() instanceof CustomAdapter) {
                ((CustomAdapter) rv.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the catalogue type and the remarks to "GenerateOrderClient". A success dialog showing
     * "VoucherNo" appears only when there is no error and OrderID is greater than zero; an OrderID
     * of zero or less shows nothing.
     */
    private void GenerateClientOrder() {
        try {
            JSONObject jdata = new JSONObject();
            jdata.put("CatalogType", new Session(this).getCatalogueType());
            jdata.put("Remarks", ed_remarks.getText().toString());
            RequestSender rs = new RequestSender(this, 0, progress1);
            rs.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(final JSONObject response) {
                    try {
                        if (response.getBoolean("HasError")) {
                            ErrorHandler err = new ErrorHandler(ItemCart_activity.this);
                            err.HandleErrors(response);
                        } else {
                            long orderno = response.getLong("OrderID");
                            if (orderno > 0) {
                                new SweetAlertDialog(ItemCart_activity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Success")
                                        .setContentText("Order No : " + response.getString("VoucherNo"))
                                        .setConfirmText("Done")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                Intent i = new Intent(ItemCart_activity.this, HomePage.class);
                                                // CLEAR_TOP closes any activities above an existing
                                                // HomePage in the task, and finish() also closes
                                                // this screen, so the cart is not left on the back
                                                // stack.
                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(i);
                                                finish();
                                            }
                                        })
                                        .show();
                            }

                        }
                    } catch (JSONException e) {
                        AppUtils.HandleError(ItemCart_activity.this, e.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(ItemCart_activity.this, ex);
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                }
            });
            String URL = new Session(this).getLiveIP() + Constants.WEB_URL + "GenerateOrderClient";
            rs.send(URL, jdata, true, showErrors);
        } catch (Exception e) {
            AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Sends the item's wishlist id, barcode and catalogue type to "MoveCartToWishList". On a reply
     * with no error and at least one message it shows the first message, sets
     * ProductListing.loadpagedata and refetches the cart with an argument of 0, so showProcess is
     * true, unlike the quiet refresh after a delete.
     */
    private void MoveCartToWishList(final App_Tag_Mast p) {
        JSONObject jdata = new JSONObject();
        try {
            jdata.put("AppWishListID", p.AppWishListID);
            jdata.put("Barcode", p.Barcode);
            jdata.put("CatalogType", new Session(this).getCatalogueType());

            RequestSender rs = new RequestSender(this, 0, progress1);

            rs.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {

                        if (response.getBoolean("HasError")) {
                            ErrorHandler err = new ErrorHandler(ItemCart_activity.this);
                            err.HandleErrors(response);

                        } else {
                            JSONArray msg = response.getJSONArray("Messages");
                            if (msg.length() > 0) {
                                String message=msg.getString(0);
                                Toast toast = Toast.makeText(ItemCart_activity.this,
                                        message, Toast.LENGTH_SHORT);
                                toast.show();
                                GetProductDetail(0);
                                ProductListing.loadpagedata = true;
                            }

                        }
                    } catch (JSONException e) {
                        AppUtils.HandleError(ItemCart_activity.this, e.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(ItemCart_activity.this, ex);
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                }
            });

            String URL = new Session(this).getLiveIP() + Constants.WEB_URL + "MoveCartToWishList";
            // Both flags are passed as literal true here rather than taken from the fields.
            rs.send(URL, jdata, true, true);

        } catch (Exception e) {
            AppUtils.HandleError(ItemCart_activity.this, e.getMessage(), "Exception Occured !", 0);
        }
    }


}
