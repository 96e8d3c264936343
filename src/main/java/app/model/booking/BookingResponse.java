/*
 * Gson envelope of a status and a message plus a BookingItems object from "data"; the bookings sit
 * one level deeper, under getData().getItems().
 */
package app.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class BookingResponse {
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    @Expose
    @SerializedName("data")
    private BookingItems data;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public BookingItems getData() {
        return data;
    }
    
}
