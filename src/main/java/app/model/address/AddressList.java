/*
 * Gson holder for the "addresses" JSON array, parsed into Address2 objects; getAddresses() returns
 * null if the key is absent.
 */
package app.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class AddressList {

    @Expose
    @SerializedName("addresses")
    private List<Address2> addresses;
    
    public List <Address2> getAddresses() {
        return addresses;
    }
}
