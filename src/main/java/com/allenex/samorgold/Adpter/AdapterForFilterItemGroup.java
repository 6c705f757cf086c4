/*
 * Works like the item filter adapter, but over item groups: each row is a checkbox labelled with
 * GroupName and count, bound to a model entry. On each bind, the adapter restores the entry's
 * checked state with no listener attached, then installs one. That listener stores the toggle,
 * flags HasChanges on FilterActivity, adds or removes the group's chip, and calls
 * resetFilter("ItemGroup"). The hosting Activity must be a FilterActivity.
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
import com.allenex.samorgold.model.ModelForFilterItemGroup;

import java.util.List;

/**
 * Adapter which handles rows in FilterActivity
 */
public class AdapterForFilterItemGroup extends ArrayAdapter<ModelForFilterItemGroup> {

    /**
     * Inflates rows and is cast to FilterActivity inside the listener.
     */
    private final Activity context;
    /**
     * Shared with the ArrayAdapter base; entries are mutated in place by the listener.
     */
    private final List<ModelForFilterItemGroup> list;
    boolean checkAll_flag = false;
    boolean checkItem_flag = false;

    public AdapterForFilterItemGroup(Activity context,List<ModelForFilterItemGroup> list) {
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
        // A null convertView means there is no row to recycle, so a row is built and its CheckBox
        // is cached in a holder.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.filter_list_item, null);
            holder = new ViewHolder();
            holder.cbfilteritem = (CheckBox) view.findViewById(R.id.cbfilteritem);
            view.setTag(holder);
            view.setTag(R.id.cbfilteritem, holder.cbfilteritem);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Without this, restoring the state of a reused row would trigger the listener bound to
        // that row's old position.
        holder.cbfilteritem.setOnCheckedChangeListener(null);
        holder.cbfilteritem.setChecked(list.get(position).IsChecked());

        holder.cbfilteritem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the captured position, while the chip calls use the tag; both are equal
                // because the tag is reset on each bind.
                list.get(position).IsChecked(isChecked);
                FilterActivity.HasChanges = true;
                if(isChecked) {
                    ((FilterActivity) context).addToChipCloud(list.get((Integer) buttonView.getTag()).GroupName, list.get((Integer) buttonView.getTag()).ItemGroupID);
                }

                if(!isChecked){
                    ((FilterActivity) context).removeViewFromChipCloud(list.get((Integer) buttonView.getTag()).GroupName, list.get((Integer) buttonView.getTag()).ItemGroupID);
                }
                ((FilterActivity) context).resetFilter("ItemGroup");

            }
        });
        // The listener reads this tag to pick the entry whose GroupName and ItemGroupID feed the
        // chip.
        holder.cbfilteritem.setTag(position);
        // GroupName "Chains" and NoOfItems 4 give "Chains (4)".
        holder.cbfilteritem.setText(list.get(position).GroupName + " (" + list.get(position).NoOfItems + ")");
        return view;
    }
}
