/*
 * Reply of getWallet. The balance is nested in data, so read it as getData().getBalance() after
 * checking data for null.
 */
package app.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletResponse {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("data") private WalletData data;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public WalletData getData() { return data; }
}
