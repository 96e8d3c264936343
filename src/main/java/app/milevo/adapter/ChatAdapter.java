/*
 * Binds chat messages to RecyclerView rows. Each row comes from raw_chat and shows a right-hand
 * bubble when the sender is "user" and a left-hand bubble for any other sender. The message list
 * is a static field: the constructor replaces it with the caller's list and addMessage appends to
 * it. addMessage does not notify the RecyclerView, so the caller must do that after adding.
 * Binding parses each message's createdAt timestamp to decide whether the row gets a date header
 * and to fill the time label.
 */
package app.milevo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.activity.ChatActivity;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.model.chat.ChatMessage;

import com.squareup.picasso.Picasso;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ChatAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Static, so every ChatAdapter instance and any other code reading ChatAdapter.messages share
     * one list.
     */
    public static ArrayList<ChatMessage> messages = new ArrayList<>();
    /**
     * Parses the server timestamps: year, month, day, a literal 'T', time with milliseconds, and a
     * literal 'Z'.
     */
    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss.SSS'Z'");
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    SimpleDateFormat dayFormat = new SimpleDateFormat("dd MM yyyy");
    SimpleDateFormat headerFormat = new SimpleDateFormat("dd MMM yy");
    public ChatAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        // The 'Z' is matched only as a literal, so the UTC zone set here is what makes parsing
        // treat timestamps as UTC. timeFormat, dayFormat and headerFormat keep the device zone, so
        // shown times and day breaks are local.
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The caller's list must be an ArrayList, or this cast throws ClassCastException.
        this.messages = (ArrayList<ChatMessage>) messages;
    }

    public void addMessage(ChatMessage message){
        messages.add(message);
        Log.d("TAG", "addMessage: "+ new Gson().toJson(message));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("TAG", "onBindViewHolder: pos "+position );
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        // Marking the holder non-recyclable stops visibility changes from one bind, such as a
        // hidden name or a shown image, leaking into another position.
        chatViewHolder.setIsRecyclable(false);
        try {
            if (position > 0) {
                Log.d("TAG", "onBindViewHolder: "+dayFormat.format(isoFormat.parse(messages.get(position - 1).getCreatedAt())));
                Log.d("TAG", "onBindViewHolder: "+dayFormat.format(isoFormat.parse(messages.get(position).getCreatedAt())));
                // A header appears only when the local day string differs from the previous
                // message's. For example, messages at 23:50 and 00:10 local time give different
                // "dd MM yyyy" strings, so the second row shows its date header.
                if (!dayFormat.format(isoFormat.parse(messages.get(position - 1).getCreatedAt())).equalsIgnoreCase(dayFormat.format(isoFormat.parse(messages.get(position).getCreatedAt())))) {
                    chatViewHolder.dateText.setText(headerFormat.format(isoFormat.parse(messages.get(position).getCreatedAt())));
                    chatViewHolder.dateText.setVisibility(View.VISIBLE);
                }
                else {
                    chatViewHolder.dateText.setVisibility(View.GONE);
                }
            } else {
                // The first row always shows a header for its own date.
                try {
                    chatViewHolder.dateText.setText(headerFormat.format(isoFormat.parse(messages.get(0).getCreatedAt())));
                    chatViewHolder.dateText.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }


        // The sender is compared ignoring case; "admin" and every other value fall through to the
        // left-hand branch.
        if(messages.get(position).getSendBy().equalsIgnoreCase("user")){
            chatViewHolder.rightLayout.setVisibility(View.VISIBLE);
            chatViewHolder.leftLayout.setVisibility(View.GONE);
            // An empty message leaves the text view with its inflated content.
            if(!messages.get(position).getMessage().equalsIgnoreCase("")) {
                chatViewHolder.rightText.setText(messages.get(position).getMessage());
            }
            // A non-empty image path is appended to AppConfig.siteUrl and loaded by Picasso, and
            // the image replaces the text bubble.
            if(!messages.get(position).getChatImage().equalsIgnoreCase("")) {
                Picasso.get().load(AppConfig.siteUrl + messages.get(position).getChatImage()).into(chatViewHolder.rightImage);

                chatViewHolder.rightImage.setVisibility(View.VISIBLE);
                chatViewHolder.rightText.setVisibility(View.GONE);
            }
            try {
                chatViewHolder.rightTime.setText(timeFormat.format(isoFormat.parse(messages.get(position).getCreatedAt())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else {
            chatViewHolder.rightLayout.setVisibility(View.GONE);
            chatViewHolder.leftLayout.setVisibility(View.VISIBLE);
            if(!messages.get(position).getMessage().equalsIgnoreCase("")) {
                chatViewHolder.leftText.setText(messages.get(position).getMessage());
            }
            if(!messages.get(position).getChatImage().equalsIgnoreCase("")) {
                Picasso.get().load(AppConfig.siteUrl + messages.get(position).getChatImage()).into(chatViewHolder.leftImage);
                chatViewHolder.leftImage.setVisibility(View.VISIBLE);
                chatViewHolder.leftText.setVisibility(View.GONE);
            }
            try {
                chatViewHolder.leftTime.setText(timeFormat.format(isoFormat.parse(messages.get(position).getCreatedAt())));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // This hides the name when the previous message was also from "admin". Row 0 always
            // keeps it.
            if(position > 0 && messages.get(position).getSendBy().equalsIgnoreCase("admin") && messages.get(position-1).getSendBy().equalsIgnoreCase("admin")){
                chatViewHolder.adminName.setVisibility(View.GONE);
            }

        }
        // Every row gets the same name text, taken from ChatActivity.adminUsername.
        chatViewHolder.adminName.setText(AppUtils.capitalize(ChatActivity.adminUsername));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, because the RecyclerView attaches
        // the row itself.
        return new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_chat, parent, false));
    }

    /**
     * Holds the views for both sides of a row; binding decides which side is visible.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        LinearLayout leftLayout, rightLayout;
        TextView leftText, rightText, leftTime, rightTime, dateText, adminName;
        ImageView leftImage, rightImage;
        public ChatViewHolder(View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.layLeft);
            rightLayout = itemView.findViewById(R.id.layRight);
            rightText = itemView.findViewById(R.id.txtRight);
            leftText = itemView.findViewById(R.id.txtLeft);
            leftTime = itemView.findViewById(R.id.txtLeftTime);
            rightTime = itemView.findViewById(R.id.txtRightTime);
            dateText = itemView.findViewById(R.id.txtDate);
            leftImage = itemView.findViewById(R.id.imgLeft);
            adminName = itemView.findViewById(R.id.txtAdminName);
            rightImage = itemView.findViewById(R.id.imgRight);

        }
    }
}
