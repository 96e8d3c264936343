/*
 * Holds one chat entry from the data array of ChatHistoryResponse, with every field kept as the
 * raw string the server sends, the timestamp included.
 */
package app.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage {

    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("send_by")
    private String sendBy;
    /**
     * Null when the entry has no chat_image key.
     */
    @Expose
    @SerializedName("chat_image")
    private String chatImage;
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getSendBy() {
        return sendBy;
    }

    public String getChatImage() {
        return chatImage;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
