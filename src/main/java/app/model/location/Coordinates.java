/*
 * Gson model that reads a JSON "coordinates" array of numbers into a list of Doubles, kept in the
 * array's order.
 */
package app.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Coordinates {
    
    public List<Double> getValues() {
        return coordinates;
    }
    
    @Expose
    @SerializedName("coordinates")
    private List<Double> coordinates;
}
