/*
 * Shows FAQ entries and the user's reports, each fetched separately from the API and displayed
 * through FaqAdapter in its own RecyclerView, along with actions to call support or open chat.
 * setupHelpScreen loads both lists and, when the "from" extra is bottom_menu, shows the bottom
 * navigation with help selected; onResume repeats that menu setup. Offline or 500/502 responses
 * show a NoInternetDialog whose index (2 for FAQs, 3 for reports) comes back through
 * onIndexSelected to reload only that list.
 */
package app.milevo.com.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.adapter.FaqAdapter;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.report.ReportResponse;
import app.model.vehicle.VehicleResponse;
import com.afollestad.materialdialogs.MaterialDialog;
import app.milevo.com.R;
import app.milevo.com.custom.BottomNavigation;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpActivity extends AppBaseActivity implements IndexListener {

    RecyclerView faqList, reportList;
    TextView titleText, reportTitle, menuHelpLabel, menuAccountLabel, faqTitle;
    LinearLayout bottomMenuLayout;
    TextView menuHomeLabel, menuHistoryLabel, menuSearchLabel;

    /**
     * Defaults to "dashboard" and is replaced only by a non-null "from" extra; onResume reads it
     * to decide whether to show the bottom menu.
     */
    String sourceScreen = "dashboard";
    FaqAdapter reportAdapter;
    /**
     * Copied from AppConfig.supportNumber when the instance is created and used as the tel: target
     * in callSupport.
     */
    String supportPhone = AppConfig.supportNumber;

    @Override
    public void onIndexSelected(int position) {
        // Index 2 reloads FAQs and index 3 reloads reports, matching the dialog indexes used in
        // loadFaq and loadReports; other values are ignored.
        switch (position) {
            case 2:
                loadFaq();
                break;
            case 3:
                loadReports();
                break;
        }
    }

    public void loadFaq() {

        if (AppUtils.isNetworkAvailable(this)) {

            ApiClient.getApiService().getFaq().enqueue(new Callback<VehicleResponse>() {

                @Override
                public void onResponse(Call<VehicleResponse> call, Response<VehicleResponse> response) {

                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(HelpActivity.this, HelpActivity.this, 2).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        // A non-success status shows the server message; on success the data's
                        // info list goes to a new FaqAdapter, replacing any earlier adapter on
                        // faqList.
                        if (!response.body().getStatus().equalsIgnoreCase("success")) {

                            MaterialDialog.Builder builder = new MaterialDialog.Builder(HelpActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();

                        } else {
                            faqList.setAdapter(new FaqAdapter(HelpActivity.this, (ArrayList) response.body().getData().getInfo()));
                        }

                    }
                }

                @Override
                public void onFailure(Call<VehicleResponse> call, Throwable throwable) {
                    // Failures are only logged; the FAQ list keeps whatever it showed before.
                    Log.d("BECOMEPROVIDER", " Failure: " + throwable.getLocalizedMessage());
                }
            });

        } else {
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }

    }

    public void loadReports() {
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getApiService().getReport().enqueue(new Callback<ReportResponse>() {

                @Override
                public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(HelpActivity.this, HelpActivity.this, 3).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        // A non-success status shows nothing. An empty list hides the report
                        // heading, and a non-empty one is kept in reportAdapter and shown in
                        // reportList.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            if (response.body().getData().size() > 0) {
                                reportAdapter = new FaqAdapter(HelpActivity.this, (ArrayList) response.body().getData());
                                reportList.setAdapter(reportAdapter);
                            } else {
                                reportTitle.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportResponse> call, Throwable throwable) {
                    // As with FAQs, failures are only logged.
                    Log.d("BECOMEPROVIDER", " Failure: " + throwable.getLocalizedMessage());
                }
            });

        } else {
            new NoInternetDialog(this, this, 3).show(getSupportFragmentManager(), "");
        }
    }

    public void goBack() {
        onBackPressed();
    }

    public void setupHelpScreen() {

        titleText.setText("Help");

        if (getIntent().getStringExtra("from") != null) {
            sourceScreen = getIntent().getStringExtra("from");
            if (sourceScreen.equalsIgnoreCase("bottom_menu")) {
                bottomMenuLayout.setVisibility(View.VISIBLE);
                new BottomNavigation(this, menuHomeLabel, menuHistoryLabel, menuSearchLabel, menuHelpLabel, menuAccountLabel, "help");
            }
        }

        // Both requests are enqueued without waiting on each other, and each fills only its own
        // list, so they may finish in either order.
        loadFaq();
        loadReports();
    }

    public void callSupport() {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + supportPhone));
        // Without the CALL_PHONE permission the method returns without placing the call and
        // without asking for the permission.
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }
    public void openChat(){
        Intent intent = new Intent(this, ChatActivity_.class);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds BottomNavigation on each resume when the screen was opened from the bottom
        // menu, with "help" as the selected entry.
        if (sourceScreen.equalsIgnoreCase("bottom_menu")) {

            bottomMenuLayout.setVisibility(View.VISIBLE);
            new BottomNavigation(this, menuHomeLabel, menuHistoryLabel, menuSearchLabel, menuHelpLabel, menuAccountLabel, "help");
        }

    }
}
