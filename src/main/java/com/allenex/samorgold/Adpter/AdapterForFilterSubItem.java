/*
 * Drives the sub-item list of the filter screen: each row is a checkbox labelled with SubItemName
 * and its count. getView recycles rows through a tagged ViewHolder. It sets the box from the model
 * while no listener is attached, then adds a listener. When toggled, the listener saves the state,
 * raises FilterActivity.HasChanges, adds or removes the sub-item's chip, and resets the "SubItem"
 * filter. The hosting Activity must be a FilterActivity for those calls.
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
import com.allenex.samorgold.model.ModelForFilterISubItem;

import java.util.List;

/**
 * Adapter which handles rows in FilterActivity
 */
public class AdapterForFilterSubItem extends ArrayAdapter<ModelForFilterISubItem> {

    /**
     * Inflates rows and is cast to FilterActivity when a box changes.
     */
    private final Activity context;
    /**
     * Passed to super as well; entries hold the checked state that rebinding restores.
     */
    private final List<ModelForFilterISubItem> list;
    boolean checkAll_flag = false;
    boolean checkItem_flag = false;

    public AdapterForFilterSubItem(Activity context, List<ModelForFilterISubItem> list) {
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
        // Build the row and its holder only when there is nothing to recycle; otherwise read the
        // holder back from the tag.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.filter_list_item, null);
            holder = new ViewHolder();
            holder.cbfilteritem = (CheckBox) view.findViewById(R.id.cbfilteritem);
            view.setTag(holder);
            view.setTag(R.id.cbfilteritem, holder.cbfilteritem);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Stops setChecked below from running a listener still bound to a different position on
        // this reused row.
        holder.cbfilteritem.setOnCheckedChangeListener(null);
        holder.cbfilteritem.setChecked(list.get(position).IsChecked());

        holder.cbfilteritem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                list.get(position).IsChecked(isChecked);
                FilterActivity.HasChanges = true;
                // The checked state picks the action: a check adds a chip, an uncheck removes the
                // matching one.
                if(isChecked) {
                    ((FilterActivity) context).addToChipCloud(list.get((Integer) buttonView.getTag()).SubItemName, list.get((Integer) buttonView.getTag()).SubItemID);
                }

                if(!isChecked){
                    ((FilterActivity) context).removeViewFromChipCloud(list.get((Integer) buttonView.getTag()).SubItemName, list.get((Integer) buttonView.getTag()).SubItemID);
                }
                ((FilterActivity) context).resetFilter("SubItem");

            }
        });
        // Current position for the listener's lookup; it must be updated on every bind for
        // recycled rows.
        holder.cbfilteritem.setTag(position);
        // SubItemName "Plain" with NoOfItems 3 gives "Plain (3)".
        holder.cbfilteritem.setText(list.get(position).SubItemName + " (" + list.get(position).NoOfItems + ")");
        return view;
    }
}
