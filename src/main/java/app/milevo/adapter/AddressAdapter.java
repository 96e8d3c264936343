/*
 * Binds one saved address per row from the caller's list: its capitalized type, its text, and a
 * default marker that is shown only for the default entry. Each bind also sets a click listener
 * that starts AddAddressActivity_ with that row's own Address2.
 */
package app.milevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.activity.Food.AddAddressActivity_;
import app.milevo.com.utills.AppUtils;
import app.model.address.Address2;

import java.util.List;

/**
 * Lists saved addresses by type, with the default one marked. Tapping one opens it in the address
 * form in edit mode.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private Context context;
    private List<Address2> addresses;

    public AddressAdapter(Context context, List<Address2> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_address, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        // Final so the click listener below captures this row's address instead of reading the
        // list again at click time.
        final Address2 address = addresses.get(position);
        holder.typeText.setText(AppUtils.capitalize(address.getAddressType()));
        holder.addressText.setText(address.getAddress());
        // Because the constant comes first, a null flag hides the marker just as any value other
        // than "1" does. GONE also frees the marker's space in the row.
        holder.defaultText.setVisibility("1".equals(address.getIsDefault()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity_.class);
                intent.putExtra("from", "edit");
                // The whole Address2 travels as an extra, so it must be Parcelable or
                // Serializable, and the form receives the address itself rather than a lookup key.
                intent.putExtra("data", address);
                context.startActivity(intent);
            }
        });
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView typeText;
        TextView addressText;
        TextView defaultText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.txtAddressType);
            addressText = itemView.findViewById(R.id.txtAddress);
            defaultText = itemView.findViewById(R.id.txtDefault);
        }
    }
}
