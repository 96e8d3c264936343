/*
 * Gson envelope with a status, a message and a ReviewList under "data"; the reviews come from
 * getData().getReviews().
 */
package app.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ReviewResponse {
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    @Expose
    @SerializedName("data")
    private ReviewList data;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public ReviewList getData() {
        return data;
    }
}
