/*
 * Shows the items of one order, fetched from the server by order id, as a grid where each card
 * shows tag number, net weight, name, image and a five-step progress bar of the item's current
 * status, plus a full-screen dialog listing that item's status history. Data flows from onCreate
 * to getreport, whose RequestSender reply is parsed by onResultGetLedgerReport into tagList, which
 * the producttag adapter renders. Tapping a card hands the whole list as JSON through shared
 * preferences to ProductDetail_ViewPager. Separately, the intent's "time" value acts as a
 * deadline: once the options menu exists, updateMenuTitles shows the time left in a menu item
 * every five seconds and sends the user to Rights_Request when the deadline has passed or ToDate
 * is null. That menu item also opens a countdown dialog that ticks every second, and one Handler
 * drives both loops.
 */
package com.allenex.samorgold.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.ErrorHandler;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.App_Order_Status;
import com.allenex.samorgold.model.App_Tag_Mast;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the fetched items in tagList, the shared status dialog in dialog and the deadline in
 * ToDate; menutitle is set only in onCreateOptionsMenu and must exist before updateMenuTitles
 * runs.
 */
public class OrderItem_list extends AppCompatActivity {
    /**
     * list shows the order's items; Status_list is looked up again inside the status dialog each
     * time a row's status detail is tapped.
     */
    GridView list, Status_list;
    CircleProgressBar progress1;
    String voucherno;
    TextView tv_voucher, tv_title, tv_timer;
    ImageView img_back;
    private Menu menutitle;
    /**
     * Read from the "id" extra, falling back to 0 when the extra is absent, and sent to the server
     * as OrderID.
     */
    Long orderid = null;
    /**
     * Deadline taken from the "time" extra; the timer code parses it as dd-MM-yyyy HH:mm:ss, and a
     * null value makes updateMenuTitles redirect to Rights_Request.
     */
    String ToDate = "";
    Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate; requestWindowFeature below must also run before
        // setContentView, which would otherwise throw.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.orderitem_list);
        setTitle("OrderItems Detail");

        list = (GridView) findViewById(R.id.list);
        orderid = getIntent().getLongExtra("id", 0L);
        voucherno = getIntent().getStringExtra("voucherno");
        tv_voucher = (TextView)findViewById(R.id.voucherno);
        tv_voucher.setText("Voucher No :- " + voucherno);

        tv_title = (TextView) findViewById(R.id.title);
        img_back = (ImageView) findViewById(R.id.back);
        progress1 = (CircleProgressBar) findViewById(R.id.progress);
        // A random material color is picked on each launch for the spinner that is passed to
        // RequestSender below.
        int color_view = ColorGenerator.MATERIAL.getRandomColor();
        progress1.setColorSchemeColors(color_view);
        ToDate = getIntent().getStringExtra("time");

        tv_title.setText("Order History");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderItem_list.this.onBackPressed();
            }
        });

        // Full-screen dialog reused to show the status history of a single item
        dialog = new Dialog(OrderItem_list.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The dialog uses the activity's own layout, so it has the same list, back, title and
        // voucherno views that the status-detail click fills in and adjusts.
        dialog.setContentView(R.layout.orderitem_list);


        // The request starts only after every view is bound, because the reply handler writes to
        // list.
        getreport();
    }

    /**
     * Filled by onResultGetLedgerReport and handed to the grid adapter; getreport replaces it with
     * a new list before each request.
     */
    ArrayList<App_Tag_Mast> tagList;

    /**
     * Posts {"OrderID": orderid} to the live server address plus Constants.WEB_URL plus
     * GetOrderDetail. The reply arrives later through the listener, so nothing after send may
     * assume the data is loaded.
     */
    private void getreport() {
        tagList = new ArrayList<>();
        try {
            JSONObject jmain = new JSONObject();
            jmain.put("OrderID", orderid);

            RequestSender requestSender = new RequestSender(OrderItem_list.this, 0, progress1);
            // Replies are handled asynchronously: a successful reply goes to
            // onResultGetLedgerReport and an exception goes to Utils.HandleError.
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                public void OnSuccessResponse(JSONObject response) {
                    Log.d("response", "" + response);
                    onResultGetLedgerReport(response);
                }

                public void OnException(Exception ex) {
                    Utils.HandleError(OrderItem_list.this, ex);
                }

                public void OnErrorResponse(VolleyError error) {
                }
            });
            Session session = new Session(this);
            String API = session.getLiveIP() + Constants.WEB_URL + "GetOrderDetail";
            requestSender.send(API, jmain, true, true);
        } catch (Exception e) {
            // Covers failures while building the JSON body or sending, such as a JSONException
            // from put.
            AppUtils.HandleError(OrderItem_list.this, e.getMessage(), "Exception Occured !", 0);
        }

    }

    /**
     * Turns the GetOrderDetail reply into App_Tag_Mast entries: reply.order.Items gives one entry
     * per item, and each item's lstStatus array becomes its status history. Every key is read with
     * a getter that throws when the key is missing, so one malformed item sends the whole parse to
     * the alert below, and the grid stays unbound even if earlier items were already added to
     * tagList.
     */
    private void onResultGetLedgerReport(JSONObject response) {
        try {
            // A reply with HasError true is passed whole to ErrorHandler, and the grid is left as
            // it was.
            if (response.getBoolean("HasError")) {
                ErrorHandler handler = new ErrorHandler(OrderItem_list.this);
                handler.HandleErrors(response);
            } else {

                JSONObject order = response.getJSONObject("order");
                JSONArray orditarray = order.getJSONArray("Items");
                for (int ditem = 0; ditem < orditarray.length(); ditem++) {
                    JSONObject obj = orditarray.getJSONObject(ditem);
                    String TagNo = obj.getString("TagNo");
                    // getDouble also accepts a numeric string and throws on a value it can't
                    // convert.
                    Double NetWt = obj.getDouble("NetWt");
                    String ImageName = obj.getString("ImageName");
                    String orderstatus = obj.getString("OrderStatus");
                    App_Tag_Mast m = new App_Tag_Mast();
                    m.TagNo = TagNo;
                    m.NetWt = NetWt;
                    m.ImageName = ImageName;
                    m.ItemName = obj.getString("ItemName");
                    m.SmallImage = obj.getString("SmallImage");
                    m.ExtraLargeImage = obj.getString("ExtraLargeImage");
                    m.MediumImage = obj.getString("MediumImage");
                    m.LargeImage = obj.getString("LargeImage");
                    // The item's current status is kept apart from its history, and getView sets
                    // the step bar from it.
                    m.OrderStatus = orderstatus;
                    JSONArray lstarray = obj.getJSONArray("lstStatus");
                    for (int i = 0; i < lstarray.length(); i++) {
                        JSONObject jsonObject = lstarray.getJSONObject(i);
                        App_Order_Status status = new App_Order_Status();
                        status.AddDate = jsonObject.getString("AddDate");
                        status.StatusDesc = jsonObject.getString("StatusDesc");
                        status.Time = jsonObject.getString("Time");
                        status.OrderStatus = jsonObject.getString("OrderStatus");
                        // m.lstStatus is appended to without being created here, so App_Tag_Mast
                        // must supply the list itself.
                        m.lstStatus.add(status);
                    }
                    tagList.add(m);
                }

                // With at least one item, a new producttag adapter is built over tagList; an empty
                // Items array only shows a toast.
                if (tagList.size() != 0) {
                    producttag producttag = new producttag(this, tagList);
                    list.setAdapter(producttag);
                } else {
                    Toast.makeText(this, "No Data Available", Toast.LENGTH_SHORT).show();
                    tagList.clear();
                }

            }
        } catch (Exception e) {
            // A parse failure is shown as an alert with the exception message and an OK button
            // that only closes it; a failure while building the alert itself is ignored.
            try {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(OrderItem_list.this);
                builder1.setTitle("Exception Occured");
                builder1.setMessage(e.getMessage());
                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.show();

            } catch (Exception ex) {
            }
        }
    }


    /**
     * Grid adapter for the order's items: each row shows tag number, weight, name, image and
     * status steps, opens the shared status dialog from its status-detail view and opens the
     * product pager from its card.
     */
    private class producttag extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<App_Tag_Mast> tagList;

        public producttag(Context context, ArrayList<App_Tag_Mast> tagList) {
            this.tagList = tagList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return tagList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders, so items can't be looked up through the
            // adapter; rows read tagList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The inflater is fetched on every call but used only when a row has to be created.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled rows reuse the ViewHolder stored in their tag, so every value below must be
            // set on each call, or a recycled row keeps the previous item's data.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.orderitem_listview, parent, false);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.tagno);
                holder.text2 = (TextView) convertView.findViewById(R.id.weight);
                holder.text3 = (TextView) convertView.findViewById(R.id.name);
                holder.img = (CircleImageView) convertView.findViewById(R.id.imageView);
                holder.mStepsView = (StateProgressBar) convertView.findViewById(R.id.mStepsView);
                holder.cardview = convertView.findViewById(R.id.cardview);
                holder.statusdetail = convertView.findViewById(R.id.statusdetail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final App_Tag_Mast m = tagList.get(position);
            holder.text1.setText(m.TagNo);
            // Weight shows three decimals in the default locale; for example NetWt 12.3456 gives
            // "12.346 gm".
            holder.text2.setText(String.format("%.3f",m.NetWt)+" gm");
            holder.text3.setText(m.ItemName);

            // The five labels line up, in order, with the StateNumber values ONE to FIVE used
            // below.
            final String[] stepLabels = {"Pending", "Karigar\nIssued", "Karigar\nReceived", "Tag\nGenerated", "Bill\nGenerated"};
            holder.mStepsView.setStateDescriptionData(stepLabels);
            holder.mStepsView.setStateDescriptionSize(12);
            // Matching needs the exact server text, with a space where the label has a newline. A
            // status matching none of the five shows the first step, as a new row does, not a
            // recycled row's earlier item's.
            holder.mStepsView.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
            if (m.OrderStatus.equals("Pending")) {
                holder.mStepsView.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
            }
            if (m.OrderStatus.equals("Karigar Issued")) {
                holder.mStepsView.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
            }
            if (m.OrderStatus.equals("Karigar Received")) {
                holder.mStepsView.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
            }
            if (m.OrderStatus.equals("Tag Generated")) {
                holder.mStepsView.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
            }
            if (m.OrderStatus.equals("Bill Generated")) {
                holder.mStepsView.setCurrentStateNumber(StateProgressBar.StateNumber.FIVE);
            }
            // A new listener is set on each bind and captures this row's item m, so a recycled row
            // opens the right item's history.
            holder.statusdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The views are looked up in the dialog on every tap because all rows share
                    // one dialog.
                    Status_list = dialog.findViewById(R.id.list);
                    ImageView img_back = dialog.findViewById(R.id.back);
                    TextView tv_voucher = dialog.findViewById(R.id.voucherno);
                    TextView tv_title = dialog.findViewById(R.id.title);
                    // The dialog reuses the activity's layout, so its title is replaced and its
                    // voucher line hidden on every tap.
                    tv_title.setText("Order Status");
                    tv_voucher.setVisibility(View.GONE);

                    // When the item has no status rows, the list is emptied, so the previously
                    // opened item's rows don't show as this item's.
                    if (m.lstStatus.size() > 0){
                        StatusAdpter adpter = new StatusAdpter(OrderItem_list.this, m.lstStatus);
                        Status_list.setAdapter(adpter);
                    } else {
                        Status_list.setAdapter(null);
                    }

                    // Back inside the dialog only dismisses it; onBackPressed does the same for
                    // the system back key.
                    img_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            Session ss = new Session(OrderItem_list.this);
            // ImageName only decides whether an image exists; the URL is built by appending
            // MediumImage directly to the live server address.
            if (!TextUtils.isEmpty(m.ImageName)) {
                String imgPath = ss.getLiveIP() + m.MediumImage;
                final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(OrderItem_list.this);
                circularProgressDrawable.setStrokeWidth(5f);
                circularProgressDrawable.setCenterRadius(30f);
                circularProgressDrawable.start();
                circularProgressDrawable.setColorSchemeColors(getResources().getColor(R.color.textblack));

                // A final copy of the holder lets the Picasso callback reach the image view.
                final ViewHolder viewHolder = holder;
                Picasso.with(OrderItem_list.this)
                        .load(imgPath)
                        .into(holder.img, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                circularProgressDrawable.stop();
                            }

                            @Override
                            public void onError() {
                                // On a failed load the placeholder replaces whatever is in the
                                // view.
                                viewHolder.img.setImageResource(R.drawable.samor_noimage);
                                circularProgressDrawable.stop();
                            }
                        });
            } else {
                // Rows without an image get the placeholder, which also clears an image left over
                // from a recycled row.
                holder.img.setImageResource(R.drawable.samor_noimage);
            }

            // Opening the detail pager passes the position as "barco" and the source
            // "orderitemlist", and stores the whole tagList as JSON under "tempar" in the "tempar"
            // preferences; commit writes synchronously, so the data is stored before the next
            // activity starts.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetail_ViewPager.class);
                    intent.putExtra("barco", position);
                    intent.putExtra("search", "orderitemlist");
                    Gson gson = new Gson();
                    String temp = gson.toJson(tagList);
                    context.getSharedPreferences("tempar", Context.MODE_PRIVATE).edit().putString("tempar", temp).commit();
                    startActivity(intent);
                }
            });

            return convertView;

        }
    }

    /**
     * Shared by both adapters: the status adapter uses text1 to text3 and img, while the item
     * adapter uses text1 to text3, img, mStepsView, cardview and statusdetail.
     */
    static class ViewHolder {
        private TextView text1, text2, text3, text4, text5;
        private StateProgressBar mStepsView;
        private CircleImageView img;
        private LinearLayout cardview, statusdetail;
    }


    /**
     * Adapter for the status dialog's grid: one orderstatus_dailog row per App_Order_Status
     * showing its status, description and time, with AddDate left unbound.
     */
    private class StatusAdpter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<App_Order_Status> statusList;

        public StatusAdpter(Context context, ArrayList<App_Order_Status> statusList) {
            this.statusList = statusList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return statusList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are recycled the same way as in producttag; img is looked up but never set
            // here.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.orderstatus_dailog, parent, false);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.status);
                holder.text2 = (TextView) convertView.findViewById(R.id.desc);
                holder.text3 = (TextView) convertView.findViewById(R.id.time);
                holder.img = (CircleImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            App_Order_Status m = statusList.get(position);

            holder.text1.setText(m.OrderStatus);
            holder.text2.setText(m.StatusDesc);
            holder.text3.setText(m.Time);


            return convertView;

        }
    }

    //******************************************************** TIME ****************************************************************

    private void doTheAutoRefresh() {
        // Schedules one updateMenuTitles call five seconds later; updateMenuTitles calls this
        // again only after setting a remaining-time title, so the loop ends once the deadline is
        // reached.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                updateMenuTitles();
            }
        }, 5 * 1000);

    }

    /**
     * Created while the activity is constructed, so it posts to the main thread, where both
     * refresh loops must run to update views.
     */
    private final Handler handler = new Handler();

    /**
     * Shows the time left until ToDate in the remaingtime menu item, using only the largest
     * non-zero unit, and moves to Rights_Request once no time is left. Both dates are parsed with
     * the same pattern, so Utils.getCurrentDateTime must return dd-MM-yyyy HH:mm:ss; a
     * ParseException is only printed and ends the five-second loop.
     */
    private void updateMenuTitles() {
        MenuItem item = menutitle.findItem(R.id.remaingtime);

        if (ToDate != "" && ToDate != null && ToDate != "Null" && ToDate != "01-01-0001 00:00:00") {

            SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            //Get the current date
            try {
                Date date1 = dates.parse(ToDate);
                Date date2 = dates.parse(Utils.getCurrentDateTime());

                if (date1.after(date2)) {
                    System.out.println("Date1 is after Date2");
                    // Example: a difference of 90,061,000 ms is 1 day, 1 hour, 1 minute and 1
                    // second, and the title shows only "1 day ".
                    long diff = date1.getTime() - date2.getTime();
                    long days = diff / (24 * 60 * 60 * 1000);
                    diff -= days * (24 * 60 * 60 * 1000);
                    long hours = diff / (60 * 60 * 1000);
                    diff -= hours * (60 * 60 * 1000);
                    long minutes = diff / (60 * 1000);
                    diff -= minutes * (60 * 1000);
                    long seconds = diff / 1000;
                    if (days > 0) {
                        item.setTitle("" + days + " day ");
                        doTheAutoRefresh();
                    } else if (hours > 0) {
                        item.setTitle("" + hours + " hours " + " ");
                        doTheAutoRefresh();
                    } else if (minutes > 0) {
                        item.setTitle("" + minutes + " minute " + " ");
                        doTheAutoRefresh();
                    } else if (seconds > 0) {
                        item.setTitle("" + seconds + " sec " + " ");
                        doTheAutoRefresh();
                    }
                }
                // A passed deadline clears the title, clears the back stack above Rights_Request
                // and finishes this activity.
                if (date1.before(date2)) {
                    System.out.println("Date1 is before Date2");
                    item.setTitle("");

                    Intent in = new Intent(this, Rights_Request.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();

                }
                // Equal dates give a zero difference, so every unit is 0 and this block always
                // reaches the final else and redirects as a passed deadline does.
                if (date1.equals(date2)) {
                    System.out.println("Date1 is equal Date2");
                    long diff = date1.getTime() - date2.getTime();
                    long days = diff / (24 * 60 * 60 * 1000);
                    diff -= days * (24 * 60 * 60 * 1000);
                    long hours = diff / (60 * 60 * 1000);
                    diff -= hours * (60 * 60 * 1000);
                    long minutes = diff / (60 * 1000);
                    diff -= minutes * (60 * 1000);
                    long seconds = diff / 1000;
                    if (days > 0) {
                        item.setTitle("" + days + " day ");
                        doTheAutoRefresh();
                    } else if (hours > 0) {
                        item.setTitle("" + hours + " hours " + " ");
                        doTheAutoRefresh();
                    } else if (minutes > 0) {
                        item.setTitle("" + minutes + " minute " + " ");
                        doTheAutoRefresh();
                    } else if (seconds > 0) {
                        item.setTitle("" + seconds + " sec " + " ");
                        doTheAutoRefresh();
                    } else {
                        Intent in = new Intent(this, Rights_Request.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {

            // Reached when ToDate is null, among other values the condition above rejects; the
            // user is redirected as if the deadline had passed.
            item.setTitle("");

            Intent in = new Intent(this, Rights_Request.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();
        }


    }

    /**
     * The menu only exists from here on, so the first updateMenuTitles call, which starts the
     * five-second loop, waits until the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        menutitle = menu;
        updateMenuTitles();
        return true;
    }


    /**
     * Tapping the remaining-time item opens a new dialog with a countdown in days and HH : MM : SS
     * and starts a one-second update loop.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local dialog hides the field, so onBackPressed checks the status dialog, not this
        // timer dialog.
        final Dialog dialog;
        switch (item.getItemId()) {
            case R.id.remaingtime:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.timer_dialog);
                dialog.setTitle("Title...");
                tv_timer = dialog.findViewById(R.id.timer);
                SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                //Get the current date
                try {
                    Date date1 = dates.parse(ToDate);
                    Date date2 = dates.parse(Utils.getCurrentDateTime());
                    long diff = date1.getTime() - date2.getTime();

                    long days = diff / (24 * 60 * 60 * 1000);
                    diff -= days * (24 * 60 * 60 * 1000);
                    long hours = diff / (60 * 60 * 1000);
                    diff -= hours * (60 * 60 * 1000);
                    long minutes = diff / (60 * 1000);
                    diff -= minutes * (60 * 1000);
                    // Example: a difference of 3,725,000 ms is 0 days, 1 hour, 2 minutes and 5
                    // seconds, shown as "0 Day 01 : 02 : 05".
                    long seconds = diff / 1000;

                    String showH = "" + hours;
                    String showM = "" + minutes;
                    String showS = "" + seconds;

                    if (hours <= 9) {
                        showH = "0" + hours;
                    }
                    if (minutes <= 9) {
                        showM = "0" + minutes;
                    }
                    if (seconds <= 9) {
                        showS = "0" + seconds;
                    }
                    tv_timer.setText(days + " Day " + showH + " : " + showM + " : " + showS);

                } catch (Exception e) {

                }


                // If parsing failed above, the timer text stays unset, yet the dialog is still
                // shown and the loop still started.
                dialog.show();
                // Each selection starts another one-second chain, and all chains write to
                // tv_timer, which now points at this newest dialog's text view.
                Dorefreshtimer();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Recomputes the countdown text the same way as the menu handler and schedules itself again
     * one second later; any exception ends the loop.
     */
    private void updatetimertext() {
        SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        //Get the current date
        try {
            Date date1 = dates.parse(ToDate);
            Date date2 = dates.parse(Utils.getCurrentDateTime());
            long diff = date1.getTime() - date2.getTime();

            long days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            diff -= hours * (60 * 60 * 1000);
            long minutes = diff / (60 * 1000);
            diff -= minutes * (60 * 1000);
            long seconds = diff / 1000;

            String showH = "" + hours;
            String showM = "" + minutes;
            String showS = "" + seconds;

            if (hours <= 9) {
                showH = "0" + hours;
            }
            if (minutes <= 9) {
                showM = "0" + minutes;
            }
            if (seconds <= 9) {
                showS = "0" + seconds;
            }
            tv_timer.setText(days + " Day " + showH + " : " + showM + " : " + showS);
            Dorefreshtimer();


        } catch (Exception e) {

        }

    }

    /**
     * Posts one updatetimertext call after one second; the loop continues only because
     * updatetimertext calls this again.
     */
    private void Dorefreshtimer() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatetimertext();
            }
        }, 1000);

    }

    /**
     * The system back key first closes the status dialog if it is showing, and only otherwise
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {

        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }

    }
}
