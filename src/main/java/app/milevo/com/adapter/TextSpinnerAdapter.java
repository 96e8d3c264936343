/*
 * Lists a fixed array of strings as centered labels, drawing the selected one black and bold and
 * the rest light gray in normal weight. A tap moves the selection, rebinds all rows to repaint
 * them, and then passes the tapped string to the TextListener.
 */
package app.milevo.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.listener.callback.TextListener;

public class TextSpinnerAdapter extends RecyclerView.Adapter {
    private String[] items = new String[0];
    private Context context;
    /**
     * Starts on the first item, so index 0 shows as chosen before any tap.
     */
    int selectedPosition = 0;
    TextListener listener;

    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public TextViewHolder(View v) {
            super(v);
            label = (TextView) v.findViewById(R.id.txtItem);
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextViewHolder viewHolder = (TextViewHolder) holder;
        viewHolder.label.setText(items[position]);
        viewHolder.label.setGravity(Gravity.CENTER);
        // Both branches set colour and typeface, so a recycled label never keeps another row's
        // styling.
        if (selectedPosition == position) {
            viewHolder.label.setTextColor(Color.BLACK);
            viewHolder.label.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.label.setTextColor(Color.LTGRAY);
            viewHolder.label.setTypeface(null, Typeface.NORMAL);
        }
        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the rows are refreshed before the listener hears of the choice, the reverse
                // of the car list.
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onTextSelected(items[position]);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_tem_spinner, parent, false));
    }

    public TextSpinnerAdapter(Context context, String[] items, TextListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

}
