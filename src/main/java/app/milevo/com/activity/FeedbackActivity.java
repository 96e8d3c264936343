/*
 * Collects a star rating and a written review for an order and posts them to the ride feedback
 * endpoint. The order is identified by the intent extras "id", "name" and "image". setupViews
 * fills the header from those extras and wires the rating bar to the rating field. submit checks
 * the input through validateInput before submitFeedback sends it. On a success status the server
 * message is shown and the screen closes.
 */
package app.milevo.com.activity;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.api.service.ApiClient;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import com.afollestad.materialdialogs.MaterialDialog;

import com.hedgehog.ratingbar.RatingBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends AppBaseActivity implements IndexListener {

    @ViewById
    TextView titleText;

    @ViewById
    TextView nameText;

    @ViewById
    RoundedImageView providerImage;

    @ViewById
    EditText reviewInput;

    @ViewById
    RatingBar ratingBar;


    /**
     * Holds 0.0f until the user picks a rating, and validateInput treats exactly 0.0f as no
     * rating. It is changed only by the listener set in setupViews.
     */
    float rating = 0.0f;

    /**
     * Required by IndexListener. Nothing in this screen passes itself to a dialog, so the body is
     * empty.
     */
    @Override
    public void onIndexSelected(int index) {

    }

    @Click(R.id.backImage)
    public void goBack() {
        onBackPressed();
    }


    @Click(R.id.cancelText)
    public void cancel() {
        onBackPressed();
    }

    @Click(R.id.submitText)
    public void submit() {

        if (validateInput()) {

            submitFeedback();
        }
    }


    @AfterViews
    public void setupViews() {

        titleText.setText("Give Feedback");

        nameText.setText(getIntent().getStringExtra("name"));

        // The "image" extra is appended to AppConfig.siteUrl, so it must be a path relative to
        // that base, not a full URL.
        Picasso.get().load(AppConfig.siteUrl + getIntent().getStringExtra("image")).into(providerImage);


        // Keeps only the latest value. If the bar is moved back to zero, validation fails again.
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

                rating = ratingCount;
            }
        });
    }


    /**
     * The rating is checked before the review. With both missing, only "Please give rating"
     * appears. The review length is taken untrimmed, so a whitespace-only review passes.
     */
    private boolean validateInput() {

        if (rating != 0.0f) {

            if (reviewInput.getText().toString().length() > 0) {
                return true;
            } else {
                utilHelper.showError("Please enter feedback");
                return false;
            }
        } else {
            utilHelper.showError("Please give rating");
            return false;
        }
    }


    //submit feedback

    public void submitFeedback() {

        // With no connection nothing is sent and no message is shown.
        if (AppUtils.isNetworkAvailable(this)) {

            Map<String, String> map = new HashMap<>();

            // Form fields for the request. The float rating is sent as text, so 4.0f becomes "4.0"
            // and 3.5f becomes "3.5".
            map.put("order_id", getIntent().getStringExtra("id"));
            map.put("review", reviewInput.getText().toString());
            map.put("rating", String.valueOf(rating));

            Log.d("PARAM", map.toString());

            ApiClient.getApiService().giveRideFeedback(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {

                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(FeedbackActivity.this);

                    dialog.title(R.string.app_name);
                    dialog.content(t.getLocalizedMessage());
                    dialog.positiveText("OK");

                    dialog.show();

                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    // A 401 clears the SharedPrefs singleton and redirects to login. Only 401 and
                    // 200 are handled, so other codes such as 500 produce no visible result.
                    if (response.code() == 401) {
                        SharedPrefs.getInstance().clear();
                        AppUtils.redirectToLogin(FeedbackActivity.this);
                    } else if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("success")) {

                            // finish closes this screen after the success message, returning to
                            // the previous one.
                            utilHelper.showSuccess(response.body().getMessage());
                            finish();

                        } else {

                            MaterialDialog.Builder dialog = new MaterialDialog.Builder(FeedbackActivity.this);

                            dialog.title(R.string.app_name);
                            dialog.content(response.body().getMessage());
                            dialog.positiveText("OK");

                            dialog.show();

                        }
                    }
                }
            });
        }
    }

}
