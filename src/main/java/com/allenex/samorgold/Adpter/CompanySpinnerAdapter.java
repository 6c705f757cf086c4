/*
 * Shows each sin entry as a single_adapter row whose TextView holds getCompanyname(), using the
 * same row for both the closed spinner and its drop-down list.
 */
package com.allenex.samorgold.Adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allenex.samorgold.R;
import com.allenex.samorgold.model.sin;

import java.util.ArrayList;

/**
 * Adapter which handles logic behind spinner
 */
public class CompanySpinnerAdapter extends ArrayAdapter<sin>{

    /**
     * Cast to Activity when inflating, so a non-Activity Context throws a ClassCastException.
     */
    private Context mContext;
    private ArrayList<sin> lstcompany;

    public CompanySpinnerAdapter(Context context, int textViewResourceId,
                                 ArrayList<sin> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        lstcompany = objects;
    }


    /**
     * Both the drop-down and the closed spinner go through getCustomView, so they look the same.
     */
    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView,
                              ViewGroup parent) {
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        sin company = lstcompany.get(position);
        // Inflates a new row on each call and ignores convertView; attachToRoot false keeps the
        // row out of the parent.
        convertView = inflater.inflate(R.layout.single_adapter,
                parent, false);

        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText(company.getCompanyname());

        return convertView;
    }

}
