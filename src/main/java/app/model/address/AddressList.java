package app.model.address;

import java.util.List;

/**
 * Payload under "data" in AddressResponse, made up of Address2 entries.
 */
@SuppressWarnings("unused")
public class AddressList {
    
    public List <Address2> getAddresses() {
        throw null;
    }
}
