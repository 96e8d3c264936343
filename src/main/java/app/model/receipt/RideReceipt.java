/*
 * Holds one receipt entry from getRideOrderReceipt, filled by Gson from snake_case JSON keys.
 * Every field is a String except total_amount, which is read as a Double. Any key missing from the
 * JSON leaves its field null.
 */
package app.model.receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RideReceipt {

    @Expose
    @SerializedName("customer_name")
    private String customerName;
    @Expose
    @SerializedName("order_id")
    private String orderId;
    @Expose
    @SerializedName("payment_transaction_id")
    private String paymentTransactionId;
    @Expose
    @SerializedName("payment_type")
    private String paymentType;
    /**
     * Kept exactly as sent; no date parsing happens here, so the server's format reaches callers
     * unchanged.
     */
    @Expose
    @SerializedName("transaction_date")
    private String transactionDate;
    /**
     * A boxed Double, so a missing or JSON-null total stays null, and unboxing it into a double
     * without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("total_amount")
    private Double totalAmount;
    @Expose
    @SerializedName("contact")
    private String contact;
    @Expose
    @SerializedName("pickup_address")
    private String pickupAddress;
    @Expose
    @SerializedName("drop_address")
    private String dropAddress;
    /**
     * Kept as the server's string; no parsing or unit handling happens here.
     */
    @Expose
    @SerializedName("distance")
    private String distance;
    @Expose
    @SerializedName("rider_name")
    private String riderName;
    @Expose
    @SerializedName("rider_contact")
    private String riderContact;


    public String getCustomerName() {
        return customerName;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentTransactionId() {
        return paymentTransactionId;
    }

    public String getDistance() {
        return distance;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderContact() {
        return riderContact;
    }

    public String getContact() {
        return contact;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

}
