/*
 * Shows the user's wishlist for the session's catalogue type and lets each entry be removed, moved
 * to the cart or opened in a detail pager. GetWishList posts to the GetWishList endpoint. A reply
 * without HasError goes to onResult, which builds App_Tag_Mast rows and sums their net weight, and
 * setTotal then installs a new CustomAdapter and updates the count and weight labels. The remove
 * and move buttons call the AddToWishList and MoveWishListToCart endpoints. When the reply carries
 * messages, both reload the list and set ProductListing.loadpagedata. The static staticobject and
 * setnewArraylist_InWishlist_Activity let other code edit the shown list, which needs onCreate to
 * have run and a list to have loaded first, because lstProducts starts as null.
 */
package com.allenex.samorgold.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemWishlist_activity extends AppCompatActivity {
    ImageView img_back,img_cart,img_emptycart;
    TextView tv_title,tv_total,tv_totalweight,tv_counting;
    RelativeLayout re_opencart;
    CircleProgressBar progress1;

    LinearLayout li_footer;
    Button btncheckout;
    static RecyclerView rv;
    public boolean showErrors = true;
    public boolean showProcess = true;
    /**
     * Static and replaced with a new adapter on every setTotal call.
     */
    static CustomAdapter horizontalAdapter;
   static ArrayList<App_Tag_Mast> lstProducts;

    /**
     * Holds the most recently created instance, and the static list-edit entry point forwards to
     * it.
     */
    public static ItemWishlist_activity staticobject;

    /**
     * Running net-weight sum, reset to zero before each full recount.
     */
    Double totalwt = 0.0;
    EditText ed_remarks;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.itemcart_activity);
        // Assigned before any request starts, so the static helper reaches this instance once
        // loading begins.
        staticobject = this;
        rv = (RecyclerView) findViewById(R.id.recyclerview);
        img_back=(ImageView)findViewById(R.id.back);

        img_cart=(ImageView)findViewById(R.id.imgwishlist);
        img_cart.setVisibility(View.GONE);
        tv_total=(TextView)findViewById(R.id.totalitem);
        tv_totalweight =(TextView)findViewById(R.id.totalweight);
        btncheckout =(Button) findViewById(R.id.btncheckout);
        li_footer=(LinearLayout)findViewById(R.id.footer);
        li_footer.setVisibility(View.GONE);

        tv_title=(TextView)findViewById(R.id.title);

        re_opencart = (RelativeLayout)findViewById(R.id.opencart);
        re_opencart.setVisibility(View.VISIBLE);
        tv_counting=findViewById(R.id.counting);
        // String concatenation selects the text overload of setText instead of the resource-ID
        // one.
        tv_counting.setText(""+ Constants.CartCount);

        img_emptycart = (ImageView)findViewById(R.id.emptycart);
        img_emptycart.setImageResource(R.drawable.empty_wishlist);

        tv_title.setText("My WishList");

        progress1 = (CircleProgressBar)findViewById(R.id.progress);
        int color1 = ColorGenerator.MATERIAL.getRandomColor();
        progress1.setColorSchemeColors(color1);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        re_opencart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemWishlist_activity.this, ItemCart_activity.class);
                ItemWishlist_activity.this.startActivity(intent);
            }
        });
        // The 0 argument keeps the progress indicator visible for the first load.
        GetWishList(0);
    }

    /**
     * ButtonClick 1 hides the progress indicator; any other value shows it. The choice is written
     * into the showProcess field before sending.
     */
    private void GetWishList(final int ButtonClick) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("CatalogType", new Session(this).getCatalogueType());

            final RequestSender sender = new RequestSender(this, 0, progress1);
            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnErrorResponse(VolleyError error) {
                }

                @Override
                public void OnSuccessResponse(JSONObject result) {
                    try {
                        // A reply without the HasError key throws, and the catch below reports it.
                        boolean hasErrors = result.getBoolean("HasError");
                        if (hasErrors) {
                            ErrorHandler handler = new ErrorHandler(ItemWishlist_activity.this);
                            handler.HandleErrors(result);
                        } else {
                            onResult(result);
                        }
                    } catch (JSONException err) {
                        AppUtils.HandleError(ItemWishlist_activity.this, err.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception exception) {
                    Utils.HandleError(ItemWishlist_activity.this, exception);
                }

            });

            String URL = new Session(this).getLiveIP() + Constants.WEB_URL + "GetWishList";

            if (ButtonClick==1){
                showProcess = false;
            }
            else{
                showProcess =true;
            }

            sender.send(URL, jsonParams, showProcess, showErrors);

        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }
    /**
     * Parses the reply's "Tags" array into a fresh list and sums NetWt. For example, tags of 2.5
     * and 1.25 give a totalwt of 3.75, which is shown as "3.750".
     */
    private void onResult(JSONObject result) {
        try {
            // Reset so that repeated loads do not add onto the previous total.
            totalwt = 0.0;
            JSONArray jsonArray = result.getJSONArray("Tags");
            lstProducts = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonTag = jsonArray.getJSONObject(i);
                App_Tag_Mast objproductlisting = new App_Tag_Mast();
                objproductlisting.Barcode = jsonTag.getString("Barcode");
                objproductlisting.NetWt = jsonTag.getDouble("NetWt");
                objproductlisting.RowNumber = jsonTag.getInt("RowNumber");
                objproductlisting.TagNo = jsonTag.getString("TagNo");
                objproductlisting.ItemName = jsonTag.getString("ItemName");
                objproductlisting.ImageName = jsonTag.getString("ImageName");
                objproductlisting.SmallImage = jsonTag.getString("SmallImage");
                objproductlisting.ExtraLargeImage = jsonTag.getString("ExtraLargeImage");
                objproductlisting.MediumImage = jsonTag.getString("MediumImage");
                objproductlisting.LargeImage = jsonTag.getString("LargeImage");
                objproductlisting.IsInStock = jsonTag.getBoolean("IsInStock");
                objproductlisting.IsInCart = jsonTag.getBoolean("IsInCart");
                objproductlisting.IsWishList = jsonTag.getBoolean("IsInWishList");
                objproductlisting.AppWishListID = jsonTag.getInt("AppWishListID");
                lstProducts.add(objproductlisting);
                totalwt = totalwt + objproductlisting.NetWt;
            }
            setTotal(totalwt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The total argument is used only when the list is non-empty; an empty list leaves the weight
     * label with its old text.
     */
    void setTotal(Double total) {
        if (lstProducts.size() > 0) {
            rv.setVisibility(View.VISIBLE);
            img_emptycart.setVisibility(View.GONE);
            // A new adapter is built over lstProducts each time rather than notifying the old one.
            horizontalAdapter = new CustomAdapter(lstProducts);
            GridLayoutManager lm = new GridLayoutManager(ItemWishlist_activity.this,1,GridLayoutManager.VERTICAL,false);
            rv.setLayoutManager(lm);
            rv.setAdapter(horizontalAdapter);
            tv_total.setText("" + lstProducts.size());
            // Three decimals in the device's default locale, so the decimal separator follows the
            // locale.
            tv_totalweight.setText(String.format("%.3f", total) );

        } else {
            rv.setVisibility(View.GONE);
            // The empty-wishlist image replaces the list, and an adapter is still installed so the
            // count label shows 0.
            img_emptycart.setVisibility(View.VISIBLE);
            horizontalAdapter = new CustomAdapter(lstProducts);
            GridLayoutManager lm = new GridLayoutManager(ItemWishlist_activity.this,1,GridLayoutManager.VERTICAL,false);
            rv.setLayoutManager(lm);
            rv.setAdapter(horizontalAdapter);
            tv_total.setText("" + lstProducts.size());
        }
    }

    /**
     * Binds App_Tag_Mast rows to itemcart_view, showing the tag number, net weight, item name and
     * medium image. Each row has remove, move-to-cart and open-detail actions.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        private  ArrayList<App_Tag_Mast> dataSet;
        Context context;

        public CustomAdapter(ArrayList<App_Tag_Mast> data) {
            // Keeps the list reference it was given, so lstProducts and the adapter share the same
            // ArrayList.
            this.dataSet = data;
            context = ItemWishlist_activity.this;
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView tv1,tv2,tv_itemname;
            Button btn_remove,btn_addtowishlist;
            ProgressBar pimage;
            View mView;
            public MyViewHolder(View itemView) {
                super(itemView);
                this.mView = itemView;
                this.imageView = (ImageView) itemView.findViewById(R.id.image);
                this.tv1 = (TextView) itemView.findViewById(R.id.name);
                this.tv2 = (TextView) itemView.findViewById(R.id.netwt);
                this.btn_remove =(Button) itemView.findViewById(R.id.remove);
                this.tv_itemname =(TextView)itemView.findViewById(R.id.itemname);
                this.btn_addtowishlist =(Button)itemView.findViewById(R.id.addtowishlist);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemcart_view, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(v);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
            final App_Tag_Mast p = dataSet.get(listPosition);
            holder.tv1.setText(p.TagNo);
            holder.tv2.setText(""+String.format("%.3f", p.NetWt));
            holder.tv_itemname.setText(p.ItemName);
            String url = new Session(context).getLiveIP();
            // The image URL is the live IP joined directly to the MediumImage path, with no
            // separator added.
            String newurl=url+p.MediumImage;

            // A fresh spinner drawable per bind serves as the Glide placeholder until the image
            // arrives; noimage_samor is shown if loading fails.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(ItemWishlist_activity.this);
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(30f);
            circularProgressDrawable.start();
            circularProgressDrawable.setColorSchemeColors(getResources().getColor(R.color.textPrimary));

            Glide.with(context)
                    .load(newurl)
                    .placeholder(circularProgressDrawable)
                    .error(R.drawable.noimage_samor)
                    .into(holder.imageView);

            holder.btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal goes through the AddToWishList endpoint, sending the row's existing
                    // AppWishListID.
                    AddItemWishList(p);
                }
            });

            if (p.IsInCart){
                holder.btn_addtowishlist.setText("Move To Cart");
            }
            else{
                holder.btn_addtowishlist.setText("Move To Cart");
            }

            holder.btn_addtowishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoveWishListToCart(p);
                }
            });

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(ItemWishlist_activity.this, ProductDetail_ViewPager.class);
                    // The bind-time position goes as "barco" and the source tag as "search", so
                    // the detail pager knows which entry to open and where it came from.
                    detailIntent.putExtra("barco", listPosition);
                    detailIntent.putExtra("search", "ItemWishList_Activity");

                    //Saving current array in shared preferences
                    Gson gson = new Gson();
                    String jsonarray = gson.toJson(dataSet);
                    // commit() writes synchronously, so the serialized list is stored under
                    // "tempar" before the detail activity starts.
                    getSharedPreferences("tempar", Context.MODE_PRIVATE).edit().putString("tempar", jsonarray).commit();
                    ItemWishlist_activity.this.startActivity(detailIntent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

    /**
     * Sends the item's AppWishListID, Barcode and catalogue type. On a reply with messages, it
     * stores the returned AppWishListID, sets IsWishList from it, toasts the first message and
     * reloads the list.
     */
    private void AddItemWishList(final App_Tag_Mast obj) {
        try {

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("AppWishListID",obj.AppWishListID);
            jsonParams.put("Barcode", obj.Barcode);
            jsonParams.put("CatalogType", new Session(this).getCatalogueType());

            final RequestSender sender = new RequestSender(this, 0, progress1);
            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnErrorResponse(VolleyError error) {
                }

                @Override
                public void OnSuccessResponse(JSONObject result) {
                    try {
                        boolean hasErrors = result.getBoolean("HasError");
                        if (hasErrors) {
                            ErrorHandler handler = new ErrorHandler(ItemWishlist_activity.this);
                            handler.HandleErrors(result);
                        } else {

                            JSONArray msg = result.getJSONArray("Messages");
                            // A reply with an empty Messages array changes nothing and triggers no
                            // reload.
                            if (msg.length() > 0) {

                                obj.AppWishListID = result.getInt("AppWishListID");
                                // A returned ID above zero marks the item as wishlisted; 0 or
                                // below clears the flag.
                                if (obj.AppWishListID>0){
                                    obj.IsWishList =true;
                                }
                                else{
                                    obj.IsWishList =false;
                                }

                                String message = msg.getString(0);
                                Toast.makeText(ItemWishlist_activity.this, message, Toast.LENGTH_SHORT).show();
                                // The list is reloaded from the server with the progress indicator
                                // shown.
                                GetWishList(0);
                                ProductListing.loadpagedata = true;

                            }
                        }
                    } catch (JSONException err) {
                        AppUtils.HandleError(ItemWishlist_activity.this, err.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception exception) {
                    Utils.HandleError(ItemWishlist_activity.this, exception);
                }

            });

            String URL = new Session(this).getLiveIP() + Constants.WEB_URL + "AddToWishList";

            sender.send(URL, jsonParams, true, true);

        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }
    /**
     * Posts the item's Barcode, catalogue type and AppWishListID to MoveWishListToCart. On a reply
     * with messages, it toasts the first message, reloads the wishlist and refreshes the cart
     * count.
     */
    private void MoveWishListToCart(final App_Tag_Mast obj) {
        try {

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("Barcode",obj.Barcode);
            jsonParams.put("CatalogType", new Session(this).getCatalogueType());
            jsonParams.put("AppWishListID",obj.AppWishListID);

            final RequestSender sender = new RequestSender(this, 0, progress1);
            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject result) {
                    try {
                        boolean hasErrors = result.getBoolean("HasError");
                        if (hasErrors) {
                            ErrorHandler handler = new ErrorHandler(ItemWishlist_activity.this);
                            handler.HandleErrors(result);
                        } else {

                            JSONArray msg = result.getJSONArray("Messages");
                            if (msg.length() > 0) {
                                String message = msg.getString(0);
                                Toast.makeText(ItemWishlist_activity.this, message, Toast.LENGTH_SHORT).show();
                                GetWishList(0);
                                // Requests the updated cart count, which is expected to land in
                                // Constants.CartCount.
                                AppCartCount.GetCartCount(ItemWishlist_activity.this,progress1);

                                // The one-second delay gives GetCartCount time to finish; the
                                // badge shows whatever value Constants.CartCount holds when the
                                // delay ends.
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                tv_counting.setText(""+ Constants.CartCount);
                                            }
                                        },
                                        1000);


                                //Updating in productlisting
                                ProductListing.loadpagedata = true;
                            }
                        }
                    } catch (JSONException err) {
                        AppUtils.HandleError(ItemWishlist_activity.this, err.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                    // Unlike the other two requests on this screen, a network error here is shown
                    // in an alert.
                    AppUtils.HandleError(ItemWishlist_activity.this, error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnException(Exception exception) {
                    Utils.HandleError(ItemWishlist_activity.this, exception);
                }

            });

            String URL = new Session(this).getLiveIP() + Constants.WEB_URL + "MoveWishListToCart";

            sender.send(URL, jsonParams, true, true);

        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    public static void setnewArraylist_InWishlist_Activity(App_Tag_Mast obj, int position, String option)
    {
        // Throws if no instance has been created yet, because staticobject would still be null.
        staticobject.setnewArraylist_InWishlist_Activity_NonStaic(obj,position,option);

    }

    /**
     * For example, with 3 items an "add" at position 3 appends, while an "add" at 5 or a remove at
     * 3 is ignored. A negative position passes the size check and makes add or remove throw.
     */
    public void setnewArraylist_InWishlist_Activity_NonStaic(App_Tag_Mast obj,int position,String option){
        // Changes are applied only when position < size, or for an "add" at position == size (the
        // end of the list). Any option other than "add" removes the item.
        if (lstProducts.size()>position || (option.equals("add") && lstProducts.size()==position)) {
            if (option.equals("add")) {
                lstProducts.add(position, obj);
            } else {
                lstProducts.remove(position);
            }
            // The weight is recomputed from the list, so it matches the rows shown after this
            // local edit; setTotal installs a new adapter from lstProducts.
            totalwt = 0.0;
            for (App_Tag_Mast tag : lstProducts) {
                totalwt = totalwt + tag.NetWt;
            }
            setTotal(totalwt);

            if (rv.getAdapter() instanceof  CustomAdapter){
                ((CustomAdapter) rv.getAdapter()).notifyDataSetChanged();
            }
        }


    }
}
