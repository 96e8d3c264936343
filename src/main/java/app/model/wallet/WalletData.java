/*
 * Holds the wallet balance from getWallet, kept as the server's string.
 */
package app.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletData {
    @Expose @SerializedName("balance") private String balance;
    public String getBalance() { return balance; }
}
