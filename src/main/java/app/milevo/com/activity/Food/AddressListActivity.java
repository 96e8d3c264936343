/*
 * Shows the user's saved addresses and reloads them from the API each time the screen resumes and
 * whenever onIndexSelected is called. loadAddresses checks connectivity, shows a progress
 * indicator, enqueues getAddressList and then, in the Retrofit callback, dismisses the indicator
 * and branches on the HTTP code. Codes 500 and 502 open a NoInternetDialog, 401 clears
 * customManager and opens the login screen, and 200 with status "success" fills the RecyclerView.
 * Returning from the add-address screen triggers onResume, so a newly added address appears
 * without any result handling.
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

import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.address.AddressResponse;
import app.model.address.Address2;
import app.api.service.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.afollestad.materialdialogs.MaterialDialog;

@EActivity(R.layout.activity_address_list)
public class AddressListActivity extends AppBaseActivity implements IndexListener {

    /**
     * Injected by the generated subclass once the layout is set, and null until then.
     */
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set in attachActivity, which runs during onCreate before onResume first calls loadAddresses.
     * The NoInternetDialog calls therefore receive a non-null value.
     */
    Activity activity;

    @AfterViews
    public void attachActivity() {
        activity = this;
    }

    @Click(R.id.backToPreviousPage)
    public void goBack() {
        onBackPressed();
    }

    @Click(R.id.addAddressButton)
    public void openAddAddress() {
        // AddAddressActivity_ is the generated subclass of the add screen; no result is requested
        // because onResume reloads the list when this screen comes back.
        Intent intent = new Intent(this, AddAddressActivity_.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and after every return to this screen, so the list always
        // reflects the server.
        loadAddresses("");
    }

    public void loadAddresses(String type) {

        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.show(this);
            // Asynchronous: enqueue returns at once, and on Android Retrofit delivers both
            // callbacks on the main thread, so the views can be touched directly.
            ApiClient.getApiService().getAddressList().enqueue(new Callback<AddressResponse>() {
                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    Log.d("LOGINEMAIL", " Failure: " + t.getLocalizedMessage());
                    // Dismissed before the dialog is built so the progress indicator never stays
                    // over the error.
                    utilHelper.dismiss();
                    MaterialDialog.Builder mDialog = new MaterialDialog.Builder(AddressListActivity.this);
                    mDialog.title(R.string.app_name);
                    mDialog.content(t.getLocalizedMessage());
                    mDialog.positiveText("OK");
                    mDialog.show();
                }

                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                    utilHelper.dismiss();

                    if (response.code() == 500 || response.code() == 502) {
                        // This activity is the second argument, and its onIndexSelected reloads
                        // the list.
                        new NoInternetDialog(activity, AddressListActivity.this, 1).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) { //error code = 401
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        // Codes other than 500, 502, 401 and 200, such as 404, fall through: only
                        // the indicator is dismissed and the list keeps its old contents.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            final List<Address2> addressList = response.body().getData().getAddresses();
                            // Every address is marked with service type "Food" before the adapter
                            // receives it; an empty list gives an empty adapter.
                            for (Address2 address: addressList  )
                            {
                                address.setServiceType("Food");
                            }
                            // A new adapter replaces the previous one on each load instead of
                            // updating it in place.
                            recyclerView.setAdapter(new AddressAdapter(AddressListActivity.this, addressList));


                        } else {
                            MaterialDialog.Builder mDialog = new MaterialDialog.Builder(AddressListActivity.this);
                            mDialog.title(R.string.app_name);
                            mDialog.content(response.body().getMessage());
                            mDialog.positiveText("OK");
                            mDialog.show();
                        }
                    }

                }
            });

        } else {
            // Offline: no request is made and no indicator is shown, so there is nothing to
            // dismiss.
            new NoInternetDialog(activity, this, 1).show(getSupportFragmentManager(), "");
        }

    }

    @Override
    public void onIndexSelected(int position) {
        // The position is ignored; any callback simply reloads the whole list.
        loadAddresses("");

    }
}
