/*
 * Shows the list of chats in a RecyclerView. Each row has the user name, subject, last message, an
 * unread-count badge and either a date or a time. A long press starts selection mode, and later
 * taps toggle chats in lstChatID, showing a check mark and passing the list to the hosting
 * UserChatActivity through updateselection. Outside selection mode, a tap opens UserChatDetail for
 * that chat. selectedview and lstChatID are shared across rows, and each bind resets selectedview
 * from the items' selected flags.
 */
package com.allenex.samorgold.Adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenex.samorgold.R;
import com.allenex.samorgold.activity.UserChatActivity;
import com.allenex.samorgold.activity.UserChatDetail;
import com.allenex.samorgold.model.App_ChatData;

import java.util.ArrayList;

public class GridAdapterChatListing extends RecyclerView.Adapter<GridAdapterChatListing.ViewHolder> {

    private Context mContext;
    private ArrayList<App_ChatData> mItems;
    /**
     * True while chats are being picked; the tap and long-press listeners read and write it.
     */
    boolean selectedview;
    /**
     * AppChatID values of the picked chats. The listeners may replace it with a new empty list.
     */
    ArrayList<Integer> lstChatID ;
    public GridAdapterChatListing(ArrayList<App_ChatData> mItems, Context c, ArrayList<Integer> lstChatID, boolean selectedview) {
        this.mItems = mItems;
        mContext = c;
        this.lstChatID = lstChatID;
        this.selectedview = selectedview;
    }
    /**
     * Empties mItems and refills it from pr. Passing mItems itself leaves the adapter empty,
     * because clear runs first.
     */
    public void updateList(ArrayList<App_ChatData> pr) {
        mItems.clear();
        mItems.addAll(pr);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Selection mode is on when any chat is selected. For example, flags false, true set it to
        // true and stop. An empty list keeps the previous value.
        for(int i = 0; i< mItems.size(); i++){
            if(mItems.get(i).isSelected())
            {
                selectedview = true;
                break;
            }
            else
            {
                selectedview = false;
            }
        }
        final App_ChatData vo = mItems.get(position);
        holder.tv_name.setText(vo.UserName);
        holder.tv_subject.setText(vo.ChatSubject);
        holder.tv_message.setText(vo.ChatMsg);
        holder.tv_username.setText(vo.UserName);
        // A new holder shows the chat's pick, so the check mark survives scrolling and reloads.
        holder.img_selectedtrue.setVisibility(vo.isSelected() ? View.VISIBLE : View.GONE);
        // The badge appears only for a positive Count; zero or less hides it.
        if (vo.Count > 0) {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(vo.Count + "");
        } else {
            holder.tv_count.setVisibility(View.GONE);
        }

        // AddDate is split on spaces: the first piece is the date and the second the time, so "D
        // T" gives dt "D" and tm "T". A value with no space yields one piece, and reading
        // splitdate[1] then throws ArrayIndexOutOfBoundsException.
        String[] splitdate = vo.AddDate.split(" ");
        String dt = splitdate[0];
        String tm = splitdate[1];

        // TodayMsg 0 shows the date part; any other value shows only the time.
        if (vo.TodayMsg == 0) {
            holder.tv_Date.setText(dt);
        } else {
            holder.tv_Date.setText(tm);
        }

        // A long press starts selection only when no chat is picked yet. It marks this chat, shows
        // the check mark and sends its ID to the host. Returning true keeps the tap listener from
        // also firing.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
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
                    vo.setSelected(true);
                    if(vo.isSelected())
                    {
                        holder.img_selectedtrue.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.img_selectedtrue.setVisibility(View.GONE);
                    }

                    selectedview = true;
                    lstChatID.add(vo.AppChatID);
                    ((UserChatActivity)mContext).updateselection(lstChatID);
                }

                return true;
            }
        });


        // In selection mode, a tap flips this chat's pick, updates the check mark and adds or
        // removes its ID. Otherwise the list is reset to empty and the chat is opened.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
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
                    vo.setSelected(!vo.isSelected());
                    if(vo.isSelected())
                    {
                        holder.img_selectedtrue.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.img_selectedtrue.setVisibility(View.GONE);
                    }

                    selectedview = true;

                    if(vo.isSelected()){
                        lstChatID.add(vo.AppChatID);
                    }
                    else
                    {
                        // remove(int) drops the entry by index once its value matches this chat's
                        // ID.
                        for(int i=0; i< lstChatID.size(); i++){
                            if(lstChatID.get(i) == vo.AppChatID)
                            {
                                lstChatID.remove(i);
                            }
                        }
                    }
                    ((UserChatActivity)mContext).updateselection(lstChatID);
                }
                else {
                    // The intent carries AppChatID, UserName twice (once as AccountName) and
                    // "UserChatActivity" as the Activity extra.
                    Intent in = new Intent(mContext, UserChatDetail.class);
                    in.putExtra("AppChatID", vo.AppChatID);
                    in.putExtra("UserName", vo.UserName);
                    in.putExtra("AccountName", vo.UserName);
                    in.putExtra("Activity", "UserChatActivity");
                    mContext.startActivity(in);
                }
            }
        });

        holder.tv_name.setTag(mItems.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allchatlist_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Turning recycling off keeps each holder's listeners and captured item bound to a single
        // row.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        public TextView tv_name, tv_subject, tv_message, tv_count, tv_username, tv_Date;
        private ImageView img_type, img_selectedtrue;
        private LinearLayout cardView;

        /**
         * The constructor reads the adapter's mContext for the badge color, so holders can only be
         * built after the adapter constructor has set it. The username view is hidden here for
         * every row.
         */
        public ViewHolder(View v) {
            super(v);
            view = v;
            tv_name = (TextView) v.findViewById(R.id.name);
            tv_subject = (TextView) v.findViewById(R.id.subject);
            tv_message = (TextView) v.findViewById(R.id.message);
            tv_username = (TextView) v.findViewById(R.id.username);
            tv_username.setVisibility(View.GONE);
            tv_Date = (TextView) v.findViewById(R.id.date);
            tv_count = (TextView)v.findViewById(R.id.count);
            cardView = (LinearLayout) v.findViewById(R.id.cardview);
            img_selectedtrue = (ImageView) v.findViewById(R.id.checkbox);

            // The badge background is a fresh orange shape with a 12-pixel corner radius for each
            // holder.
            GradientDrawable gb = new GradientDrawable();
            gb.setCornerRadius(12);
            gb.setColor(mContext.getResources().getColor(R.color.TextOrange));

            tv_count.setBackground(gb);
        }
    }
}
