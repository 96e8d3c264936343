/*
 * Gson holder for the "docs" array, which getReviews() returns as a list of Review objects, null
 * when absent.
 */
package app.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ReviewList {
    
    @Expose
    @SerializedName("docs")
    private List<Review> docs;
    
    public List <Review> getReviews() {
        return docs;
    }
}
