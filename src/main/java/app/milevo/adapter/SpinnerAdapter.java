/*
 * Spinner adapter that shows each string, both in the closed spinner and in the dropdown, in the
 * txtItem view of raw_tem_spinner. Counting and item lookup go to ArrayAdapter.
 */
package app.milevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.milevo.com.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> items;

    public SpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.context = context;
        // The caller's list must be an ArrayList, or this cast throws. It is the same list handed
        // to super, so indexes here match super's count.
        this.items = (ArrayList<String>) items;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the dropdown and
        // closed views look the same.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_tem_spinner, parent, false);
        TextView itemText = view.findViewById(R.id.txtItem);
        itemText.setText(items.get(position));
        return view;
    }

    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id.
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_tem_spinner, parent, false);
        TextView itemText = view.findViewById(R.id.txtItem);
        itemText.setText(items.get(position));
        return view;
    }
}
