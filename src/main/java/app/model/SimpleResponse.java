/*
 * Gson model for a reply that holds only a status and a message string, each null when absent from
 * the JSON; no data payload is mapped.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SimpleResponse {
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    public String getMessage() {
        return this.message;
    }
    
    public String getStatus() {
        return this.status;
    }
}
