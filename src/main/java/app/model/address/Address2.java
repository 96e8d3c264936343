/*
 * Gson model for one saved address, mapping snake_case JSON keys such as address_type, zip_code
 * and is_default to fields with read-only getters. It is Serializable, so instances can be handed
 * around as Java-serialized objects. The coordinates and the default flag are held as strings.
 */
package app.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Address2 implements Serializable {

    @Expose 
    @SerializedName("_id") 
    private String id;
    
    @Expose 
    @SerializedName("address_type") 
    private String addressType;
    
    @Expose 
    @SerializedName("address")
    private String address;
    
    @Expose 
    @SerializedName("zip_code") 
    private String zipCode;
    
    @Expose 
    @SerializedName("city")
    private String city;
    
    @Expose 
    @SerializedName("state") 
    private String state;
    
    @Expose
    @SerializedName("country") 
    private String country;
    
    /**
     * Held as a String, not a boolean, so any check must compare text as the server sends it.
     */
    @Expose 
    @SerializedName("is_default")
    private String isDefault;
    
    /**
     * Latitude and longitude are held as strings; parse them before any numeric use, and expect
     * null when they are absent.
     */
    @Expose 
    @SerializedName("latitude") 
    private String latitude;
    
    @Expose
    @SerializedName("longitude") 
    private String longitude;

    private String serviceType;
    
    public String getId() {
        return id;
    }
    
    public String getAddressType() {
        return addressType;
    }
    
    public String getAddress() {
        return address;
    }
    
    public String getZipCode() {
        return zipCode;
    }
    
    public String getCity() {
        return city;
    }
    
    public String getState() {
        return state;
    }
    
    public String getCountry() {
        return country;
    }
    
    public String getIsDefault() {
        return isDefault;
    }
    
    public String getLatitude() {
        return latitude;
    }
    
    public String getLongitude() {
        return longitude;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
