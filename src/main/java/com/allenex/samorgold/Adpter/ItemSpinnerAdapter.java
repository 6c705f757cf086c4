/*
 * Spinner adapter that lists item names and supports a case-insensitive substring filter. The
 * constructor snapshots the given list into arrayListAll. filter clears the given list in place
 * and refills it from that snapshot, so the caller's list changes as well.
 */
package com.allenex.samorgold.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allenex.samorgold.R;
import com.allenex.samorgold.model.ModelForFilterItem;

import java.util.ArrayList;
import java.util.Locale;

public class ItemSpinnerAdapter extends BaseAdapter {
    // Declare Variables
    private ArrayList<ModelForFilterItem> arr_Member_Model;
    private Context context;
    private LayoutInflater inflater;
    ArrayList<ModelForFilterItem> arrayListAll;
    // Constructor
    public ItemSpinnerAdapter(Context context,ArrayList<ModelForFilterItem> arr_pass_value) {
        this.context = context;
        this.arr_Member_Model = arr_pass_value;

        arrayListAll=new ArrayList<>();
        // The snapshot is taken once, so items the caller adds to the list later are lost at the
        // next filter call.
        arrayListAll.addAll(arr_Member_Model);
    }
    @Override
    public int getCount() {
        return arr_Member_Model.size();
    }


    @Override
    public ModelForFilterItem getItem(int position) {
        return arr_Member_Model.get(position);
    }

    @Override
    public long getItemId(int item) {
        // The ID is just the position.
        return item;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and its text gets 15 pixels of padding on each
        // side.
        view = LayoutInflater.from(context).inflate(R.layout.single_adapter,parent,false);
        TextView txt_name = view.findViewById(R.id.tv);

        txt_name.setPadding(15,15,15,15);

        txt_name.setText(arr_Member_Model.get(position).ItemName);
        return view;
    }

    /**
     * Empty text or the dashed placeholder restores every item. Any other text keeps only the
     * names containing it, compared in lower case under the default locale, so "Ring" matches
     * "Gold ring".
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        arr_Member_Model.clear();
        if (charText.length() == 0) {
            arr_Member_Model.addAll(arrayListAll);
        }
        else if(charText.equals("-------------"))
        {
            arr_Member_Model.addAll(arrayListAll);
        }
        else
        {
            for(ModelForFilterItem wp : arrayListAll)
            {
                if(wp.ItemName.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    arr_Member_Model.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
