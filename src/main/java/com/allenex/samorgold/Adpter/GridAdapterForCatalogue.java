/*
 * Binds catalogue entries into grid cells that show a name and an image, each cell's height set to
 * a quarter of the height passed in. The image URL is the session's live IP followed by the
 * entry's image name, loaded through Picasso with a spinner placeholder and a no-image fallback.
 * Tapping the image while logged in writes the entry's name and ID into the static filter object
 * of the hosting HomePage or ItemList_Activity, then opens ProductListing. When not logged in, the
 * tap opens Login. Holders are marked not recyclable, so each bound cell keeps its own views.
 */
package com.allenex.samorgold.Adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.R;
import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.ItemList_Activity;
import com.allenex.samorgold.activity.Login;
import com.allenex.samorgold.activity.ProductListing;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.model.ModelForFilterProduct;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class GridAdapterForCatalogue extends RecyclerView.Adapter<GridAdapterForCatalogue.ViewHolder> {

    /**
     * The list is held by reference, not copied, so changes the caller makes show up after a
     * notify call.
     */
    private ArrayList<ModelForFilterProduct> mItems;
    private Context mContext;
    /**
     * Only mHeight is read by the binding code; it is the height that each cell takes a quarter
     * of.
     */
    private int mHeight,isproduct,NewProductIDs;


    public GridAdapterForCatalogue(ArrayList<ModelForFilterProduct> items, Context context, int isproduct, int newProductIDs, int height) {
        this.mItems = items;
        this.mContext = context;
        this.isproduct=isproduct;
        this.NewProductIDs=newProductIDs;
        this.mHeight=height;
    }



    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {

        final ModelForFilterProduct item = mItems.get(position);
        holder.tv_name.setText(item.ProductName);


        // One Session per bind, captured by the click listener below, so the login check runs when
        // the tap happens rather than at bind time.
        final Session sm = new Session(mContext);



        // The division is done on ints, so the fraction is dropped: a height of 1001 gives 250.
        holder.item_relative.getLayoutParams().height = mHeight/4;



        // Logs the concatenated URL even when the image name is empty.
        Log.d("iohetbaaemurum", sm.getLiveIP() + item.ImageName);

        // TextUtils.isEmpty is true for both null and "", so either case takes the fallback branch
        // below.
        if (!TextUtils.isEmpty(item.ImageName)) {
            holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The two parts are joined with no separator added, so any slash between host and path
            // must already be in one of them.
            final String imageIP = sm.getLiveIP() + item.ImageName;

            final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(30f);
            circularProgressDrawable.start();
            circularProgressDrawable.setColorSchemeColors(mContext.getResources().getColor(R.color.textPrimary));

            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    holder.imgView.setImageBitmap(bitmap);
                    circularProgressDrawable.stop();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    holder.imgView.setImageDrawable(errorDrawable);
                    Toast.makeText(mContext,"download failed",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    holder.imgView.setImageDrawable(placeHolderDrawable);
                }
            };

            holder.imgView.setTag(target);

            circularProgressDrawable.start();
            // The spinner drawable shows while loading and stops once the image loads or fails. On
            // error the view switches to FIT_CENTER with the no-image drawable, so a failed
            // download looks the same as a missing image name.
            Picasso.with(mContext)
                    .load(imageIP)
                    .placeholder(circularProgressDrawable)
                    .into(holder.imgView, new Callback() {

                        @Override
                        public void onSuccess() {
                            circularProgressDrawable.stop();
                        }

                        @Override
                        public void onError() {
                            circularProgressDrawable.stop();
                            holder.imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            holder.imgView.setImageResource(R.drawable.noimage_samor);
                        }
                    });



        }
        else
        {
            holder.imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgView.setImageResource(R.drawable.noimage_samor);
        }


        holder.imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check is read at tap time, so a user who logs in after the list was
                // bound can tap through without a rebind.
                if (sm.getLoginStatus()) {
                    // Only these two host types are handled; in any other context a logged-in tap
                    // does nothing.
                    if(mContext instanceof HomePage) {

                        // Only the HomePage path sets the catalogue type to "TAG"; the
                        // ItemList_Activity path leaves the stored type as it is.
                        new Session(mContext).putCatalogueType("TAG");
                        HomePage.filtersObj.ItemTitle = item.ProductName;

                        // The session's category picks which filter fields get the ID. The
                        // comma-separated field holds just this one ID as text, so ProductID 42
                        // gives "42". If the category is neither "Item" nor "Product", both ID
                        // fields keep their earlier values.
                        if (new Session(mContext).getCatalogueCategoryName().equals("Item")) //Bind Item
                        {
                            HomePage.filtersObj.CommaSeperate_ItemID ="" + item.ProductID;
                            HomePage.filtersObj.SelectItemID = item.ProductID;
                        }

                        if (new Session(mContext).getCatalogueCategoryName().equals("Product")) //Bind Product
                        {
                            HomePage.filtersObj.CommaSeperate_ProductID = ""+item.ProductID;
                            HomePage.filtersObj.SelectProductID = item.ProductID;
                        }


                        Intent intent = new Intent(mContext, ProductListing.class);
                        // "imgurl" carries the raw image name, not the full URL, and "activity"
                        // tells ProductListing which screen opened it.
                        intent.putExtra("imgurl", item.ImageName);
                        intent.putExtra("activity", "HomePage");
                        mContext.startActivity(intent);
                    }

                    else if (mContext instanceof ItemList_Activity) {

                        ItemList_Activity.filtersObj.ItemTitle = item.ProductName;

                        if (new Session(mContext).getCatalogueCategoryName().equals("Item")) //Bind Item
                        {
                            ItemList_Activity.filtersObj.CommaSeperate_ItemID = "" + item.ProductID;
                            ItemList_Activity.filtersObj.SelectItemID = item.ProductID;
                        }

                        if (new Session(mContext).getCatalogueCategoryName().equals("Product")) //Bind Product
                        {
                            ItemList_Activity.filtersObj.CommaSeperate_ProductID = ""+item.ProductID;
                            ItemList_Activity.filtersObj.SelectProductID = item.ProductID;
                        }



                        Intent intent = new Intent(mContext, ProductListing.class);
                        intent.putExtra("imgurl", item.ImageName);
                        intent.putExtra("activity", "ItemList_Activity");
                        mContext.startActivity(intent);

                    }

                } else {
                    // Whatever the host activity, a tap without a login always goes to Login.
                    Intent intent = new Intent(mContext, Login.class);
                    mContext.startActivity(intent);
                }

            }
        });



        // The whole model object is stored as the name view's tag.
        holder.tv_name.setTag(mItems.get(position));


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_imageview, parent, false);
        ViewHolder nav = new ViewHolder(v);
        // Keeping the holder out of the recycle pool means the views captured by this bind's image
        // callbacks and click listener are never reused for another position.
        nav.setIsRecyclable(false);
        return nav;

    }

    /**
     * Looks up the name, image and container views from homepage_imageview. The container's layout
     * params are resized on each bind.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        private ImageView imgView;
        private RelativeLayout item_relative;

        public ViewHolder(View v) {
            super(v);

            tv_name=v.findViewById(R.id.itemname);
            imgView=v.findViewById(R.id.image);
            item_relative = v.findViewById(R.id.item_relative);

        }
    }
}
