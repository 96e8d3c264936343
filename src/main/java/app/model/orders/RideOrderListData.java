package app.model.orders;

import java.util.List;

/**
 * Payload of RideOrderListResponse, built by Gson from the reply's data object.
 */
public class RideOrderListData {
    public List<Object> getItems() { throw null; }
}
