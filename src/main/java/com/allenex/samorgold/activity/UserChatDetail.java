/*
 * Loads one chat's messages into a single-column RecyclerView, sends new ones and deletes a picked
 * set, each through RequestSender against the live host. Sending and deleting both end by calling
 * GetChatMsg again, so the list is refilled from the server rather than edited locally. Selection
 * state lives in lstMsgID and selectedview. The adapter reports picks through updateselection, the
 * delete icon turns them into a comma string for DeleteAppChatMsg, and clearselection resets both
 * and builds a fresh adapter. Back, from the icon or the system key, first clears a selection
 * before it closes the screen.
 */
package com.allenex.samorgold.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.Adpter.GridAdapterChatDetailListing;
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

/**
 * The messages of one chat, opened from the chat list and from a new chat with the extras
 * AppChatID, UserName, AccountName and Activity. Sends a message, and deletes the messages picked
 * in GridAdapterChatDetailListing, which reports them through updateselection.
 */
public class UserChatDetail extends AppCompatActivity {

    TextView tv_title;
    ImageView img_back, img_delete, img_send;
    EditText ed_message;
    RecyclerView rv;
    CircleProgressBar circleProgressBar;

    /**
     * Passed as the last two arguments of every send on this screen.
     */
    public boolean showErrors = true, showProcess = true;

    GridAdapterChatDetailListing RecyclerViewMsgAdapter;
    /**
     * The list the adapter was built with. GetChatMsg fills it through the adapter, and
     * clearselection hands it to each new adapter.
     */
    ArrayList<App_ChatData> ar;
    /**
     * Starts as the list given to the adapter; updateselection then replaces it with whatever list
     * the adapter reports.
     */
    ArrayList<Integer> lstMsgID;

    /**
     * 0 when the extra is missing. GetChatMsg and AddAppChatMessage both send this ID.
     */
    int AppChatID = 0;
    String UserName = "";
    /**
     * Kept in a field because DeleteAppChatMsg reads it later, from the confirm dialog's callback.
     */
    String NewSelectedMsgIDs = "";
    /**
     * Passed to the adapter by value, so the adapter keeps the value it had when built. Later
     * changes here only reach a new adapter.
     */
    boolean selectedview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Chat content is kept off screenshots and screen recording, as on the chat list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.userchat_detailactivity);
        tv_title = (TextView) findViewById(R.id.title);
        rv = (RecyclerView) findViewById(R.id.recyclerview);
        img_back = (ImageView) findViewById(R.id.back);
        img_delete = (ImageView) findViewById(R.id.delete);
        img_send = (ImageView) findViewById(R.id.send);
        ed_message = (EditText) findViewById(R.id.ed_message);
        circleProgressBar = (CircleProgressBar) findViewById(R.id.progress);

        AppChatID = getIntent().getIntExtra("AppChatID", 0);
        UserName = getIntent().getStringExtra("UserName");
        tv_title.setText(UserName);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ar = new ArrayList<App_ChatData>();
        lstMsgID = new ArrayList<Integer>();
        // One span gives a plain vertical list.
        GridLayoutManager MyLayoutManager1 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(MyLayoutManager1);
        RecyclerViewMsgAdapter = new GridAdapterChatDetailListing(ar, this, circleProgressBar, lstMsgID, selectedview);
        rv.setAdapter(RecyclerViewMsgAdapter);

        // Loads the messages once on open; later loads follow a successful send or delete.
        GetChatMsg();

        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or spaces-only text is refused, but the untrimmed text is what gets sent.
                if (!ed_message.getText().toString().trim().equals("")) {
                    AddAppChatMessage(ed_message.getText().toString());
                } else {
                    Toast.makeText(UserChatDetail.this, "Message Is Required!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, a tap does nothing.
                if (lstMsgID.size() > 0) {
                    // The ids are joined with a comma after every entry, as the chat list sends
                    // them: [3, 5] gives "3,5,".
                    StringBuilder builder = new StringBuilder();
                    for (Integer detail : lstMsgID) {
                        builder.append(detail.toString()).append(",");
                    }
                    NewSelectedMsgIDs = builder + "";
                    Utils.ShowAlert("Are you sure you want to Delete ?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion waits for the dialog button wired to this listener.
                                    DeleteAppChatMsg();
                                }
                            }, UserChatDetail.this, "Yes", "No");
                }
            }
        });
    }

    /**
     * Fetches the messages for AppChatID and hands the parsed list to the adapter in the server's
     * order.
     */
    private void GetChatMsg() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AppChatID", AppChatID);

            // Each request recolours the shared spinner.
            circleProgressBar.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());
            RequestSender requestSender = new RequestSender(this, 0, circleProgressBar);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnErrorResponse(VolleyError error) {
                    AppUtils.HandleError(UserChatDetail.this, error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    try {
                        // A missing lstChatMsg key throws into the catch below and leaves the
                        // shown list as it was.
                        JSONArray lstChatMsgArray = jsonObject.getJSONArray("lstChatMsg");
                        ArrayList<App_ChatData> lstMsg = new ArrayList<App_ChatData>();
                        for (int i = 0; i < lstChatMsgArray.length(); i++) {
                            JSONObject jsonObject2 = lstChatMsgArray.getJSONObject(i);
                            App_ChatData Chat = new App_ChatData();

                            // Every key is required: one missing field in any message aborts the
                            // whole update.
                            Chat.AppChatMsgID = jsonObject2.getInt("AppChatMsgID");
                            Chat.MsgDirection = jsonObject2.getString("MsgDirection");
                            Chat.ChatMsg = jsonObject2.getString("ChatMsg");
                            Chat.FileName = jsonObject2.getString("FileName");
                            Chat.Time = jsonObject2.getString("Time");
                            Chat.UserName = jsonObject2.getString("UserName");
                            Chat.NewDate = jsonObject2.getString("NewDate");
                            Chat.AddDate = jsonObject2.getString("AddDate");

                            lstMsg.add(Chat);
                        }

                        // The adapter copies into the list it was built with, so ar holds the
                        // new messages too.
                        RecyclerViewMsgAdapter.updateList(lstMsg);
                        if (ar.size() > 0) {
                            // Scrolls to the newest message, the last in the list. An empty chat
                            // skips the scroll, which would otherwise be given -1.
                            rv.scrollToPosition(ar.size() - 1);
                        }
                    } catch (Exception e) {
                        AppUtils.HandleError(UserChatDetail.this, e.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception e) {
                    Utils.HandleError(UserChatDetail.this, e);
                }
            });
            requestSender.send(new Session(this).getLiveIP() + Constants.WEB_URL + "GetChatMsg"
                    , jsonObject, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Posts ChatMsg for AppChatID and reloads the chat once the server accepts it.
     */
    private void AddAppChatMessage(String ChatMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AppChatID", AppChatID);
            jsonObject.put("ChatMsg", ChatMsg);
            // Sent nested under "input", as AddAppChat sends the new chat.
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("input", jsonObject);

            circleProgressBar.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());
            RequestSender requestSender = new RequestSender(this, 0, circleProgressBar);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnErrorResponse(VolleyError error) {
                    AppUtils.HandleError(UserChatDetail.this, error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    try {
                        // The message shows once the server has given it an id; the reload brings
                        // its time and date header.
                        if (jsonObject.getInt("AppChatMsgID") > 0) {
                            // The box is only cleared on success, so a rejected send keeps the
                            // text for a retry.
                            ed_message.setText("");
                            GetChatMsg();
                        }
                    } catch (Exception e) {
                        AppUtils.HandleError(UserChatDetail.this, e.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception e) {
                    Utils.HandleError(UserChatDetail.this, e);
                }
            });
            requestSender.send(new Session(this).getLiveIP() + Constants.WEB_URL + "AddAppChatMessage"
                    , jsonParams, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    private void DeleteAppChatMsg() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The whole comma-joined string goes under the single key AppChatMsgID.
            jsonObject.put("AppChatMsgID", NewSelectedMsgIDs);

            circleProgressBar.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());
            RequestSender requestSender = new RequestSender(this, 0, circleProgressBar);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnErrorResponse(VolleyError error) {
                    AppUtils.HandleError(UserChatDetail.this, error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    try {
                        // Any successful answer counts as a deletion; its body is not read.
                        Toast.makeText(UserChatDetail.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                        // Selection is cleared before the reload, so the fresh list shows no marks
                        // and selection mode is off.
                        clearselection();
                        GetChatMsg();
                    } catch (Exception e) {
                        AppUtils.HandleError(UserChatDetail.this, e.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception e) {
                    Utils.HandleError(UserChatDetail.this, e);
                }
            });
            requestSender.send(new Session(this).getLiveIP() + Constants.WEB_URL + "DeleteAppChatMsg"
                    , jsonObject, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * The adapter hands over its list of selected AppChatMsgIDs after every change. An empty list
     * ends selection mode and hides the delete button again.
     */
    public void updateselection(ArrayList<Integer> lstMsgIDs) {
        // From here on lstMsgID is the adapter's own list, so the delete click reads the live
        // selection.
        this.lstMsgID = lstMsgIDs;

        if (lstMsgID.size() > 0) {
            selectedview = true;
            img_delete.setVisibility(View.VISIBLE);
        } else {
            selectedview = false;
            img_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Unmarks every message and gives the list a new adapter, which starts with an empty selection
     * list and selection mode off.
     */
    private void clearselection() {
        // A new list, so the new adapter does not start from the old selection list.
        lstMsgID = new ArrayList<Integer>();
        selectedview = false;
        img_delete.setVisibility(View.GONE);
        // Marks are stored on the shared App_ChatData objects in ar, so they are reset as well.
        for (App_ChatData Chat : ar) {
            Chat.setSelected(false);
        }
        // A new adapter is how the false selectedview reaches the list, since the old adapter kept
        // its own copy.
        RecyclerViewMsgAdapter = new GridAdapterChatDetailListing(ar, this, circleProgressBar, lstMsgID, selectedview);
        rv.setAdapter(RecyclerViewMsgAdapter);
    }

    /**
     * The back icon also calls this method, so it clears a selection the same way.
     */
    @Override
    public void onBackPressed() {
        // While messages are selected, Back clears the selection instead of closing the screen.
        if (!selectedview) {
            super.onBackPressed();
        } else {
            clearselection();
        }
    }
}
