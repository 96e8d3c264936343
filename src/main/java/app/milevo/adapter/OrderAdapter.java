/*
 * Binds each RideOrder to a row with its formatted creation time, capitalized status, both
 * addresses and its price. Each bind also sets a click listener that chooses the next screen from
 * the status. Completed rides and all others go to different activities, and each is given the
 * order id under its own extra key.
 */
package app.milevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.activity.Ride.RideDetailActivity_;
import app.milevo.com.activity.Ride.RideReceiptActivity_;
import app.milevo.com.utills.AppUtils;
import app.model.orders.RideOrder;

import java.util.List;

/**
 * Lists the user's rides, newest first as the server sends them. Tapping a completed ride opens
 * its receipt; any other ride opens its status.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private Context context;
    private List<RideOrder> orders;

    public OrderAdapter(Context context, List<RideOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        final RideOrder order = orders.get(position);
        // The pattern gives the day, the short month name and a four-digit year, then 12-hour time
        // with an AM/PM marker. Month and marker text follow the device locale.
        holder.dateText.setText(DateFormat.format("dd MMM yyyy, hh:mm a", order.getCreatedAt()));
        holder.statusText.setText(AppUtils.capitalize(order.getStatus()));
        holder.pickupText.setText(order.getPickupAddress());
        holder.dropText.setText(order.getDropAddress());
        // The price is appended exactly as it comes, with no rounding or formatting beyond the
        // fixed prefix.
        holder.priceText.setText("USD " + order.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The check puts the constant first and ignores case, so "Completed" also opens
                // the receipt, and a null status falls through to the detail screen.
                if ("completed".equalsIgnoreCase(order.getStatus())) {
                    intent = new Intent(context, RideReceiptActivity_.class);
                    // The key here is "order_id", while the detail branch uses "id"; each key has
                    // to match what its own screen reads.
                    intent.putExtra("order_id", order.getId());
                } else {
                    intent = new Intent(context, RideDetailActivity_.class);
                    intent.putExtra("id", order.getId());
                }
                context.startActivity(intent);
            }
        });
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView statusText;
        TextView pickupText;
        TextView dropText;
        TextView priceText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.txtDate);
            statusText = itemView.findViewById(R.id.txtStatus);
            pickupText = itemView.findViewById(R.id.txtPickup);
            dropText = itemView.findViewById(R.id.txtDrop);
            priceText = itemView.findViewById(R.id.txtPrice);
        }
    }
}
