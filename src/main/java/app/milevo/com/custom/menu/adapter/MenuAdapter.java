package app.milevo.com.custom.menu.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer's option list: one text row per menu string.
 */
public class MenuAdapter extends BaseAdapter {

    private ArrayList<String> options;

    public MenuAdapter(ArrayList<String> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView optionView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        optionView.setPadding(padding, padding, padding, padding);
        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        optionView.setText(options.get(position));
        return optionView;
    }
}
