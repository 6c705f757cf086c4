/*
 * Shows a paged list of orders between two chosen dates, fetched from a remote endpoint, and a
 * countdown to the "time" value passed in the intent. onCreate wires the date fields, the search
 * button and a scroll listener, and all three lead to getreport, which sends the request for page
 * paging. onResultGetProducts appends the returned rows to ar, advances paging, and either
 * attaches or refreshes the adapter. paging, HasMoreItems and isProductsLoading are shared by all
 * of these paths. The options menu shows the remaining time from ToDate and sends the user to
 * Rights_Request once that time is missing or past; a dialog shows a per-second countdown.
 */
package com.allenex.samorgold.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.product;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_History extends AppCompatActivity {
    RecyclerView list;
    ImageView img_back,img_search;
    TextView tv_title,fdate,tdate;
    /**
     * Stays null until the first response that leaves ar non-empty, so whenever ar holds rows the
     * adapter already exists.
     */
    VoucherlistAdpter RecyclerViewProductsAdapter;
    /**
     * The one list shared with the adapter; it is cleared and refilled in place so the adapter
     * sees every change.
     */
    ArrayList<product> ar;
    /**
     * Holds the "time" extra in dd-MM-yyyy HH:mm:ss form; it drives both countdowns and is
     * forwarded to OrderItem_list.
     */
    String ToDate="";
    /**
     * Calendar months are zero-based, so every displayed date adds 1 to month.
     */
    int year,month,day;
    Calendar calender;
    /**
     * Created on the main thread, so both the 5-second menu refresh and the 1-second dialog
     * refresh run on the UI thread.
     */
    private final Handler handler = new Handler();
    private Menu menutitle;
    TextView tv_timer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; FLAG_SECURE keeps the
        // window out of screenshots and recents previews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.order_history);
        setTitle("Orders History");
        list=findViewById(R.id.list);
        fdate=findViewById(R.id.fdate);
        tdate=findViewById(R.id.tdate);
        img_search=findViewById(R.id.search);
        tv_title=findViewById(R.id.title);
        img_back=findViewById(R.id.back);
        tv_title.setText("Order History");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // May be null when the extra is absent; updateMenuTitles treats null as expired and leaves
        // the screen.
        ToDate=getIntent().getStringExtra("time");



        calender=Calendar.getInstance();
        year=calender.get(Calendar.YEAR);
        month=calender.get(Calendar.MONTH);
        day=calender.get(Calendar.DAY_OF_MONTH);
        // Both fields start at today as day-month-year without zero padding, so the 5th day of
        // month index 2 shows as 5-3- followed by the year; getreport sends this text unchanged.
        fdate.setText(day+"-"+(month+1)+"-"+year);
        tdate.setText(day+"-"+(month+1)+"-"+year);
        fdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fdate.getWindowToken(),0);
                // The picker always opens on today's date, not on the date currently shown in the
                // field.
                calender=Calendar.getInstance();
                year=calender.get(Calendar.YEAR);
                month=calender.get(Calendar.MONTH);
                day=calender.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datePickerListener=new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The listener's parameters shadow the fields, so only the text changes;
                        // getreport later sends that text as FromDate.
                        fdate.setText(dayOfMonth+"-"+(month+1)+"-"+year);

                    }
                };

                        DatePickerDialog datePickerDialog = new DatePickerDialog(Order_History.this,datePickerListener,year,month,day);
                        datePickerDialog.show();


            }
        });
        tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tdate.getWindowToken(),0);
                calender=Calendar.getInstance();
                year=calender.get(Calendar.YEAR);
                month=calender.get(Calendar.MONTH);
                day=calender.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datePickerListener=new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only the text changes; getreport sends it as ToDate on the next search.
                        tdate.setText(dayOfMonth+"-"+(month+1)+"-"+year);

                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(Order_History.this,datePickerListener,year,month,day);
                datePickerDialog.show();



            }
        });

        // onMoved runs on every scroll event, and the next page is requested only once the list
        // cannot scroll further down. Repeated triggers during a request are dropped by
        // isProductsLoading, and nothing is sent once HasMoreItems is false.
        list.addOnScrollListener(new HidingScrollListener(this) {
            @Override
            @SuppressLint("NewApi")
            public void onMoved(int distance) {
                if (!list.canScrollVertically(1)) {
                    try {
                        LoadMoreData();
                    } catch (JSONException e) {
                        AppUtils.HandleError(Order_History.this, e.getMessage(), "Exception Occured !", 0);
                    }
                }

            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to page 1 makes getreport clear the old rows and reload with the dates
                // now shown. If a request is still in flight, getreport returns early and nothing
                // is reloaded.
                paging = 1;
                HasMoreItems = true;
                getreport();
            }
        });
        // ar must exist before the first getreport call, because getreport reads ar.size().
        ar=new ArrayList<product>();
        paging = 1;
        HasMoreItems = true;
        getreport();

    }
   public void LoadMoreData() throws JSONException {
        getreport();
    }
    public boolean showErrors = true;
    /**
     * Passed to sender.send: true for the first page and false for every later page.
     */
    public boolean showProcess = true;
    public boolean isProductsLoading = false;
    public boolean HasMoreItems = true;
    /**
     * 1-based page number; it is incremented after each response is read.
     */
    private int paging = 1;
    private void getreport()
    {
        try {
            // This flag blocks overlapping requests. It is cleared when the response has been
            // read, or when the request or the reading fails.
            if (isProductsLoading) {
                return;
            }
            if (paging > 1) {
                showProcess = false;
            } else {
                showProcess = true;
            }
            // A fresh search drops the previous rows first; the notify call is reached only when
            // ar has rows, which means the adapter has already been created.
            if (paging == 1) {
                if(ar.size()>0){
                    ar.clear();
                    RecyclerViewProductsAdapter.notifyDataSetChanged();
                }
            }
            // Once the last page has been read, no request is sent and isProductsLoading stays
            // false.
            if (HasMoreItems) {
                JSONObject jsonParams = new JSONObject();
                // PageNo is sent as a string and PageSize as a number; after two pages have been
                // read, the next call sends PageNo "3" with PageSize 30.
                jsonParams.put("PageNo", paging + "");
                jsonParams.put("PageSize", 30);

                jsonParams.put("FromDate", fdate.getText().toString());
                jsonParams.put("ToDate", tdate.getText().toString());
                jsonParams.put("Mode", 1);
                // Set before sending so that any scroll or search call made during the request
                // returns early.
                isProductsLoading = true;
                CircleProgressBar prog=findViewById(R.id.progress);
                prog.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());
                RequestSender sender = new RequestSender(Order_History.this, 0,prog);
                sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                    @Override
                    public void OnErrorResponse(VolleyError error) {
                        isProductsLoading = false;
                        AppUtils.HandleError(Order_History.this, error.getMessage(), "Alert !", 0);
                    }

                    @Override
                    public void OnSuccessResponse(JSONObject result) {
                        // onResultGetProducts clears isProductsLoading itself, including when
                        // reading the response fails.
                        onResultGetProducts(result);
                    }

                    @Override
                    public void OnException(Exception ex) {
                        isProductsLoading = false;
                        Utils.HandleError(Order_History.this, ex);
                    }
                });
                // The endpoint URL is the session's live IP, then the shared path constant, then
                // the method name.
                sender.send(new Session(Order_History.this).getLiveIP() + Constants.WEB_URL + "GetOrderHistoryClient",
                        jsonParams, showProcess, showErrors);




            }
        } catch (Exception e) {
            AppUtils.HandleError(Order_History.this, e.getMessage(), "Exception Occured !", 0);
        }
    }
    private void onResultGetProducts(JSONObject result) {
        try {
            // Total rows across all pages, compared below with the number of rows collected so
            // far.
            int TotalMRCount =result.getInt("TotalCount");
            JSONArray orders = result.getJSONArray("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject item = orders.getJSONObject(i);
                String AccountName =item.getString("AccountName");
                Long OrderID =item.getLong("OrderID");
                int TotalNetWt =item.getInt("TotalNetWt");
                String CityName =item.getString("CityName");
                int TotalItems =item.getInt("TotalItems");
                String VoucherDate=item.getString("VoucherDate");
                String VoucherNo=item.getString("VoucherNo");

                product mr=new product();
                mr.setName(AccountName);
                mr.setCityname(CityName);
                mr.setTotalitem(TotalItems);
                mr.setOrderid(OrderID);
                mr.setVoucherdate(VoucherDate);
                mr.setVoucherno(VoucherNo);

                // Rows are appended in server order after the rows from earlier pages.
                ar.add(mr);

            }
            // Only an exact match stops paging: with TotalCount 65, pages 1 and 2 give 60 rows,
            // page 3 adds 5 to reach 65, and HasMoreItems turns false.
            if (ar.size() == TotalMRCount) {
                HasMoreItems = false;
            }
            // Advances even when the page returned no rows.
            paging++;
            isProductsLoading = false;
            if(ar.size()!=0){

                // The layout manager and adapter are attached with the first rows; later pages
                // only notify the adapter over the same ar list, so the list keeps its position.
                if (RecyclerViewProductsAdapter == null) {
                    GridLayoutManager manager=new GridLayoutManager(this,1,GridLayoutManager.VERTICAL,false);
                    list.setLayoutManager(manager);
                    RecyclerViewProductsAdapter =new VoucherlistAdpter(ar,this);
                    list.setAdapter(RecyclerViewProductsAdapter);
                } else {
                    RecyclerViewProductsAdapter.notifyDataSetChanged();
                }
            }else{
                // Shown only when no rows have been collected at all, not when a later page comes
                // back empty.
                Toast.makeText(Order_History.this,"No Data Available",Toast.LENGTH_SHORT).show();
                ar.clear();
            }
        } catch (Exception e) {
            isProductsLoading = false;
            AppUtils.HandleError(Order_History.this, e.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Keeps a reference to the activity's ar list rather than its own copy, so
     * notifyDataSetChanged reflects rows that were appended or cleared.
     */
    public class VoucherlistAdpter extends RecyclerView.Adapter<VoucherlistAdpter.ViewHolder>
    {
        private ArrayList<product> mItems;
        private Context mContext;
        public VoucherlistAdpter(ArrayList<product> mItems, Order_History mContext) {
            this.mItems = mItems;
            this.mContext = mContext;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onBindViewHolder( ViewHolder viewHolder, int i) {
            final product p = mItems.get(i);

            viewHolder.voucherdate.setText(p.getVoucherdate());
            viewHolder.voucherno.setText(p.getVoucherno());
            viewHolder.total.setText(""+p.getTotalitem());
            // Formats to three decimals in the default locale, but this view is hidden for every
            // row by the ViewHolder.
            viewHolder.netwt.setText(String.format("%.3f", p.getStocknetwt()));
            // Opening a row passes ToDate, the order id and the voucher number to OrderItem_list.
            viewHolder.mcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Order_History.this,OrderItem_list.class);
                    intent.putExtra("time",ToDate);
                    intent.putExtra("id",p.getOrderid());
                    intent.putExtra("voucherno",p.getVoucherno());
                    startActivity(intent);
                }
            });

            viewHolder.total.setTag(mItems.get(i));

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.order_history_view, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder(itemView);
            // Holders marked this way are not reused, so each row that scrolls into view inflates
            // a new layout.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView voucherdate,voucherno,total,netwt;
                public CardView mcard;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                voucherdate=itemLayoutView.findViewById(R.id.voucherdate);
                voucherno=itemLayoutView.findViewById(R.id.voucherno);
                total=itemLayoutView.findViewById(R.id.total);
                netwt=itemLayoutView.findViewById(R.id.netwt);
                netwt.setVisibility(View.GONE);
                mcard=itemLayoutView.findViewById(R.id.card);
            }
        }
    }
    /**
     * Schedules a single updateMenuTitles call after 5 seconds; the chain continues only while
     * updateMenuTitles sets a non-empty title.
     */
    private void doTheAutoRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                updateMenuTitles();
            }
        }, 5000);
    }
    /**
     * Reads menutitle, so it must run after onCreateOptionsMenu has stored the menu. A null,
     * empty, "Null" or all-zero ToDate clears the title and opens Rights_Request with CLEAR_TOP,
     * then finishes this activity.
     */
    private void updateMenuTitles() {
        MenuItem refresh_menu_item =
                menutitle.findItem(R.id.remaingtime);
        if(ToDate==null || ToDate.equals("") || ToDate.equals("Null") || ToDate.equals("01-01-0001 00:00:00"))
        {
            refresh_menu_item.setTitle("" );
            Intent intent1 = new Intent(Order_History.this, Rights_Request.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();

        }else {
            // The current-time string is parsed with the same pattern; a ParseException is only
            // printed, which leaves the title unchanged and stops the refresh chain.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            try {
                Date date1 = format.parse(ToDate.toString());
                Date date2 = format.parse(Utils.getCurrentDateTime());
                //comparing dates
                if(date1.after(date2)){
                    System.out.println("Date1 is after Date2");
                    // Example: a diff of 90061000 ms gives 90061 seconds, 1501 minutes, 25 hours
                    // and 1 day, so the title becomes "1 day ". Only the largest non-zero unit is
                    // shown.
                    long diff = date1.getTime() - date2.getTime();

                    long seconds = diff / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    long days = hours / 24;

                    seconds = seconds % 60;
                    minutes = minutes % 60;
                    // Hours are shown only when days is 0, and then they are already below 24, so
                    // this modulo leaves them unchanged.
                    hours=hours%3600;
                    String strDays="";
                    if(days>0) strDays=days +" day ";
                    if(days==0){
                        if(hours>0) {
                            strDays = hours+" hours  ";
                        }else {
                            if (minutes > 0) {
                                strDays = minutes+" minute  ";
                            } else {
                                if (seconds > 0) {
                                    strDays = seconds + " sec  ";
                                }
                            }
                        }
                    }
                    // A reference check works here because strDays is either the interned literal
                    // or a newly concatenated string. Both dates have second precision, so in this
                    // branch the diff is at least 1000 ms and a label is always set.
                    if(strDays!="")
                    {
                        refresh_menu_item.setTitle(strDays );
                        doTheAutoRefresh();
                    }
                }
                // An expiry time already in the past clears the title and leaves for
                // Rights_Request.
                if(date1.before(date2)){
                    System.out.println("Date1 is before Date2");
                    refresh_menu_item.setTitle("" );
                    Intent intent1 = new Intent(Order_History.this, Rights_Request.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();
                }
                // When the times are equal, the diff is 0 and every unit is 0, so the innermost
                // else redirects; strDays stays empty and nothing is rescheduled.
                if(date1.equals(date2)){
                    System.out.println("Date1 is equal Date2");
                    long diff = date1.getTime() - date2.getTime();

                    long seconds = diff / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    long days = hours / 24;

                    seconds = seconds % 60;
                    minutes = minutes % 60;
                    hours=hours%3600;
                    String strDays="";
                    if(days>0) strDays=days +" day ";
                    if(days==0){
                        if(hours>0) {
                            strDays = hours+" hours  ";
                        }else {
                            if (minutes > 0) {
                                strDays = minutes+" minute  ";
                            } else {
                                if (seconds > 0) {
                                    strDays = seconds + " sec  ";
                                }else
                                {
                                    Intent intent1 = new Intent(Order_History.this, Rights_Request.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent1);
                                    finish();
                                }
                            }
                        }
                    }
                    if(strDays!="")
                    {
                        refresh_menu_item.setTitle(strDays );
                        doTheAutoRefresh();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        // Must be stored before updateMenuTitles, which looks up the menu item through it.
        menutitle = menu;
        updateMenuTitles();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Builds a D Day HH : MM : SS countdown with hours wrapped at 24: 90061000 ms gives 25
        // hours, so it shows "1 Day 01 : 01 : 01".
        if (id == R.id.remaingtime) {

            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.timer_dialog);
            dialog.setTitle("Title...");
            // updatetimertext writes to whichever dialog's view was stored here last.
            tv_timer=dialog.findViewById(R.id.timer);
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            try {
                // A null ToDate or a parse failure is caught and ignored, so the dialog still
                // opens with its layout's own text.
                Date date1 = format.parse(ToDate.toString());
                Date date2 = format.parse(Utils.getCurrentDateTime());
                long diff = date1.getTime() - date2.getTime();

                long seconds = diff / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long days = hours / 24;

                seconds = seconds % 60;
                minutes = minutes % 60;
                hours=hours%24;
                String sec=""+seconds;
                String min=""+minutes;
                String hrs=""+hours;
                if(hours<=9)
                {
                    hrs="0"+hours;
                }
                if(minutes<=9)
                {
                    min="0"+minutes;
                }
                if(seconds<=9)
                {
                    sec="0"+seconds;
                }


                tv_timer.setText(days+" Day "+hrs +" : "+min+" : "+sec);
            }catch (Exception e)
            {

            }
            dialog.show();
            // Each time this item is chosen, another 1-second chain starts alongside any that are
            // already running.
            Dorefreshtimer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reschedules itself only after a successful update, so any exception ends the chain.
     */
    private void updatetimertext() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date date1 = format.parse(ToDate.toString());
            Date date2 = format.parse(Utils.getCurrentDateTime());
            long diff = date1.getTime() - date2.getTime();

            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            seconds = seconds % 60;
            minutes = minutes % 60;
            hours=hours%24;
            String sec=""+seconds;
            String min=""+minutes;
            String hrs=""+hours;
            if(hours<=9)
            {
                hrs="0"+hours;
            }
            if(minutes<=9)
            {
                min="0"+minutes;
            }
            if(seconds<=9)
            {
                sec="0"+seconds;
            }


            tv_timer.setText(days+" Day "+hrs +" : "+min+" : "+sec);
            Dorefreshtimer();
        }catch (Exception e)
        {

        }

    }
    private void Dorefreshtimer() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatetimertext();
            }
        }, 1000);
    }
    /**
     * Keeps an offset between 0 and mToolbarHeight and reports it to onMoved on every scroll
     * event; the constructor's context is not stored.
     */
    public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
        private int mToolbarOffset = 0;
        private int mToolbarHeight = 100;
        public HidingScrollListener(Context context) {
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            clipToolbarOffSet();
            onMoved(mToolbarOffset);
            // Scroll distance is added only while moving toward the far bound: an offset of 90
            // with dy 30 becomes 120, and it is clipped back to 100 before the next report.
            if ((mToolbarOffset < mToolbarHeight && dy > 0) || (mToolbarOffset > 0 && dy < 0)) {
                mToolbarOffset += dy;
            }
            super.onScrolled(recyclerView, dx, dy);
        }
        public void clipToolbarOffSet() {
            if (mToolbarOffset > mToolbarHeight) {
                mToolbarOffset = mToolbarHeight;
            } else if (mToolbarOffset < 0) {
                mToolbarOffset = 0;
            }
        }
        public abstract void onMoved(int distance);
    }
}
