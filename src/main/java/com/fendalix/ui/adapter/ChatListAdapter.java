/*
 * Shows a list of chat comments. Each row has the author's name, the comment text, the creation
 * date passed through Utils.getLocaleTimee and a round letter avatar. The list is kept by
 * reference, and a null list counts as zero rows.
 */
package com.fendalix.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.model.news.NewsChat;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    Activity mContext;
    ArrayList<NewsChat> newsChatList;

    public ChatListAdapter(Activity mContext, ArrayList<NewsChat> newsChatList) {
        this.mContext = mContext;
        this.newsChatList = newsChatList;
    }

    @Override
    public ChatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_support, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ChatListAdapter.ViewHolder holder, int position) {
        // Each bind reads newsChatList at position afresh, so edits to the shared list show once
        // the adapter is notified.
        holder.mChatProfilename.setText(newsChatList.get(position).getName());
        holder.mChatDesc.setText(newsChatList.get(position).getComment());
        holder.mChatUpdateDate.setText(Utils.getLocaleTimee(newsChatList.get(position).getCreatedate()));
        // A new random color is drawn on every bind, so an avatar's color changes whenever its row
        // is rebound, for example after scrolling back into view. The avatar letter is the
        // uppercased first character of the name; an empty name gets a plain circle.
        Random rnd = new Random();
        // Alpha 255 keeps the avatar opaque. nextInt(256) gives each channel a value from 0 to 255
        // inclusive, for example (255, 12, 200, 87).
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        String name = newsChatList.get(position).getName();
        // round shape
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(name.isEmpty() ? "" : Character.toString(Character.toUpperCase(name.charAt(0))), color);
        holder.mChatProfilePic.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return (newsChatList != null) ? newsChatList.size() : 0;
    }

    /**
     * Declared as an inner, non-static class so that each holder can read the adapter's mContext
     * when it builds its own MyPreferences.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mChatProfilePic;
        MyTextView mChatProfilename, mChatDesc, mChatUpdateDate;
        MyPreferences myPreferences;
        List<NewsChat> newsChatslist;
        EditText mMessageBox;
        MyTextView mChatSend;

        public ViewHolder(View itemView) {
            super(itemView);
            mChatProfilePic = (ImageView) itemView.findViewById(R.id.chat_profilepic);
            mChatProfilename = (MyTextView) itemView.findViewById(R.id.chat_profilename);

            mChatDesc = (MyTextView) itemView.findViewById(R.id.chat_profiledesc);
            mChatUpdateDate = (MyTextView) itemView.findViewById(R.id.chat_date);
            myPreferences = new MyPreferences(mContext);


        }
    }
}
