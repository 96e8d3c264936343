/*
 * Supplies place autocomplete suggestions to a filterable text view. The filter calls
 * PlacesAutocompleter.fetchPredictions, which Filter runs off the main thread, and publishResults
 * then swaps in the new list. getCount and getItem read this adapter's results list, not
 * ArrayAdapter's own storage, so a filter pass must have published a list before the view asks for
 * items.
 */
package app.milevo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import app.milevo.com.utills.PlacesAutocompleter;

import java.util.ArrayList;

public class SearchAdapter extends ArrayAdapter implements Filterable {

    PlacesAutocompleter searchHelper = new PlacesAutocompleter();
    ArrayList<String> results;
    Context context;
    public SearchAdapter(Context context, int resId) {
        super(context, resId);
        this.context = context;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint returns FilterResults with null values and count 0.
                // publishResults then keeps the previous list and invalidates.
                if (constraint != null) {
                    // Retrieve the autocomplete results.
                    ArrayList<String> results = searchHelper.fetchPredictions(context, constraint.toString());
                    filterResults.values = results;
                    filterResults.count = results.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list that getCount and getItem read changes here, on the main thread.
                if (results != null && results.values != null) {
                    SearchAdapter.this.results = (ArrayList<String>) results.values;
                }
                // A non-empty result redraws the list; an empty one tells the view the data is no
                // longer valid.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    @Override
    public String getItem(int position) {
        return results.get(position);
    }
}
