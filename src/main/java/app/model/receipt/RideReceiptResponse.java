/*
 * Reply of getRideOrderReceipt: status, message and the receipts as a list.
 */
package app.model.receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideReceiptResponse {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * The receipts arrive as a list that stays null, not empty, when data is absent, so check both
     * null and size before reading element zero.
     */
    @Expose
    @SerializedName("data")
    private List<RideReceipt> data = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<RideReceipt> getData() {
        return data;
    }

}
