/*
 * Loads the policy text from the server and shows it in policyText, after setting the privacy
 * policy label from resources. showPrivacyPolicy starts the first load once views are injected,
 * and loadPolicy branches on connectivity and then on the HTTP code. When the device is offline or
 * the server answers 500 or 502, a NoInternetDialog is shown with this activity as its listener
 * and index 1, and onIndexSelected(1) runs loadPolicy again.
 */
package app.milevo.com.activity;

import android.util.Log;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.utills.AppUtils;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.policy.PolicyResponse;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the privacy policy label and loads the policy text from the server into policyText. The
 * retry path runs through onIndexSelected.
 */
@EActivity(R.layout.activity_become_provider)
public class BecomeProviderActivity extends AppBaseActivity implements IndexListener {

    @ViewById
    TextView policyText;

    @ViewById
    TextView privacyText;

    /**
     * Any index other than 1 is ignored, so only the dialog built in loadPolicy can start a
     * reload.
     */
    @Override
    public void onIndexSelected(int index) {

        // index 1 is passed to the dialog shown on connection or server errors
        if (index == 1) {
            loadPolicy();
        }
    }

    @Click(R.id.backImage)
    public void goBack() {
        onBackPressed();
    }


    /**
     * Runs after AndroidAnnotations injects the views, so privacyText and policyText are non-null
     * here.
     */
    @AfterViews
    public void showPrivacyPolicy() {

        privacyText.setText(getResources().getString(R.string.privacy_policy));

        loadPolicy();
    }


    public void loadPolicy() {
        // When offline no request is made. The dialog is shown at once and the retry goes through
        // onIndexSelected.
        if (AppUtils.isNetworkAvailable(this)) {
            // The request is asynchronous. Both callbacks run after loadPolicy has returned, so
            // policyText keeps its old text until a success arrives.
            ApiClient.getApiService().getPolicy().enqueue(new Callback<PolicyResponse>() {
                // Retrofit calls this only when no HTTP response was received. The exception's
                // message becomes the dialog text.
                @Override
                public void onFailure(Call<PolicyResponse> call, Throwable t) {

                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(BecomeProviderActivity.this);

                    dialog.title(R.string.app_name);
                    dialog.content(t.getLocalizedMessage());
                    dialog.positiveText("OK");

                    dialog.show();
                }

                @Override
                public void onResponse(Call<PolicyResponse> call, Response<PolicyResponse> response) {
                    // Server errors 500 and 502 get the same retry dialog as having no connection.
                    if (response.code() == 500 || response.code() == 502) {
                        NoInternetDialog noInternetDialog = new NoInternetDialog(BecomeProviderActivity.this, BecomeProviderActivity.this, 1);
                        noInternetDialog.show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        // The status is compared case-insensitively, so "SUCCESS" also counts. Any
                        // other status shows the server's message. Codes other than 500, 502, 401
                        // and 200 leave the screen unchanged.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {

                            policyText.setText(response.body().getData().getPolicyContent());
                        } else {

                            MaterialDialog.Builder dialog = new MaterialDialog.Builder(BecomeProviderActivity.this);

                            dialog.title(R.string.app_name);
                            dialog.content(response.body().getMessage());
                            dialog.positiveText("OK");

                            dialog.show();

                        }
                    }
                }
            });
        } else {

            NoInternetDialog noInternetDialog = new NoInternetDialog(this, this, 1);
            noInternetDialog.show(getSupportFragmentManager(), "");

        }
    }
}
