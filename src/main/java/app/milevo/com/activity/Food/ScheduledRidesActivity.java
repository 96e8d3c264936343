/*
 * Shows the user's saved addresses. Every resume and every onIndexSelected call fetches the
 * address list and sets a new AddressAdapter on the RecyclerView, with a progress indicator while
 * the request runs. txtAdd opens the add-address screen, and the reload on resume picks up what
 * was added there. Status 500 or 502 and a missing network show NoInternetDialog with index 1, and
 * 401 sends the user to login.
 */
package app.milevo.com.activity.Food;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.adapter.AddressAdapter;
import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.utills.AppUtils;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.address.AddressResponse;

import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_address_list)
public class ScheduledRidesActivity extends AppBaseActivity implements IndexListener {

    /**
     * Set in attachActivity once the views are bound, and used as context for NoInternetDialog; it
     * is null before then.
     */
    Activity activity;

    @ViewById(R.id.rvAddress)
    RecyclerView addressList;

    @Click(R.id.imgBack)
    public void goBack() {
        onBackPressed();
    }

    @AfterViews
    public void attachActivity() {
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAddresses("");
    }

    /**
     * Shows progress first and hides it in both callbacks. A 200 with success status replaces the
     * adapter and a 200 with another status shows the server message; 500 or 502 shows
     * NoInternetDialog, 401 clears customManager and opens login, and other codes only hide the
     * progress.
     */
    public void loadAddresses(String keyword) {
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.showProgress(this);
            ApiClient.getApiService().getAddressList().enqueue(new Callback<AddressResponse>() {
                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    Log.d("LOGINEMAIL", " Failure: " + t.getLocalizedMessage());
                    utilHelper.hideProgress();
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(
                            ScheduledRidesActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> apiResponse) {
                    utilHelper.hideProgress();
                    if (apiResponse.code() == 500 || apiResponse.code() == 502) {
                        new NoInternetDialog(activity, ScheduledRidesActivity.this, 1).show(
                                getSupportFragmentManager(),
                                "");
                    } else if (apiResponse.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (apiResponse.code() == 200) {
                        new ArrayList<>();
                        if (apiResponse.body().getStatus().equalsIgnoreCase("success")) {
                            apiResponse.body().getData().getAddresses();
                            addressList.setAdapter(new AddressAdapter(ScheduledRidesActivity.this,
                                    apiResponse.body().getData().getAddresses()));
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(
                                    ScheduledRidesActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(apiResponse.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }
            });
        } else {
            // Offline there is no request and no progress indicator; onIndexSelected retries the
            // load.
            new NoInternetDialog(activity, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Any index reloads, so a retry from NoInternetDialog always fetches the list again.
     */
    @Override
    public void onIndexSelected(int index) {
        loadAddresses("");

    }

    /**
     * Opens AddAddressActivity_; when it returns, onResume reloads the list.
     */
    @Click(R.id.txtAdd)
    public void openAddAddress() {
        startActivity(new Intent(ScheduledRidesActivity.this, AddAddressActivity_.class));
    }
}
