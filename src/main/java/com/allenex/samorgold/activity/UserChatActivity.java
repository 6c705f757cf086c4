/*
 * Shows the client's chats in a one-column list that loads from the server 30 at a time, and lets
 * the user pick chats and delete them. GetAppChatForClient posts the current page number, appends
 * the parsed rows to ar and advances paging. It is called at startup, on every resume, when the
 * list reaches its end and after a delete. A full reload sets paging to 1 and HasMoreItems to true
 * before the call. updateselection switches selection mode and the delete icon on or off, and the
 * back icon or back key leave it through clearselection.
 */
package com.allenex.samorgold.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.Adpter.GridAdapterChatListing;
import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.App_ChatData;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChatActivity extends AppCompatActivity {

    TextView tv_title;
    ImageView fb_newcontacts, img_back, img_delete;
    RecyclerView rv;

    /**
     * showProcess is rewritten by every GetAppChatForClient call, so DeleteAppChat passes whatever
     * value the last page load left there.
     */
    public boolean showErrors = true, showProcess = true, HasMoreItems = true;

    GridAdapterChatListing RecyclerViewProductsAdapter;
    ArrayList<App_ChatData> ar;
    /**
     * Ids of the chats currently picked; updateselection may swap in another list object, so hold
     * no older reference to it.
     */
    ArrayList<Integer> lstChatID;

    /**
     * Set just before a page request is sent and cleared in each of its callbacks, so at most one
     * page load runs at a time.
     */
    boolean isProductsLoading = false;
    /**
     * Next page to request, starting at 1; it only advances after a page has been parsed.
     */
    private int paging = 1;

    /**
     * Comma-joined ids built by the delete icon and read by DeleteAppChat once the user confirms.
     */
    String NewSelectedChatIDs = "";
    /**
     * True while at least one chat is picked; both back paths check it to decide between leaving
     * the screen and clearing the picks.
     */
    boolean selectedview=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the screen out of screenshots and shows it blank in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.userchat_mainactivity);
        tv_title=(TextView)findViewById(R.id.title);
        fb_newcontacts = (ImageView)findViewById(R.id.fab);
        rv = (RecyclerView) findViewById(R.id.recyclerview);
        img_back=(ImageView)findViewById(R.id.back);
        img_delete=(ImageView)findViewById(R.id.delete);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outside selection mode the icon acts like the back key; inside it only the picks
                // are dropped.
                if (!selectedview) {
                    onBackPressed();
                } else {
                    clearselection();
                    img_delete.setVisibility(View.GONE);

                    // Unlike onBackPressed, this path refreshes the existing adapter instead of
                    // building a new one.
                    if (ar.size() > 0) {
                        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerview);
                        GridAdapterChatListing RecyclerViewProductsAdapter = (GridAdapterChatListing) rv.getAdapter();
                        RecyclerViewProductsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        fb_newcontacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserChatActivity.this,NewClientAdd_Chat.class);
                startActivity(intent);
            }
        });
        tv_title.setText("Chat Activity");
        ar = new ArrayList<App_ChatData>();
        lstChatID = new ArrayList<Integer>();
        GridLayoutManager MyLayoutManager1 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(MyLayoutManager1);
        // The adapter is built with selectedview as it is now (false), along with the same ar and
        // lstChatID objects.
        RecyclerViewProductsAdapter = new GridAdapterChatListing(ar, this,lstChatID,selectedview);
        rv.setAdapter(RecyclerViewProductsAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the list can no longer scroll down; repeat requests
                // there are held back by isProductsLoading and HasMoreItems.
                if (!rv.canScrollVertically(1)) {
                    GetAppChatForClient();
                }
            }
        });

        // onResume makes the same reset and call. On first start, its call returns at the
        // isProductsLoading check if this request is still pending.
        paging = 1;
        HasMoreItems = true;
        GetAppChatForClient();

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs only when something is picked. For picked ids 5 and 9, the loop builds
                // "5,9," with its trailing comma, and that string is sent as is.
                if (lstChatID.size() > 0) {

                    StringBuilder builder = new StringBuilder();
                    for (Integer detail : lstChatID) {
                        builder.append(detail.toString()).append(",");
                    }
                    NewSelectedChatIDs = builder + "";

                    if (NewSelectedChatIDs.trim().length() != 0)
                    {
                        // Nothing is sent until the user taps Yes in the dialog; No leaves the
                        // picks in place.
                        Utils.ShowAlert("Are you sure you want to Delete ?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        DeleteAppChat();

                                    }

                                }, UserChatActivity.this, "Yes", "No");
                    }
                }

            }
        });
    }

    /**
     * Posts the joined id string under AppChatID. On success it leaves selection mode and reloads
     * the list from page 1.
     */
    private void DeleteAppChat() {
        try {
            JSONObject jsonObject = new JSONObject();
            // All picked ids go in one string value rather than a JSON array.
            jsonObject.put("AppChatID", NewSelectedChatIDs);


            CircleProgressBar circleProgressBar = (CircleProgressBar) findViewById(R.id.progress);
            circleProgressBar.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());

            RequestSender requestSender = new RequestSender(this, 0, circleProgressBar);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnErrorResponse(VolleyError error) {
                    AppUtils.HandleError(UserChatActivity.this, error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    try {


                            Toast.makeText(UserChatActivity.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                            img_delete.setVisibility(View.GONE);
                            // The picks are cleared before the reload, so the rows parsed next are
                            // all marked unpicked.
                            lstChatID.clear();
                            selectedview = false;


                            // The reset is needed so that the old rows are cleared and the list is
                            // fetched again from the first page.
                            paging = 1;
                            HasMoreItems = true;
                            GetAppChatForClient();

                    } catch (Exception e) {
                        AppUtils.HandleError(UserChatActivity.this, e.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception e) {
                    Utils.HandleError(UserChatActivity.this, e);
                }
            });
            requestSender.send(new Session(this).getLiveIP() + Constants.WEB_URL + "DeleteAppChat"
                    , jsonObject, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Loads the next page into ar. Calls made while a load is pending, or after the last page,
     * send no request.
     */
    private void GetAppChatForClient() {
        try {

            // This guard comes before the page-1 clear, so a reset made during a pending load does
            // not empty the list.
            if (isProductsLoading)
                return;

            // The blocking progress is shown only for the first page; later pages load quietly
            // while the user scrolls.
            if (paging > 1)
                showProcess = false;
            else
                showProcess = true;

            // A page-1 load starts from an empty list. Without this, a reload on resume or after a
            // delete would append duplicate rows.
            if (paging == 1) {

                if (ar.size() > 0) {
                    ar.clear();
                    RecyclerViewProductsAdapter.notifyDataSetChanged();
                }


            }

            if (HasMoreItems) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("PageNo", paging + "");
                // PageNo goes as a string and PageSize as a number; each page asks for up to 30
                // rows.
                jsonObject.put("PageSize", 30);

                isProductsLoading = true;
                CircleProgressBar circleProgressBar = (CircleProgressBar) findViewById(R.id.progress);
                circleProgressBar.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());

                RequestSender requestSender = new RequestSender(this, 0, circleProgressBar);
                requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                    @Override
                    public void OnErrorResponse(VolleyError error) {
                        isProductsLoading = false;
                        AppUtils.HandleError(UserChatActivity.this, error.getMessage(), "Alert !", 0);
                    }

                    @Override
                    public void OnSuccessResponse(JSONObject jsonObject) {
                        try {

                            // Total count of chats on the server, used below to decide when paging
                            // stops.
                            int TotalItems = jsonObject.getInt("Totalitems");

                            // Parse this page of chats
                            JSONArray lstChatArray = jsonObject.getJSONArray("lstChat");

                            for (int i = 0; i < lstChatArray.length(); i++) {
                                JSONObject jsonObject2 = lstChatArray.getJSONObject(i);
                                App_ChatData Chat = new App_ChatData();

                                Chat.UserName = jsonObject2.getString("UserName");
                                Chat.AddDate = jsonObject2.getString("AddDate");
                                Chat.ChatMsg = jsonObject2.getString("ChatMsg");
                                Chat.ChatSubject = jsonObject2.getString("ChatSubject");
                                Chat.Count = jsonObject2.getInt("Count");
                                Chat.AppChatID = jsonObject2.getInt("AppChatID");
                                Chat.TodayMsg = jsonObject2.getInt("TodayMsg");
                                // A reload keeps the chats still picked, as the delete button does.
                                Chat.setSelected(lstChatID.contains(Chat.AppChatID));

                                ar.add(Chat);
                            }

                            // Example with 45 chats: page 1 leaves ar at 30 and paging at 2. Page
                            // 2 brings ar to 45, which equals the total, so HasMoreItems turns
                            // false and later scroll-end calls send nothing. The check needs an
                            // exact match.
                            if (ar.size() == TotalItems) {
                                HasMoreItems = false;
                            }

                            if (ar.size() > 0) {
                                RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerview);
                                GridAdapterChatListing RecyclerViewProductsAdapter = (GridAdapterChatListing) rv.getAdapter();
                                RecyclerViewProductsAdapter.notifyDataSetChanged();
                            }

                            // paging moves on only after a good parse; on an error it stays, so
                            // the next scroll-end retries the same page.
                            paging++;
                            isProductsLoading = false;
                        } catch (Exception e) {
                            isProductsLoading = false;
                            AppUtils.HandleError(UserChatActivity.this, e.getMessage(), "Exception Occured !", 0);
                        }
                    }

                    @Override
                    public void OnException(Exception e) {
                        isProductsLoading = false;
                        Utils.HandleError(UserChatActivity.this, e);
                    }
                });
                requestSender.send(new Session(this).getLiveIP() + Constants.WEB_URL + "GetAppChatForClient"
                        , jsonObject, showProcess, showErrors);
            }
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Takes the current pick list, replacing the field's own list object, and shows the delete
     * icon only while at least one chat is picked.
     */
    public void updateselection(ArrayList<Integer> lstChatIDs) {
        this.lstChatID = lstChatIDs;

        if(lstChatID.size()>0){
            selectedview=true;
            img_delete.setVisibility(View.VISIBLE);
        }else{
            selectedview=false;
            img_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Ends selection mode: every chat is unpicked and the id list, which the adapter shares after
     * a pick, is emptied in place.
     */
    private void clearselection() {
        lstChatID.clear();
        selectedview = false;
        for (App_ChatData chat : ar) {
            chat.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {

        // Without picks the key leaves the screen as usual; with picks it only ends selection
        // mode.
        if (!selectedview) {
            super.onBackPressed();
            return;
        } else {
            clearselection();
            // The icon is hidden here because clearselection changes only the data, not the views.
            img_delete.setVisibility(View.GONE);

            if (ar.size() > 0) {
                // A new adapter is built so that it gets the emptied selection list and
                // selectedview set to false.
                RecyclerViewProductsAdapter = new GridAdapterChatListing(ar, this,lstChatID,selectedview);
                rv.setAdapter(RecyclerViewProductsAdapter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to this screen, for example after adding a contact from the new-contact
        // screen, reloads the list from page 1.
        paging = 1;
        HasMoreItems = true;
        GetAppChatForClient();
    }
}
