/*
 * Fills the product section of the filter screen with checkbox rows, each showing a ProductName
 * and its count. Row views are recycled via a ViewHolder stored as the view tag. Each bind
 * silences the checkbox listener while syncing the box to the model, then attaches a new one. A
 * toggle updates the model entry, sets FilterActivity.HasChanges, adds or removes the product's
 * chip, and calls resetFilter("Product") on the activity.
 */
package com.allenex.samorgold.Adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.allenex.samorgold.R;
import com.allenex.samorgold.activity.FilterActivity;
import com.allenex.samorgold.model.ModelForFilterProduct;

import java.util.List;

/**
 * Adapter which handles rows in FilterActivity
 */
public class AdapterForFilterProduct extends ArrayAdapter<ModelForFilterProduct> {
    /**
     * Must be a FilterActivity, because the listener casts it to call the chip and filter methods.
     */
    private final Activity context;
    /**
     * Backing list also given to super; the listener changes each entry's checked flag directly.
     */
    private final List<ModelForFilterProduct> list;
    boolean checkAll_flag = false;
    boolean checkItem_flag = false;

    public AdapterForFilterProduct(Activity context, List<ModelForFilterProduct> list) {
        super(context, R.layout.filter_list_item, list);
        this.context = context;
        this.list = list;
    }

    static class ViewHolder {
        CheckBox cbfilteritem;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        view = convertView;
        ViewHolder holder;
        // Rows are inflated once and then recycled; the holder saves a findViewById on each later
        // bind.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.filter_list_item, null);
            holder = new ViewHolder();
            holder.cbfilteritem = (CheckBox) view.findViewById(R.id.cbfilteritem);
            view.setTag(holder);
            view.setTag(R.id.cbfilteritem, holder.cbfilteritem);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Detach before setChecked, or the stale listener from this row's previous position would
        // update the wrong product and its chip.
        holder.cbfilteritem.setOnCheckedChangeListener(null);
        holder.cbfilteritem.setChecked(list.get(position).IsChecked());

        holder.cbfilteritem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Store the change first, so a later rebind of this row restores the state the
                // user chose.
                list.get(position).IsChecked(isChecked);
                FilterActivity.HasChanges = true;
                if(isChecked) {
                    ((FilterActivity) context).addToChipCloud(list.get((Integer) buttonView.getTag()).ProductName, list.get((Integer) buttonView.getTag()).ProductID);
                }

                if(!isChecked){
                    ((FilterActivity) context).removeViewFromChipCloud(list.get((Integer) buttonView.getTag()).ProductName, list.get((Integer) buttonView.getTag()).ProductID);
                }
                ((FilterActivity) context).resetFilter("Product");

            }
        });
        // Refreshed on every bind, so a recycled row's listener looks up the product now
        // displayed.
        holder.cbfilteritem.setTag(position);
        // ProductName "Bangle" with NoOfItems 7 yields "Bangle (7)".
        holder.cbfilteritem.setText(list.get(position).ProductName + " (" + list.get(position).NoOfItems + ")");
        return view;
    }
}
