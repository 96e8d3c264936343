/*
 * Shows each Booking in the given list as one row of three text views, in list order. The holder
 * looks the views up once when a row is created, and each bind copies the booking's pickup,
 * drop-off and status strings into them.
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
import app.model.booking.Booking;

/**
 * The home screen's active ride orders: pickup, drop-off and status per row.
 */
public class ActiveOrderAdapter extends RecyclerView.Adapter<ActiveOrderAdapter.OrderViewHolder> {

    private Context context;
    /**
     * This is the caller's own list, so changes to it reach the screen only after a notify call on
     * this adapter.
     */
    private List<Booking> orders;

    public ActiveOrderAdapter(Context context, List<Booking> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_active_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Booking order = orders.get(position);
        holder.pickupText.setText(order.getPickupAddress());
        holder.dropText.setText(order.getDropAddress());
        holder.statusText.setText(order.getStatus());
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are found once per inflated row, so rebinding a recycled row needs no view
         * lookups.
         */
        TextView pickupText, dropText, statusText;

        OrderViewHolder(View itemView) {
            super(itemView);
            pickupText = itemView.findViewById(R.id.txtPickup);
            dropText = itemView.findViewById(R.id.txtDrop);
            statusText = itemView.findViewById(R.id.txtOrderStatus);
        }
    }
}
