/*
 * Holds the notification list from a getOrderNotification reply; it is null, not empty, when items
 * is missing.
 */
package app.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationData {
    @Expose @SerializedName("items") private List<NotificationItem> items;
    public List<NotificationItem> getItems() { return items; }
}
