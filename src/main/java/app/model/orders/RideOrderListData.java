/*
 * Holds the ride orders under data.items; the list is null, not empty, when that key is absent.
 */
package app.model.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideOrderListData {
    @Expose @SerializedName("items") private List<RideOrder> items;
    public List<RideOrder> getItems() { return items; }
}
