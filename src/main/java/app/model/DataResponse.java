/*
 * Gson model for a status and message envelope whose data object carries a single "otp" string,
 * which callers read through getData().getOtp(). A missing key leaves its field null, so getData()
 * is null for a reply that has no data object.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataResponse {
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SuppressWarnings("unused")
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
        @SerializedName("otp")
        private String otp;

        public String getValue() {
            throw null;
        }

        public String getOtp() {
            return otp;
        }
    }
}
