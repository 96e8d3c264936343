/*
 * Top-level reply of getOrderNotification. The item list sits one level down in data.items, so
 * data and items can each be null.
 */
package app.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationResponse {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("data") private NotificationData data;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public NotificationData getData() { return data; }
}
