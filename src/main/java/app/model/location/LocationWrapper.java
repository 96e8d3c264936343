/*
 * Gson wrapper that maps the JSON "location" object to Coordinates, null when the key is absent.
 */
package app.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class LocationWrapper {
    @Expose
    @SerializedName("location")
    private Coordinates location;
    
    public Coordinates getLocation() {
        return location;
    }
}
