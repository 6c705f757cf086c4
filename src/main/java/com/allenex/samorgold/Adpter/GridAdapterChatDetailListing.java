/*
 * Binds a list of chat messages to a RecyclerView. Each message is drawn as a customer bubble when
 * MsgDirection is "CTU" and as a user bubble otherwise, with an optional date header and
 * attachment link. A long press starts selection mode. Later taps toggle messages in and out of
 * lstChatID, tint the chosen bubble light gray, and pass the list to the hosting UserChatDetail
 * through updateselection. selectedview and lstChatID are shared by every row's listeners, and
 * onBindViewHolder resets selectedview from the items' selected flags. Tapping an attachment link
 * outside selection mode calls GetFileForAppChat, which fetches the file and shows it in a dialog
 * as an image or in a WebView.
 */
package com.allenex.samorgold.Adpter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.activity.UserChatDetail;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.TouchImageView;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.App_ChatData;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public class GridAdapterChatDetailListing extends RecyclerView.Adapter<GridAdapterChatDetailListing.ViewHolder> {

    private ArrayList<App_ChatData> taskMsgLists;
    private Context mContext;
    /**
     * Progress indicator handed to RequestSender for every file download started from this
     * adapter.
     */
    CircleProgressBar progress1;
    /**
     * True while selection mode is on; every click listener reads and writes it, and each bind
     * recomputes it from the items' selected flags.
     */
    boolean selectedview;
    /**
     * AppChatMsgID values of the selected messages. The click and long-click handlers may swap it
     * for a new empty list, after which it is no longer the list passed to the constructor.
     */
    ArrayList<Integer> lstChatID ;
    public GridAdapterChatDetailListing(ArrayList<App_ChatData> taskMsgLists, Context c, CircleProgressBar progress1, ArrayList<Integer> lstChatID, boolean selectedview) {
        this.taskMsgLists = taskMsgLists;
        mContext = c;
        this.progress1 = progress1;
        this.lstChatID = lstChatID;
        this.selectedview = selectedview;
    }
    /**
     * Empties the backing list and refills it from pr, then redraws everything. If pr is the same
     * object as taskMsgLists, clear empties both and the adapter ends up with no items.
     */
    public void updateList(ArrayList<App_ChatData> pr) {
        taskMsgLists.clear();
        taskMsgLists.addAll(pr);
        notifyDataSetChanged();
    }

    @Override
    public GridAdapterChatDetailListing.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.userdetailchat_view, parent, false);
        ViewHolder mHolder = new ViewHolder(v);
        // With recycling off, each holder, and the listeners that capture its position, stays tied
        // to one row instead of being reused for another position.
        mHolder.setIsRecyclable(false);
        return mHolder;
    }

    @Override
    public int getItemCount() {
        return taskMsgLists.size();
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {
        // Selection mode is on exactly when at least one item is selected. Example: flags false,
        // true, false set selectedview to true at index 1 and stop. All false leaves it false. An
        // empty list leaves the previous value untouched.
        for(int i = 0; i< taskMsgLists.size(); i++){
            if(taskMsgLists.get(i).isSelected())
            {
                selectedview = true;
                break;
            }
            else
            {
                selectedview = false;
            }
        }
        // A non-blank NewDate turns the date header on, but the text shown in it is AddDate.
        if (!taskMsgLists.get(position).NewDate.toString().trim().equals("")) {
            holder.msgDate.setVisibility(View.VISIBLE);
            holder.msgDate.setText(taskMsgLists.get(position).AddDate);
        } else {
            holder.msgDate.setVisibility(View.GONE);
        }
        // "CTU" messages use the customer bubble and its otherurl link. Any other value uses the
        // user bubble, which also shows UserName and uses the otheruserurl link.
        if (taskMsgLists.get(position).MsgDirection.equals("CTU")) {
            holder.CustomerVisibility.setVisibility(View.VISIBLE);
            holder.userVisibility.setVisibility(View.GONE);
            holder.CustomerTime.setVisibility(View.VISIBLE);
            holder.CustomerTime.setText(taskMsgLists.get(position).Time);
            if (!taskMsgLists.get(position).FileName.toString().trim().equals("")) {
                holder.otherurl.setVisibility(View.VISIBLE);
                holder.otherurl.setText(taskMsgLists.get(position).FileName);
            } else {
                holder.otherurl.setVisibility(View.GONE);
            }
            if (!taskMsgLists.get(position).ChatMsg.toString().trim().equals("")) {
                holder.CustomerMsg.setVisibility(View.VISIBLE);
                holder.CustomerMsg.setText(taskMsgLists.get(position).ChatMsg);
            } else {
                holder.CustomerMsg.setVisibility(View.GONE);
            }
        } else
        {
            holder.CustomerVisibility.setVisibility(View.GONE);
            holder.userVisibility.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userTime.setVisibility(View.VISIBLE);
            holder.userName.setText(taskMsgLists.get(position).UserName);
            holder.userTime.setText(taskMsgLists.get(position).Time);
            if (!taskMsgLists.get(position).ChatMsg.toString().trim().equals("")) {
                holder.userMsg.setVisibility(View.VISIBLE);
                holder.userMsg.setText(taskMsgLists.get(position).ChatMsg);
            } else {
                holder.userMsg.setVisibility(View.GONE);
            }
            if (!taskMsgLists.get(position).FileName.toString().trim().equals("")) {
                holder.otheruserurl.setVisibility(View.VISIBLE);
                holder.otheruserurl.setText(taskMsgLists.get(position).FileName);
            } else {
                holder.otheruserurl.setVisibility(View.GONE);
            }
        }

        // Attachment taps fetch the file only outside selection mode. While messages are being
        // picked, a tap on either link does nothing.
        holder.otherurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(!selectedview) {
                    GetFileForAppChat(taskMsgLists.get(position).AppChatMsgID);
                }
            }
        });
        holder.otheruserurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(!selectedview) {
                    GetFileForAppChat(taskMsgLists.get(position).AppChatMsgID);
                }
                }
        });
       // Only the bubble left visible by the direction branch above is tinted: light gray when the
       // message is selected, transparent otherwise.
       if(holder.userVisibility.getVisibility() == View.VISIBLE) {
            holder.userVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
        }
        else
        {
            holder.CustomerVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
        }
           // A short tap acts only in selection mode. Outside it, lstChatID is swapped for an
           // empty list, the size check then clears selectedview, and nothing more happens. Inside
           // it, the message's flag flips, the tint follows, and its ID is added or removed before
           // the host is told.
           holder.userVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(!selectedview){
                    lstChatID = new ArrayList<>();
                }
                if(lstChatID.size() > 0){
                    selectedview = true;
                }
                else
                {
                    selectedview = false;
                }
                if(selectedview) {
                    taskMsgLists.get(position).setSelected(!taskMsgLists.get(position).isSelected());
                    if(holder.userVisibility.getVisibility() == View.VISIBLE) {
                        holder.userVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
                    }
                    else
                    {
                        holder.CustomerVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
                    }

                    selectedview = true;

                    if(taskMsgLists.get(position).isSelected()){
                        lstChatID.add(taskMsgLists.get(position).AppChatMsgID);
                    }
                    else
                    {
                        // remove(int) deletes by index, so this takes out the entry whose value
                        // equals this message's ID.
                        for(int i=0; i< lstChatID.size(); i++){
                            if(lstChatID.get(i) == taskMsgLists.get(position).AppChatMsgID)
                            {
                                lstChatID.remove(i);
                            }
                        }
                    }
                    ((UserChatDetail)mContext).updateselection(lstChatID);
                }
            }
        });
        // Same toggling as the user bubble's tap handler, applied to the customer bubble.
        holder.CustomerVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(!selectedview){
                    lstChatID = new ArrayList<>();
                }
                if(lstChatID.size() > 0){
                    selectedview = true;
                }
                else
                {
                    selectedview = false;
                }
                if(selectedview) {
                    taskMsgLists.get(position).setSelected(!taskMsgLists.get(position).isSelected());
                    if(holder.userVisibility.getVisibility() == View.VISIBLE) {
                        holder.userVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
                    }
                    else
                    {
                        holder.CustomerVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
                    }

                    selectedview = true;

                    if(taskMsgLists.get(position).isSelected()){
                        lstChatID.add(taskMsgLists.get(position).AppChatMsgID);
                    }
                    else
                    {
                        for(int i=0; i< lstChatID.size(); i++){
                            if(lstChatID.get(i) == taskMsgLists.get(position).AppChatMsgID)
                            {
                                lstChatID.remove(i);
                            }
                        }
                    }
                    ((UserChatDetail)mContext).updateselection(lstChatID);
                }
            }
        });
        // A long press only starts a selection. With an empty lstChatID it selects this message,
        // makes its ID the first entry and tells the host. When IDs are already picked, it changes
        // nothing. Returning true consumes the press, so the short-tap listener does not also run.
        holder.userVisibility.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(lstChatID.size() > 0){
                    selectedview = true;
                }
                else
                {
                    selectedview = false;
                }

                if(!selectedview){
                    lstChatID = new ArrayList<>();
                }

                if(!selectedview){
                    taskMsgLists.get(position).setSelected(true);
                    if(holder.userVisibility.getVisibility() == View.VISIBLE) {
                        holder.userVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
                    }
                    else
                    {
                        holder.CustomerVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
                    }

                    selectedview = true;
                    lstChatID.add(taskMsgLists.get(position).AppChatMsgID);
                    ((UserChatDetail)mContext).updateselection(lstChatID);
                }

                return true;
            }
        });
        // Customer-bubble counterpart of the long-press handler above, with the same rules.
        holder.CustomerVisibility.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(lstChatID.size() > 0){
                    selectedview = true;
                }
                else
                {
                    selectedview = false;
                }

                if(!selectedview){
                    lstChatID = new ArrayList<>();
                }

                if(!selectedview){
                    taskMsgLists.get(position).setSelected(true);
                    if(holder.userVisibility.getVisibility() == View.VISIBLE) {
                        holder.userVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
                    }
                    else
                    {
                        holder.CustomerVisibility.setBackgroundColor(taskMsgLists.get(position).isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
                    }

                    selectedview = true;
                    lstChatID.add(taskMsgLists.get(position).AppChatMsgID);
                    ((UserChatDetail)mContext).updateselection(lstChatID);
                }

                return true;
            }
        });
        holder.userMsg.setTag(taskMsgLists.get(position));
    }

    /**
     * Asks the server for one message's attachment and shows it in a dialog. The body is
     * {"AppChatMsgID": id}, sent to the session's live IP plus Constants.WEB_URL plus
     * "GetFileForAppChat", with progress1 given to RequestSender. A failure while building or
     * sending lands in the outer catch and shows an "Exception Occured !" alert.
     */
    private void GetFileForAppChat(int AppChatMsgID) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("AppChatMsgID", AppChatMsgID);
            RequestSender mSender = new RequestSender(mContext, 0, progress1);
            mSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnErrorResponse(VolleyError error) {
                    // Network errors show the Volley message in an alert titled "Alert !".
                    AppUtils.HandleError(mContext, error.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnSuccessResponse(JSONObject mResponse) {
                    try {
                        final String mimeType;
                        // The reply must contain a "File" object. A missing key throws and is
                        // reported by the catch at the end of this callback. An empty Attachment
                        // shows no dialog at all.
                        JSONObject params = mResponse.getJSONObject("File");
                        if (!params.getString("Attachment").equals("")) {
                            String filename;
                                String mqImgTask = params.getString("Attachment");
                                // The decoded bytes give a bitmap for image files, while the
                                // WebView gets the Base64 text as it came. BitmapFactory returns
                                // null when the bytes are not an image.
                                byte[] decodedString = Base64.decode(mqImgTask, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            final Dialog dialog = new Dialog(mContext);
                            dialog.setContentView(R.layout.zoom_image);

                            Button btn_close = (Button) dialog.findViewById(R.id.btnClose);
                            TouchImageView img = (TouchImageView) dialog.findViewById(R.id.imgDisplay);
                            WebView mWebView = (WebView) dialog.findViewById(R.id.webview);
                            dialog.show();

                            btn_close.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // FileName is lower-cased so the extension checks below ignore case.
                            filename = params.getString("FileName").toLowerCase();
                            mWebView.getSettings().setJavaScriptEnabled(false);


                                // The file type is judged by a substring match on the lower-case
                                // FileName. So "a.PNG" is shown as an image, and so is "x.png.pdf".
                                if (filename.contains(".jpg") || filename.contains(".jpeg")
                                        || filename.contains(".png")) {
                                img.setVisibility(View.VISIBLE);
                                img.setImageBitmap(decodedByte);
                                mWebView.setVisibility(View.GONE);
                            } else
                                {
                                img.setVisibility(View.GONE);
                                mWebView.setVisibility(View.VISIBLE);

                                // Non-image files get a MIME type from the first matching
                                // substring, in this order: ".pdf", then ".xls" or ".number", then
                                // ".doc", then ".txt". Because matching is by substring,
                                // "report.xlsx" counts as Excel and "notes.docx" as Word. A name
                                // matching none passes an empty MIME type to the WebView.
                                if (filename.contains(".pdf")) {
                                    mimeType = "application/pdf; charset=UTF-8";
                                } else if (filename.contains(".xls") || filename.contains(".number")) {
                                    mimeType = "application/vnd.ms-excel";
                                } else if (filename.contains(".doc")) {
                                    mimeType = "application/msword";
                                } else if (filename.contains(".txt")) {
                                    mimeType = "text/plain";
                                } else {
                                    mimeType = "";
                                }
                                // With the "base64" encoding, loadData takes the Attachment text
                                // as received, not the decoded bytes.
                                mWebView.loadData(mqImgTask, mimeType, "base64");

                            }
                        }
                    } catch (Exception ex) {
                        AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnException(Exception ex) {
                    // Exceptions raised around the request go to Utils.HandleError rather than
                    // AppUtils.
                    Utils.HandleError(mContext, ex);
                }
            });
            mSender.send(new Session(mContext).getLiveIP() + Constants.WEB_URL + "GetFileForAppChat", parameters, true, true);
        } catch (Exception ex) {
            AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Holds the views of one message row. The user-side fields point at views whose ids begin with
     * developer, and the customer-side fields point at the Customer ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        public LinearLayout maincard;
        public TextView msgDate, userName, otherurl, userMsg, userTime, CustomerMsg, CustomerTime, otheruserurl;
        public LinearLayout userVisibility, CustomerVisibility;
        public ImageView userImg;

        public ViewHolder(View v) {
            super(v);
            view = v;
            maincard = (LinearLayout) v.findViewById(R.id.card);
            userMsg = (TextView) v.findViewById(R.id.developerMsg);
            CustomerMsg = (TextView) v.findViewById(R.id.CustomerMsg);
            otherurl = (TextView) v.findViewById(R.id.otherurl);
            msgDate = (TextView) v.findViewById(R.id.taskmsgDate);
            userTime = (TextView) v.findViewById(R.id.developerTime);
            CustomerTime = (TextView) v.findViewById(R.id.CustomerTime);
            userVisibility = (LinearLayout) v.findViewById(R.id.developerVisibility);
            CustomerVisibility = (LinearLayout) v.findViewById(R.id.CustomerVisibility);
            userName = (TextView) v.findViewById(R.id.developerName);
            otheruserurl = (TextView) v.findViewById(R.id.otherdevurl);
            userImg = (ImageView) v.findViewById(R.id.developerImg);
        }

    }
}
