/*
 * Gson model for one selectable category, with its id, name, vehicle type and price, plus distance
 * and time values. Every value, including the numeric-looking ones, is held as a String exactly as
 * parsed. Callers must convert price, distance or time themselves before doing any arithmetic.
 */
package app.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {
    
    public String getDistance() {
        return distance;
    }
    
    public String getTime() {
        return time;
    }
    
    public String getId() {
        return id;
    }
    
    public String getVehicleType() {
        return vehicleType;
    }
    
    public String getPrice() {
        return price;
    }
    
    public String getCategoryName() {
        return categoryName;
    }
    
    @Expose
    @SerializedName("_id")
    private String id;
    
    @Expose
    @SerializedName("category_name")
    private String categoryName;
    
    @Expose
    @SerializedName("vehicle_type")
    private String vehicleType;
    
    /**
     * Held as a String, so it must be parsed before any sum or comparison.
     */
    @Expose
    @SerializedName("price")
    private String price;
    
    @Expose
    @SerializedName("distance")
    private String distance;
    
    @Expose
    @SerializedName("time")
    private String time;
}
