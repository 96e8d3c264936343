/*
 * Carries earlier admin chat as returned by getPreviousChat: status, message, the admin's username
 * and the messages in JSON order.
 */
package app.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatHistoryResponse {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("adminUsername")
    private String adminUsername;
    /**
     * Stays null, not empty, when the reply has no data array, so check it before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<ChatMessage> data = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ChatMessage> getData() {
        return data;
    }

    public String getAdminUsername() {
        return adminUsername;
    }
}
