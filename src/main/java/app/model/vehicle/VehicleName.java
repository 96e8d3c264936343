/*
 * Gson model holding a "name" string and an "info" array parsed into ReportItem objects, each null
 * when its key is missing.
 */
package app.model.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.model.report.ReportItem;

public class VehicleName {
    
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("info")
    private List<ReportItem> info;
    
    public String getName() {
        return name;
    }

    public List<ReportItem> getInfo() {
        return info;
    }
    
}
