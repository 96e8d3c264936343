package app.model.wallet;

/**
 * Payload of WalletResponse, built by Gson from the reply's data object.
 */
public class WalletData {
    public String getBalance() { throw null; }
}
