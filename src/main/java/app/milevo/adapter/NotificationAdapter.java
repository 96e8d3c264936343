/*
 * Binds each NotificationItem in the caller's list to a row showing its message and its creation
 * time, in list order.
 */
package app.milevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.milevo.com.R;
import app.model.notification.NotificationItem;

/**
 * The user's ride notifications: message and time per row.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private Context context;
    /**
     * The caller's list is used as is, and its order is the row order.
     */
    private List<NotificationItem> items;

    public NotificationAdapter(Context context, List<NotificationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        holder.messageText.setText(items.get(position).getMessage());
        holder.dateText.setText(items.get(position).getCreatedAt());
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are looked up once in the constructor, so binding a recycled row does no lookups.
         */
        TextView messageText, dateText;

        NotificationViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.txtMessage);
            dateText = itemView.findViewById(R.id.txtDate);
        }
    }
}
