/*
 * Lets the user pick catalogue items and send a permission request as a prefilled chat message.
 * getreport posts once to the GetTagCatalogueOffline service and fills both adapters with the same
 * rows: each first-level category becomes a section header, followed by the second-level entries
 * linked to it. In the selectable list, row checkboxes add entries to lstitemids or remove them.
 * The add button groups those entries by category into one text and opens a link built from the
 * mobile extra. The radio group swaps adapters and sets sharecontent, which decides whether the
 * message asks for all items or only the chosen ones.
 */
package com.allenex.samorgold.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.ErrorHandler;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.model.ModelForFilterProduct;
import com.allenex.samorgold.model.TransactionObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class Add_Rights extends AppCompatActivity {
    /**
     * Selectable list used in "only" mode; its row checkboxes feed lstitemids.
     */
    private CustomAdapter mAdapter;
    /**
     * Display-only list used in "All" mode; it holds the same rows, but its checkboxes carry no
     * listener.
     */
    private CustomAdapterAll mAdapterAll;
    RadioGroup radioGroup;
    RadioButton all,only;
    /**
     * lstitem holds one "Category[item,...,]" entry for each category that has a ticked item, and
     * it is rebuilt on every add click.
     */
    ArrayList<String> lstproduct,lstitem;
    /**
     * Items currently ticked, each with its name, ID and parent category ID, kept in the order
     * they were ticked.
     */
    ArrayList<TransactionObject>lstitemids;
    /**
     * lstproductrights lists every first-level category from the response, in response order, and
     * drives the grouping on the add click.
     */
    ArrayList<ModelForFilterProduct>lstproductrights,lstitemrights;
    ListView listView;
    Button add;
    /**
     * Comma-joined text of lstitem; an empty value means nothing is selected, and in "only" mode
     * it blocks the request.
     */
    String newitem="";
    /**
     * Recipient number from the launching intent, placed into the link unchanged after a fixed
     * prefix; it is null if the caller did not supply it.
     */
    String mobile="";
    boolean checkbutton=false;
    boolean uncheck=false;
    /**
     * Either "only" or "All"; it starts as "only", matching the adapter the response handler picks
     * when no radio change has happened yet.
     */
    String sharecontent="only";
    String productsname="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE marks the window secure, so its content is kept out of screenshots and
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.add_rights);
        setTitle("Select One or Multiple Items");
        mAdapter = new CustomAdapter(this);
        mAdapterAll = new CustomAdapterAll(this);
        listView = (ListView) findViewById(R.id.listView);
        add=(Button)findViewById(R.id.add);
        radioGroup=(RadioGroup)findViewById(R.id.group);
        all=(RadioButton)findViewById(R.id.all);
        only=(RadioButton)findViewById(R.id.selected);
        mobile = getIntent().getStringExtra("mobile");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rebuild the request list from the current selection on every click
                lstitem.clear();

                // Group the selected items under their product as "Product[item,item,]"
                for(int i=0;i<lstproductrights.size();i++){
                    productsname = lstproductrights.get(i).ProductName;

                    StringBuilder sb = new StringBuilder();

                    // Matches each ticked item to the current category by product ID, so items
                    // keep the order in which they were ticked.
                    for(int j=0;j<lstitemids.size();j++){
                        if(lstitemids.get(j).getProductID() == lstproductrights.get(i).ProductID){
                            sb.append(lstitemids.get(j).gettName());
                            sb.append(",");
                        }
                    }
                    // A category with no ticked item is skipped, so no empty "Name[]" entry
                    // appears. Example: A (ID 1) with x and y ticked and B (ID 2) with none gives
                    // lstitem ["A[x,y,]"].
                    if (sb.length() > 0) {
                        lstitem.add(productsname + "[" + sb + "]");
                    }
                }

                // Joins the groups, each followed by a comma, so the example above becomes
                // "A[x,y,],".
                StringBuilder sb = new StringBuilder();
                for (String bid : lstitem) {
                    sb.append(bid.toString());
                    sb.append(",");
                }

                newitem = "" + sb;

                // In "All" mode the message asks for every item and ignores the selection
                // entirely.
                if(sharecontent.equals("All")){
                    // Uri.encode percent-encodes the message so that spaces, commas and brackets
                    // survive as the text query value; the sender name comes from the stored
                    // session.
                    Uri uri = Uri.parse("https://wa.me/91" + mobile + "/?text=" + Uri.encode("I am from "+new Session(Add_Rights.this).getFirstName()+", I want permission to show All Items in Lumina App."));

                    // ACTION_VIEW hands the https link to whichever installed app handles it.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(sendIntent);
                }else {
                    if(!newitem.equals("")) {
                        Uri uri = Uri.parse("https://wa.me/91" + mobile + "/?text=" + Uri.encode("I am from "+new Session(Add_Rights.this).getFirstName()+", I want permission to show " + newitem + " Items in Lumina App."));

                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(sendIntent);
                    }else {
                        // Reached only in "only" mode when no category has a ticked item.
                        Toast.makeText(Add_Rights.this, "Please Select Item", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // getreport creates lstitem, lstitemids and lstproductrights before it returns, so the add
        // listener above and the row checkbox listeners find them allocated.
        getreport();

        // Switching modes swaps the adapter the list shows; both adapters hold the same rows, so
        // nothing is reloaded. If the switch happens before the response arrives, the handler
        // reads sharecontent to show the matching adapter.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(all.isChecked()){
                    sharecontent="All";
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(mAdapterAll);
                }
                if(only.isChecked()){
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(mAdapter);
                    sharecontent="only";
                }
            }
        });

    }

    /**
     * Shows a modal wait dialog, resets the working lists and posts an empty JSON body with device
     * and token headers. The response listener or the error listener dismisses the dialog. The
     * adapters are only appended to here; they are never reset.
     */
    private void getreport() {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please Wait");
        // Not cancelable, so the user waits until one of the listeners dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();
        lstproduct = new ArrayList<>();
        lstitem = new ArrayList<>();
        lstitemids = new ArrayList<>();
        lstproductrights = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        // The endpoint is the session's live IP, then the shared web path, then the method name.
        String URL = new Session(Add_Rights.this).getLiveIP() + Constants.WEB_URL + "GetTagCatalogueOffline";
        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before any parsing, so the dialog closes even when reading the
                    // response throws.
                    if (mDialog != null) {
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                    }

                    JSONObject jsonresponse = response.getJSONObject("GetTagCatalogueOfflineResult");

                    // When HasError is true, the whole result object goes to ErrorHandler and no
                    // rows are added.
                    boolean error = jsonresponse.getBoolean("HasError");
                    if (error) {
                        new ErrorHandler(Add_Rights.this).HandleErrors(jsonresponse);
                    } else {
                        JSONArray jsonArray = jsonresponse.getJSONArray("CategoriesLevel1");

                        // These fresh lists replace the ones made above; lstproductrights must
                        // hold every category before the add button groups selections by it.
                        lstproductrights = new ArrayList<>();
                        lstitemrights = new ArrayList<>();

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // Each first-level entry needs Name and ID. A missing key throws
                                // JSONException, which is caught below, and the rows added up to
                                // that point stay in place.
                                ModelForFilterProduct modelRights = new ModelForFilterProduct(object.getString("Name"),object.getInt("ID"),0,"",0);

                                lstproductrights.add(modelRights);

                                // The header goes into both adapters at the same position, which
                                // keeps their rows aligned.
                                mAdapter.addSectionHeaderItem(new TransactionObject(object.getString("Name"),object.getInt("ID"),0));
                                mAdapterAll.addSectionHeaderItem(new TransactionObject(object.getString("Name"),object.getInt("ID"),0));

                                // CategoriesLevel2 is scanned in full for each first-level entry,
                                // so the work grows with the product of the two array lengths.
                                JSONArray jsonArray1 = jsonresponse.getJSONArray("CategoriesLevel2");

                                for(int j=0;j<jsonArray1.length();j++){
                                    JSONObject object2 = jsonArray1.getJSONObject(j);

                                    // The session's category name picks the link field: "Item"
                                    // joins children by ItemID and "Product" joins them by
                                    // ProductID. Any other value leaves each category with only
                                    // its header.
                                    if(new Session(Add_Rights.this).getCatalogueCategoryName().equals("Item")) {
                                        if (object.getInt("ID") == object2.getInt("ItemID")) {
                                            ModelForFilterProduct modelRights2 = new ModelForFilterProduct(object2.getString("Name"), object2.getInt("ID"), 0, object.getString("Name"),object.getInt("ID"));
                                            lstitemrights.add(modelRights2);

                                            // Each child row stores its parent's ID as its product
                                            // ID, which the add button later uses for grouping.
                                            mAdapter.addItem(new TransactionObject(object2.getString("Name"), object2.getInt("ID"), object.getInt("ID")));
                                            mAdapterAll.addItem(new TransactionObject(object2.getString("Name"), object2.getInt("ID"), object.getInt("ID")));
                                        }
                                    }
                                    if(new Session(Add_Rights.this).getCatalogueCategoryName().equals("Product")) {
                                        if (object.getInt("ID") == object2.getInt("ProductID")) {
                                            ModelForFilterProduct modelRights2 = new ModelForFilterProduct(object2.getString("Name"), object2.getInt("ID"), 0, object.getString("Name"), object.getInt("ID"));
                                            lstitemrights.add(modelRights2);

                                            mAdapter.addItem(new TransactionObject(object2.getString("Name"), object2.getInt("ID"), object.getInt("ID")));
                                            mAdapterAll.addItem(new TransactionObject(object2.getString("Name"), object2.getInt("ID"), object.getInt("ID")));
                                        }
                                    }
                                }
                            }

                            if (mAdapter != null) {
                                // The adapter shown follows the mode chosen so far, which may have
                                // changed while the request was pending.
                                if(sharecontent.equals("only")) {
                                    listView.setVisibility(View.VISIBLE);
                                    listView.setAdapter(mAdapter);
                                }else if(sharecontent.equals("All")){
                                    listView.setVisibility(View.VISIBLE);
                                    listView.setAdapter(mAdapterAll);
                                }
                            }
                        } else {
                            // An empty first-level array hides the list entirely.
                            listView.setVisibility(View.GONE);
                            Toast.makeText(Add_Rights.this, "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    // Any failure while reading the response, such as a missing key or a wrong
                    // type, is shown through AppUtils with the exception message.
                    AppUtils.HandleError(Add_Rights.this, e.getMessage(), "Alert !", 0);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // In Volley, NoConnectionError extends NetworkError, so it is excluded here to
                // reach its own branch below. An error of none of the listed types is not
                // reported.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    AppUtils.HandleError(Add_Rights.this, "NetWork Error", "Exception Occured !", 1);
                } else if (error instanceof ServerError) {
                    AppUtils.HandleError(Add_Rights.this, "Server Error", "Exception Occured !", 1);
                } else if (error instanceof AuthFailureError) {
                    AppUtils.HandleError(Add_Rights.this, "Auth Error", "Exception Occured !", 1);
                } else if (error instanceof ParseError) {
                    AppUtils.HandleError(Add_Rights.this, "Parse Error", "Exception Occured !", 1);
                } else if (error instanceof NoConnectionError) {
                    AppUtils.HandleError(Add_Rights.this, "No Connection Available", "Exception Occured !", 1);
                } else if (error instanceof TimeoutError) {
                    AppUtils.HandleError(Add_Rights.this, "TimeOut Error", "Exception Occured !", 1);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the device ID as dvd and the session token as tkt. If reading the session
                // throws, the error is shown and the request goes out with whatever headers were
                // already added.
                HashMap<String, String> headers = new HashMap<String, String>();
                try {
                    Session session = new Session(Add_Rights.this);
                    headers.put("dvd", session.getDeviceID());
                    headers.put("tkt", session.getTokenNo());
                } catch (Exception e) {
                    AppUtils.HandleError(Add_Rights.this, e.getMessage(), "Alert !", 0);
                }
                return headers;
            }
        };
        // retry rethrows the error, so a failed attempt goes straight to the error listener with
        // no further try. The attempt itself may run for 500000 ms, about 8.3 minutes.
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // Volley runs the request off the main thread and calls both listeners on the main thread.
        queue.add(postRequest);
    }

    /**
     * Sectioned list that mixes header rows and checkable item rows; ticking a row records that
     * item in the activity's lstitemids.
     */
    private class CustomAdapter extends BaseAdapter {

        private ArrayList<TransactionObject> mData = new ArrayList<>();
        private LayoutInflater mInflater;

        /**
         * Positions in mData that are headers; getItemViewType checks membership here.
         */
        private TreeSet<Integer> sectionHeader = new TreeSet<>();

        private boolean isFromView = false;

        public CustomAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItem(final TransactionObject item) {
            mData.add(item);
            notifyDataSetChanged();
        }

        public void addSectionHeaderItem(final TransactionObject item) {
            mData.add(item);
            // Records the header's position as the index where it lands, so header positions stay
            // correct only while rows are appended and never removed or reordered. Example:
            // header, two items, header gives header positions 0 and 3.
            sectionHeader.add(mData.size() - 1);
            notifyDataSetChanged();
        }

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_HEADER = 1;

        @Override
        public int getViewTypeCount() {
            // With two view types, ListView hands back only a recycled view of the same type, so
            // the holder read from its tag matches its layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return sectionHeader.contains(position) ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public TransactionObject getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            // A new view gets a holder built for its type: item rows get a label and a checkbox,
            // header rows only a label.
            if (view == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        view = mInflater.inflate(R.layout.row_item, null);
                        holder.textView = (TextView) view.findViewById(R.id.txtName);
                        holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                        break;
                    case TYPE_HEADER:
                        view = mInflater.inflate(R.layout.header_item, null);
                        holder.textView = (TextView) view.findViewById(R.id.textSeparator);
                        break;
                }
                view.setTag(holder);
                if (type == TYPE_ITEM) {
                    holder.checkbox.setOnCheckedChangeListener(null);
                }
            } else {
                holder = (ViewHolder) view.getTag();
                if (type == TYPE_ITEM) {
                    // The old listener is removed before setChecked below; otherwise restoring the
                    // state of a recycled row would fire the listener left from its previous
                    // position.
                    holder.checkbox.setOnCheckedChangeListener(null);
                }
            }

            switch (type) {
                case TYPE_ITEM:
                    holder.textView.setText(mData.get(position).gettName());
                    // The tag carries the row's current position, which the listener reads back to
                    // find the item that changed.
                    holder.checkbox.setTag(position);
                    isFromView = true;
                    // The checked state comes from the item itself, because a recycled view keeps
                    // whatever state it showed last.
                    holder.checkbox.setChecked(mData.get(position).isSelected());
                    isFromView = false;
                    holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            checkbutton = false;
                            // Ticking marks the item selected and appends a copy with its name, ID
                            // and parent category ID to lstitemids.
                            if(isChecked) {
                                uncheck = false;
                                int getPosistion = (int) buttonView.getTag();
                                mData.get(getPosistion).setSelected(buttonView.isChecked());

                                TransactionObject modelintent = new TransactionObject(mData.get(getPosistion).gettName(),mData.get(position).getID(),mData.get(position).getProductID());
                                lstitemids.add(modelintent);

                                // newitem is rebuilt from lstitem as it stands; the add button
                                // recomputes both before using them.
                                StringBuilder sb = new StringBuilder();
                                for (String bid : lstitem) {
                                    sb.append(bid.toString());
                                    sb.append(",");
                                }

                                newitem = "" + sb;
                            }
                            else{
                                uncheck=false;
                                int getPosistion = (int) buttonView.getTag();
                                mData.get(getPosistion).setSelected(buttonView.isChecked());

                                TransactionObject modelintent = new TransactionObject(mData.get(getPosistion).gettName(),mData.get(position).getID(),mData.get(position).getProductID());
                                // Unticking removes the entry that equals a freshly built copy, so
                                // the match depends on how TransactionObject compares its
                                // instances.
                                lstitemids.remove(modelintent);

                                StringBuilder sb = new StringBuilder();
                                for (String bid : lstitem) {
                                    sb.append(bid.toString());
                                    sb.append(",");
                                }

                                newitem = "" + sb;
                            }
                        }
                    });
                    break;
                case TYPE_HEADER:
                    holder.textView.setText(mData.get(position).gettName());
                    break;
            }
            return view;
        }

        public class ViewHolder {
            public TextView textView;
            public CheckBox checkbox;
        }
    }

    /**
     * Uses the same sectioned layout as CustomAdapter and is shown in "All" mode. Item rows hide
     * the first checkbox and show the second, and neither gets a listener, so ticking here changes
     * no selection.
     */
    private class CustomAdapterAll extends BaseAdapter {

        private ArrayList<TransactionObject> mData = new ArrayList<>();
        private LayoutInflater mInflater;

        private TreeSet<Integer> sectionHeader = new TreeSet<>();

        private boolean isFromView = false;

        public CustomAdapterAll(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItem(final TransactionObject item) {
            mData.add(item);
            notifyDataSetChanged();
        }

        public void addSectionHeaderItem(final TransactionObject item) {
            mData.add(item);
            sectionHeader.add(mData.size() - 1);
            notifyDataSetChanged();
        }

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_HEADER = 1;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return sectionHeader.contains(position) ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public TransactionObject getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            if (view == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        view = mInflater.inflate(R.layout.row_item, null);
                        holder.textView = (TextView) view.findViewById(R.id.txtName);
                        holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                        holder.checkBox1 = (CheckBox) view.findViewById(R.id.checkbox1);
                        // Swaps which checkbox is visible in the shared row layout; recycled views
                        // of the same type already carry this setting.
                        holder.checkbox.setVisibility(View.GONE);
                        holder.checkBox1.setVisibility(View.VISIBLE);
                        break;
                    case TYPE_HEADER:
                        view = mInflater.inflate(R.layout.header_item, null);
                        holder.textView = (TextView) view.findViewById(R.id.textSeparator);
                        break;
                }
                view.setTag(holder);
                if (type == TYPE_ITEM) {
                    holder.checkbox.setOnCheckedChangeListener(null);
                }
            } else {
                holder = (ViewHolder) view.getTag();
                if (type == TYPE_ITEM) {
                    holder.checkbox.setOnCheckedChangeListener(null);
                }
            }

            // Items and headers only get their labels; this adapter never sets or reads checkbox
            // state.
            switch (type) {
                case TYPE_ITEM:
                    holder.textView.setText(mData.get(position).gettName());
                    break;
                case TYPE_HEADER:
                    holder.textView.setText(mData.get(position).gettName());
                    break;
            }
            return view;
        }

        public class ViewHolder {
            public TextView textView;
            public CheckBox checkbox,checkBox1;
        }
    }
}
