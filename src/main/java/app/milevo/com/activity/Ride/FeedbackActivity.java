package app.milevo.com.activity.Ride;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.api.service.ApiClient;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.custom.CustomCircleImageView;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;

import com.hedgehog.ratingbar.RatingBar;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for rating and reviewing a finished order. It reads the intent extras "name", "image" and
 * "id".
 */
public class FeedbackActivity extends AppBaseActivity implements IndexListener {

    TextView titleView, nameView;
    RatingBar ratingBar;
    EditText reviewInput;
    /**
     * Stays 0.0f until the bar reports a change. validateInput treats 0.0f as "no rating given".
     */
    float rating = 0.0f;
    CustomCircleImageView providerImage;

    @Override
    public void onIndexSelected (int positon) {

    }

    public void onBackClicked () {
        onBackPressed();
    }

    public void initViews () {
        titleView.setText("Give Feedback");
        nameView.setText(getIntent().getStringExtra("name"));
        // The "image" extra is appended directly to AppConfig.siteUrl, so it must be a path
        // relative to that base.
        Picasso.get().load(AppConfig.siteUrl+getIntent().getStringExtra("image")).into(providerImage);

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float r) {
                rating = r;
            }
        });
    }

    /**
     * With no network nothing is sent and no message is shown.
     */
    public void submitFeedback () {
        if (AppUtils.isNetworkAvailable(this)) {

            Map<String, String> params = new HashMap<>();
            params.put("order_id", getIntent().getStringExtra("id"));
            params.put("review", reviewInput.getText().toString());
            // Sent as float text. For example, a rating of 4 is sent as "4.0".
            params.put("rating", String.valueOf(rating));
            Log.d("PARAM", params.toString());
            t.b<SimpleResponse> call = ApiClient.getApiService().sendFeedback(params);
            call.a(new t.d_2<SimpleResponse>() {

                @Override
                public void a(t.b<SimpleResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    h.a.a.f_2.d_2 builder = new h.a.a.f_2.d_2(FeedbackActivity.this);
                    builder.a(R.string.app_name);
                    builder.a(t.getLocalizedMessage());
                    builder.b("OK");
                    builder.c();
                }

                @Override
                public void a(t.b<SimpleResponse> call, t.r_2<SimpleResponse> response) {
                    if (response.b() == 500 || response.b() == 502) {

                    } else if (response.b() == 401) {
                        // Clears every stored preference, not only the session, before sending the
                        // user to login.
                        SharedPrefs.getInstance().clear();
                        AppUtils.redirectToLogin(FeedbackActivity.this);
                    } else if (response.b() == 200) {
                        // The status is compared ignoring case. The screen closes only on
                        // "success". Any other status keeps it open and shows the server message.
                        if (response.a().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showAlert(response.a().getMessage());
                            finish();
                        } else {
                            h.a.a.f_2.d_2 builder = new h.a.a.f_2.d_2(FeedbackActivity.this);
                            builder.a(R.string.app_name);
                            builder.a(response.a().getMessage());
                            builder.b("OK");
                            builder.c();
                        }
                    }
                }
            });
        }
    }

    public void onCloseClicked () {
        onBackPressed();
    }

    public void onSubmitClicked () {
        if(validateInput()){
            submitFeedback();
        }
    }


    /**
     * The rating is checked before the text, so only one message shows at a time. A review made
     * only of spaces passes, since only length > 0 is checked.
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
