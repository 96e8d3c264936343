/*
 * Holds the reply to bookRide: only status and message are read, and Gson leaves either one null
 * when the JSON lacks it.
 */
package app.model.booking2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookRideResponse {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
