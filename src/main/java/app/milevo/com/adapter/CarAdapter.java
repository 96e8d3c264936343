/*
 * Shows ride categories as RecyclerView rows, each with a price, a capitalized
 * name-and-vehicle-type title and an estimated time, and highlights one selected row. Tapping a
 * row stores its position, reports that category to the CategoryListener and rebinds every row, so
 * only the new selection keeps the highlight. select lets a caller set the selection by category
 * instead of by tap.
 */
package app.milevo.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.utills.AppUtils;
import app.model.category.Category;
import app.listener.callback.CategoryListener;

import java.util.ArrayList;

public class CarAdapter extends RecyclerView.Adapter {
    /**
     * Row count reported to the RecyclerView, set once by the constructor and kept apart from the
     * list; binding reads cars.get(position) for every position below it, so it must not exceed
     * cars.size().
     */
    private int count;
    private Context context;
    private ArrayList<Category> cars = new ArrayList<>();
    /**
     * Index of the highlighted row, starting at the first row; it becomes -1 when select is given
     * a category not in the list, and then no row is highlighted.
     */
    int selectedPosition = 0;
    CategoryListener listener;

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CarViewHolder viewHolder = (CarViewHolder) holder;
        // Every bind either sets or clears the background, so a recycled holder never keeps the
        // highlight of the row it showed before.
        if (selectedPosition == position) {
            viewHolder.rowView.setBackgroundColor(context.getResources().getColor(R.color.transparent_alpha));
        } else {
            viewHolder.rowView.setBackground(null);
        }
        viewHolder.amountText.setText("USD " + cars.get(position).getPrice());
        viewHolder.goCarTitle.setText(AppUtils.capitalize(cars.get(position).getCategoryName() + "-" + cars.get(position).getVehicleType()));
        viewHolder.descText.setText("Est. Time :" + cars.get(position).getTime());
        viewHolder.carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection, and
                // notifyDataSetChanged afterwards rebinds all rows so the old row loses its
                // highlight.
                selectedPosition = position;
                listener.onCategorySelected(cars.get(position));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarViewHolder(LayoutInflater.from(context).inflate(R.layout.row_ride_car, parent, false));
    }

    public class CarViewHolder extends RecyclerView.ViewHolder {
        TextView goCarTitle, amountText, descText;
        LinearLayout rowView;
        RelativeLayout carLayout;

        public CarViewHolder(View v) {
            super(v);
            goCarTitle = (TextView) v.findViewById(R.id.txtGoCar);
            rowView = (LinearLayout) v.findViewById(R.id.rowView);
            amountText = (TextView) v.findViewById(R.id.txtCarAmount);
            descText = (TextView) v.findViewById(R.id.txtGoCarDesc);
            carLayout = (RelativeLayout) v.findViewById(R.id.layCar);

        }
    }

    /**
     * Only moves the stored index; rows pick it up the next time they are bound, so a caller that
     * needs it shown at once must refresh the adapter.
     */
    public void select(Category car) {
        selectedPosition = cars.indexOf(car);
    }

    public CarAdapter(Context context, int count, ArrayList<Category> cars, CategoryListener listener) {
        this.context = context;
        this.count = count;
        this.cars = cars;
        this.listener = listener;
    }

}
