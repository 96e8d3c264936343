/*
 * Sends a free-text issue report linked to the id from the "report_id" intent extra. submitReport
 * checks that the message box is not empty, then sendReport posts the trimmed message and the id.
 * An offline device or a 500 or 502 answer shows a NoInternetDialog with index 1, and
 * onIndexSelected here does nothing with it.
 */
package app.milevo.com.activity;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.utills.AppUtils;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;

@EActivity(R.layout.activity_report)
public class ReportActivity extends AppBaseActivity implements IndexListener {

    @ViewById
    TextView titleText;

    @ViewById
    EditText messageInput;


    /**
     * Stays "" when the intent has no "report_id", and that empty value is still sent with the
     * report.
     */
    String reportId = "";


    @Override
    public void onIndexSelected(int index) {

    }

    @Click(R.id.backImage)
    public void goBack() {
        onBackPressed();
    }


    @AfterViews
    public void loadReport() {

        titleText.setText(getResources().getString(R.string.report));

        // The null check keeps the "" default, so the map never receives a null id.
        if (getIntent().getStringExtra("report_id") != null) {
            reportId = getIntent().getStringExtra("report_id");
        }
    }


    public void sendReport() {
        if (AppUtils.isNetworkAvailable(this)) {

            HashMap<String, String> map = new HashMap<>();
            // The message is trimmed here, but submitReport checks the untrimmed length. As a
            // result, "   " passes the check and is sent as "".
            map.put("message", messageInput.getText().toString().trim());
            map.put("report_id", reportId);

            ApiClient.getApiService().reportRide(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {

                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(ReportActivity.this);

                    dialog.title(R.string.app_name);
                    dialog.content(t.getLocalizedMessage());
                    dialog.positiveText("OK");

                    dialog.show();
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    // Same branching as the other network screens: 500 or 502 shows the retry
                    // dialog, and 401 clears customManager and opens the login screen.
                    if (response.code() == 500 || response.code() == 502) {
                        NoInternetDialog noInternetDialog = new NoInternetDialog(ReportActivity.this, ReportActivity.this, 1);
                        noInternetDialog.show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("success")) {

                            // The input is cleared and the keyboard hidden before finish closes
                            // the screen.
                            utilHelper.showSuccess(response.body().getMessage());
                            messageInput.setText("");
                            AppUtils.hideKeyboard(ReportActivity.this);
                            finish();
                        } else {

                            MaterialDialog.Builder dialog = new MaterialDialog.Builder(ReportActivity.this);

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


    @Click(R.id.submitButton)
    public void submitReport() {
        // Only an empty box is rejected here. Trimming happens later, in sendReport.
        if (messageInput.getText().length() > 0) {
            sendReport();
        } else {
            utilHelper.showError(getResources().getString(R.string.please_enter_issue));
        }
    }
}
