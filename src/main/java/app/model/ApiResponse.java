/*
 * Gson model for a response envelope with a status string, a message and a data object. The data
 * object's only mapped field is the JSON "_id", which callers read as getData().getUserId(). Each
 * field stays null when its key is missing from the reply.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    @Expose
    @SerializedName("data")
    private Info data;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public Info getData() {
        return data;
    }
    
    @SuppressWarnings("unused")
    public class Info {
        @Expose
        @SerializedName("_id")
        private String userId;

        public String getValue() {
            throw null;
        }

        public String getUserId() {
            return userId;
        }
    }
}
