package app.milevo.com.custom.menu.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.milevo.com.R;

/**
 * The drawer's option list: one text row per menu string, each with its position's id (menuOption0...).
 */
public class MenuAdapter extends BaseAdapter {

    private static final int[] OPTION_IDS = {R.id.menuOption0, R.id.menuOption1, R.id.menuOption2,
            R.id.menuOption3, R.id.menuOption4, R.id.menuOption5};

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
        if (position < OPTION_IDS.length) {
            optionView.setId(OPTION_IDS[position]);
        }
        return optionView;
    }
}
