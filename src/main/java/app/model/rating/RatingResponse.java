/*
 * Gson envelope of a status and a message with a RatingFlag parsed from "data"; getData() is null
 * if the reply has no data object.
 */
package app.model.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingResponse {
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SuppressWarnings("unused")
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private RatingFlag data;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public RatingFlag getData() {
        return data;
    }
}
