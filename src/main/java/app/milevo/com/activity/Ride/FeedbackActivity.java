/*
 * Collects a star rating and a written review for an order and posts them to the feedback
 * endpoint. The order id, provider name and image path come from intent extras. The rating is kept
 * in a field by the rating bar listener. onSubmitClicked validates before it sends. A retry from
 * NoInternetDialog comes back through onIndexSelected and calls submitFeedback again without
 * validating. Server status codes decide whether the user sees a retry dialog, the login screen,
 * an alert or an error dialog.
 */
package app.milevo.com.activity.Ride;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.api.service.ApiClient;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.dialog.NoInternetDialog;
import app.milevo.com.custom.CustomCircleImageView;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hedgehog.ratingbar.RatingBar;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppBaseActivity implements IndexListener {

    TextView titleView, nameView;
    RatingBar ratingBar;
    EditText reviewInput;
    /**
     * 0.0 means no star has been picked yet, and validateInput refuses to submit in that state.
     */
    float rating = 0.0f;
    CustomCircleImageView providerImage;

    /**
     * NoInternetDialog is built with index 1 in submitFeedback, so a position of 1 means the user
     * asked to resend.
     */
    @Override
    public void onIndexSelected (int positon) {
        if (positon == 1) {
            submitFeedback();
        }

    }

    public void onBackClicked () {
        onBackPressed();
    }

    public void initViews () {
        titleView.setText("Give Feedback");
        nameView.setText(getIntent().getStringExtra("name"));
        // The image URL is AppConfig.siteUrl followed by the relative path passed in the "image"
        // extra.
        Picasso.get().load(AppConfig.siteUrl+getIntent().getStringExtra("image")).into(providerImage);

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float r) {
                // Only the latest value is kept, and it is read when the request is built.
                rating = r;
            }
        });
    }

    /**
     * Offline, or on a 500 or 502, NoInternetDialog offers to send it again (index 1).
     */
    public void submitFeedback () {
        if (AppUtils.isNetworkAvailable(this)) {

            Map<String, String> params = new HashMap<>();
            params.put("order_id", getIntent().getStringExtra("id"));
            params.put("review", reviewInput.getText().toString());
            // A four-star rating is sent as the string "4.0".
            params.put("rating", String.valueOf(rating));
            Log.d("PARAM", params.toString());
            Call<SimpleResponse> call = ApiClient.getApiService().sendFeedback(params);
            call.enqueue(new Callback<SimpleResponse>() {

                // Transport failures show the error text in a plain dialog with only OK, so no
                // retry is offered here.
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(FeedbackActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(FeedbackActivity.this, FeedbackActivity.this, 1).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        // This clears the default preferences file, which logs the user out. The
                        // fingerprint preferences are kept in a separate file and survive.
                        SharedPrefs.getInstance().clear();
                        AppUtils.redirectToLogin(FeedbackActivity.this);
                    } else if (response.code() == 200) {
                        // Any code other than 200, 401, 500 or 502 matches none of these branches
                        // and shows nothing.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showAlert(response.body().getMessage());
                            // On success the activity closes right after the alert.
                            finish();
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(FeedbackActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }
            });
        } else {
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    public void onCloseClicked () {
        onBackPressed();
    }

    /**
     * This is the only path that validates. A resend from the dialog skips these checks.
     */
    public void onSubmitClicked () {
        if(validateInput()){
            submitFeedback();
        }
    }


    /**
     * The rating is checked first, so if both are missing only "Please give rating" appears. Any
     * review with a length above zero passes, including "  ".
     */
    private boolean validateInput(){
        boolean status = false;
        if(rating!=0.0f){
            if(reviewInput.getText().toString().length()>0){
                status = true;
            }else{
                utilHelper.showMessage("Please enter feedback");
            }
        }else{
            utilHelper.showMessage("Please give rating");
        }
        return status;
    }

}
