/*
 * Binds each filter entry to a checkbox row showing its name and count, and keeps the entry's
 * checked state, the chip cloud and the filter of the hosting FilterActivity in step when a box is
 * toggled. getView reuses recycled rows through a holder tag. It detaches the old listener before
 * restoring the checked state, then attaches a fresh listener. That listener writes the new state
 * to the model, sets the activity's static HasChanges flag, adds or removes the chip, and asks the
 * activity to reset the "Item" filter.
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
import com.allenex.samorgold.model.ModelForFilterItem;

import java.util.List;

/**
 * Adapter which handles rows in FilterActivity
 */
public class AdapterForFilterItem extends ArrayAdapter<ModelForFilterItem> {

    /**
     * Used for inflating rows; the listener casts it to FilterActivity, so any other Activity
     * fails with a ClassCastException on the first toggle.
     */
    private final Activity context;
    /**
     * The same list handed to super; checked state is written straight into its entries.
     */
    private final List<ModelForFilterItem> list;
    boolean checkAll_flag = false;
    boolean checkItem_flag = false;

    public AdapterForFilterItem(Activity context, List<ModelForFilterItem> list) {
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
        // Only a fresh row is inflated and given a holder; recycled rows fetch the holder from
        // their tag.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.filter_list_item, null);
            holder = new ViewHolder();
            holder.cbfilteritem = (CheckBox) view.findViewById(R.id.cbfilteritem);
            view.setTag(holder);
            view.setTag(R.id.cbfilteritem, holder.cbfilteritem);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Clearing first matters: on a recycled row the old listener still targets the previous
        // position, so setChecked would write this state into that entry and change the chips.
        holder.cbfilteritem.setOnCheckedChangeListener(null);
        holder.cbfilteritem.setChecked(list.get(position).IsChecked());

        holder.cbfilteritem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                list.get(position).IsChecked(isChecked);
                FilterActivity.HasChanges = true;
                if(isChecked) {
                    ((FilterActivity) context).addToChipCloud(list.get((Integer) buttonView.getTag()).ItemName, list.get((Integer) buttonView.getTag()).ItemID);
                }

                if(!isChecked){
                    ((FilterActivity) context).removeViewFromChipCloud(list.get((Integer) buttonView.getTag()).ItemName, list.get((Integer) buttonView.getTag()).ItemID);
                }

                ((FilterActivity) context).resetFilter("Item");

            }
        });

        // Set on every bind so the listener's tag lookup finds the entry now shown, not one from
        // an earlier use of the row.
        holder.cbfilteritem.setTag(position);
        // For example, ItemName "Ring" with NoOfItems 12 shows "Ring (12)".
        holder.cbfilteritem.setText(list.get(position).ItemName + " (" + list.get(position).NoOfItems + ")");
        return view;
    }
}
