/*
 * Shows tag records in a product listing grid, each with a tag number, net weight, an image, and
 * cart and wishlist icons. Tapping a card stores the whole list as JSON in private
 * SharedPreferences and opens ProductDetail_ViewPager at that position. The cart and wishlist
 * icons post JSON to server endpoints built from the session's live IP plus Constants.WEB_URL. On
 * a success response that carries at least one message, the handler updates the item's flag in
 * place, shows the first message and calls notifyDataSetChanged so the icons rebind. The cart
 * paths also make the host refresh its counts, which requires the context to be a ProductListing.
 */
package com.allenex.samorgold.Adpter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.activity.ProductDetail_ViewPager;
import com.allenex.samorgold.activity.ProductListing;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.ErrorHandler;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.App_Tag_Mast;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdapterListView extends RecyclerView.Adapter<GridAdapterListView.ViewHolder> {

    /**
     * Each ViewHolder constructor overwrites this, so it holds the most recently created row view.
     */
    View view;

    private ArrayList<App_Tag_Mast> lstProducts;
    private Context mContext;
    int checkboxvisibillyty=0;
    /**
     * Passed to every RequestSender so that the cart and wishlist requests share one progress
     * indicator.
     */
    CircleProgressBar progress;


    public GridAdapterListView(ArrayList<App_Tag_Mast> items, Context context,CircleProgressBar progress) {
        this.lstProducts = items;
        this.mContext = context;
        this.progress=progress;
    }



    @Override
    public int getItemCount() {
        return lstProducts.size();
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {

        // Any exception while binding stops the rest of this bind with no message and leaves the
        // cell partly filled.
        try {
            // An out-of-range position throws here and is swallowed by the catch below.
            final App_Tag_Mast item = lstProducts.get(position);

            holder.tvName.setText(item.TagNo);

            // NetWt is shown with three decimals, so 2.5 shows "2.500".
            // String.format uses the default locale, so the decimal separator follows the device.
            holder.tvnetwt.setText(String.format("%.3f",item.NetWt));

            if (!TextUtils.isEmpty(item.MediumImage)) {

                // Resets padding to zero because the fallback paths set 20 pixels of padding on
                // the same view. A rebind of a holder that showed the fallback would otherwise
                // keep that padding.
                holder.imgProductImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imgProductImage.setAdjustViewBounds(true);
                holder.imgProductImage.setPadding(0, 0, 0, 0);
                String image = new Session(mContext).getLiveIP() + item.MediumImage;

                final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
                circularProgressDrawable.setStrokeWidth(5f);
                circularProgressDrawable.setCenterRadius(30f);
                circularProgressDrawable.start();
                circularProgressDrawable.setColorSchemeColors(mContext.getResources().getColor(R.color.textPrimary));

                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        holder.imgProductImage.setImageBitmap(bitmap);
                        circularProgressDrawable.stop();

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        holder.imgProductImage.setImageDrawable(errorDrawable);
                        Toast.makeText(mContext,"download failed",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        holder.imgProductImage.setImageDrawable(placeHolderDrawable);
                    }
                };

                holder.imgProductImage.setTag(target);

                // On failure the callback applies the same drawable, scale, padding and bounds as
                // the empty-name branch, so a failed download and a missing image look the same.
                Picasso.with(mContext)
                        .load(image)
                        .placeholder(circularProgressDrawable)
                        .into(holder.imgProductImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                circularProgressDrawable.stop();
                            }

                            @Override
                            public void onError() {
                                circularProgressDrawable.stop();
                                holder.imgProductImage.setImageResource(R.drawable.noimage_samor);
                                holder.imgProductImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                holder.imgProductImage.setPadding(20, 20, 20, 20);
                                holder.imgProductImage.setAdjustViewBounds(true);

                            }
                        });
            } else {
                holder.imgProductImage.setImageResource(R.drawable.noimage_samor);
                holder.imgProductImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.imgProductImage.setPadding(20, 20, 20, 20);
                holder.imgProductImage.setAdjustViewBounds(true);
            }

            // The name view's tag holds the adapter position.
            holder.tvName.setTag(position);

            // The list is serialized when the tap happens, so cart and wishlist flags changed
            // since binding are included. commit writes synchronously, so the data is stored
            // before the detail screen starts and reads it. "barco" is this item's index within
            // that stored list.
            holder.mCardView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductDetail_ViewPager.class);
                    intent.putExtra("barco", position);
                    intent.putExtra("search", "ProductListing");
                    String tempar = new Gson().toJson(lstProducts);
                    SharedPreferences preferences = mContext.getSharedPreferences("tempar", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("tempar", tempar).commit();
                    ((ProductListing) mContext).startActivity(intent);
                }
            });


            // These icons follow the item flags. After a server call changes a flag,
            // notifyDataSetChanged reruns this code to swap the icon.
            if (item.IsInCart) {
                holder.addtocart.setImageResource(R.drawable.removecart);
            } else {
                holder.addtocart.setImageResource(R.drawable.addtocartgrey);

            }

            if (item.IsWishList) {
                holder.addtowishlist.setImageResource(R.drawable.removewishlist);

            } else {
                holder.addtowishlist.setImageResource(R.drawable.addwishlist_itemlisting);
            }


            holder.addtocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One icon toggles both ways: an item already in the cart gets a delete
                    // request, and any other item gets an add request.
                    if (item.IsInCart) {
                        DeleteItemToCart(item);
                    } else {
                        AddItemToCart(item);
                    }
                }
            });

            holder.addtowishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same call both adds and removes. The server's returned AppWishListID
                    // decides the new state.
                    AddItemWishList(item);
                }
            });


        }
        catch (Exception ex)
        {

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.productlisting_view, parent, false);
        ViewHolder nav = new ViewHolder(v);
        nav.setIsRecyclable(false);
        return nav;

    }



    /**
     * Looks up the row's views from productlisting_view. The card container is the click target
     * for opening details.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ImageView imgProductImage;
        private TextView tvName;
        private TextView tvnetwt;
        private RelativeLayout mCardView;
        private ImageView addtocart;
        private ImageView addtowishlist;

        public ViewHolder(View v) {
            super(v);
            view=v;
            tvName=v.findViewById(R.id.tagno);
            tvnetwt=v.findViewById(R.id.netwt);
            imgProductImage=v.findViewById(R.id.image);
            mCardView = (RelativeLayout)v.findViewById(R.id.card);
            addtocart=v.findViewById(R.id.addtocart);
            addtowishlist=v.findViewById(R.id.addtowishlist);

        }
    }

    /**
     * Sends the item's barcode and the session's catalogue type to AddToUserCart. The item is
     * marked as in the cart only after the server replies with HasError false and at least one
     * message.
     */
    private void AddItemToCart(final App_Tag_Mast obj) {
        try {
            JSONObject json = new JSONObject();
            json.put("Barcode",obj.Barcode);
            json.put("CatalogType", new Session(mContext).getCatalogueType());

            RequestSender sender = new RequestSender(mContext,0,progress);

            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {

                        // A response without HasError makes getBoolean throw, and the catch below
                        // reports it as an exception.
                        boolean isError = response.getBoolean("HasError");
                        if (isError) {
                            ErrorHandler handler = new ErrorHandler(mContext);
                            handler.HandleErrors(response);

                        } else {
                            JSONArray jsonArray = response.getJSONArray("Messages");
                            // With an empty Messages array nothing changes: no flag update, no
                            // toast and no rebind.
                            if (jsonArray.length() > 0) {
                                obj.IsInCart = true;
                                String msg = jsonArray.getString(0);
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                ((ProductListing)mContext).setCountingCall();
                                notifyDataSetChanged();

                            }

                        }
                    } catch (JSONException ex) {
                        AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
                    }

                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                    // Network or HTTP failures from Volley are shown as an alert with the error
                    // message.
                    AppUtils.HandleError(mContext, error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(mContext, ex);              }
            });

            sender.send(new Session(mContext).getLiveIP()+ Constants.WEB_URL + "AddToUserCart", json, true, true);
        } catch (Exception ex) {
            AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Mirrors AddItemToCart but calls DeleteFromUserCart and clears IsInCart on success.
     */
    private void DeleteItemToCart(final App_Tag_Mast obj) {
        try {
            JSONObject json = new JSONObject();
            json.put("Barcode",obj.Barcode);
            json.put("CatalogType", new Session(mContext).getCatalogueType());

            RequestSender sender = new RequestSender(mContext,0,progress);

            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {

                        boolean isError = response.getBoolean("HasError");
                        if (isError) {
                            ErrorHandler handler = new ErrorHandler(mContext);
                            handler.HandleErrors(response);

                        } else {
                            JSONArray jsonArray = response.getJSONArray("Messages");
                            if (jsonArray.length() > 0) {
                                obj.IsInCart = false;
                                String msg = jsonArray.getString(0);
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                ((ProductListing)mContext).setCountingCall();
                                notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException ex) {
                        AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(mContext, ex);              }
            });

            sender.send(new Session(mContext).getLiveIP()+Constants.WEB_URL + "DeleteFromUserCart", json, true, true);

        } catch (Exception ex) {
            AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Sends the item's current AppWishListID with its barcode and catalogue type. The reply's
     * AppWishListID sets the new wishlist state.
     */
    private void AddItemWishList(final App_Tag_Mast object) {
        try {

            JSONObject json = new JSONObject();
            json.put("AppWishListID",object.AppWishListID);
            json.put("Barcode",object.Barcode);
            json.put("CatalogType", new Session(mContext).getCatalogueType());

            RequestSender sender = new RequestSender(mContext,0,progress);

            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {

                        boolean isError = response.getBoolean("HasError");
                        if (isError) {
                            ErrorHandler handler = new ErrorHandler(mContext);
                            handler.HandleErrors(response);

                        } else {
                            JSONArray jsonArray = response.getJSONArray("Messages");
                            if (jsonArray.length() > 0) {
                                // The returned ID sets the flag: for example, 17 marks the item as
                                // wishlisted and 0 clears it. A reply without this key throws and
                                // is reported by the catch.
                                object.AppWishListID=response.getInt("AppWishListID");

                                if (object.AppWishListID>0)
                                {
                                    object.IsWishList=true;
                                }
                                else
                                {
                                    object.IsWishList=false;
                                }
                                String msg = jsonArray.getString(0);
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                // Unlike the cart calls, there is no host count refresh here; only
                                // the icons are rebound.
                                notifyDataSetChanged();

                            }

                        }
                    } catch (JSONException ex) {
                        AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
                    }

                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(mContext, ex);              }
            });

            sender.send(new Session(mContext).getLiveIP()+ Constants.WEB_URL + "AddToWishList", json, true, true);
        } catch (Exception ex) {
            AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
        }
    }
}
