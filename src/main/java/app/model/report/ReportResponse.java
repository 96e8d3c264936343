/*
 * Reply of getReport: status and the list of report items. Unlike the other replies it has no
 * message field, so any message in the JSON is dropped.
 */
package app.model.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportResponse {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("data")
    private List<ReportItem> data = null;

    public String getStatus() {
        return status;
    }

    public List<ReportItem> getData() {
        return data;
    }
}
