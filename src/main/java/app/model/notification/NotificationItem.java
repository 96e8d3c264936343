/*
 * Gson fills the message and the created_at text from each notification object, and either getter
 * returns null when its key is absent.
 */
package app.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ride notification of the user.
 */
public class NotificationItem {
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("created_at") private String createdAt;
    public String getMessage() { return message; }
    public String getCreatedAt() { return createdAt; }
}
