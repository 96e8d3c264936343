package app.model.notification;

import java.util.List;

/**
 * Payload of NotificationResponse, built by Gson from the reply's data object.
 */
public class NotificationData {
    public List<Object> getItems() { throw null; }
}
