package app.milevo.com.activity.Food;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.utills.AppUtils;

import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.address.AddressResponse;
import core.app.common.model.address.DAddressList;
import app.api.service.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import t.r_2;

import ui.alert.dialog.AlertDialog;

/**
 * Lists the saved addresses and opens the add-address screen.
 */
@EActivity(R.layout.activity_address_list)
public class AddressListActivity extends AppBaseActivity implements IndexListener {

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set in attachActivity, which runs during onCreate before onResume first calls loadUserData.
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
        Intent intent = new Intent(this, AddAddressActivity_.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so an address added in AddAddressActivity_ appears on return.
        super.onResume();
        loadUserData("");
    }

    public void loadUserData(String type) {

        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.show(this);
            ApiClient.getApiService().getAddressList().a(new t.d_2<AddressResponse>() {
                @Override
                public void a(t.b<AddressResponse> call, Throwable t) {
                    Log.d("LOGINEMAIL", " Failure: " + t.getLocalizedMessage());
                    utilHelper.dismiss();
                    AlertDialog.AlertDialogBuilder mDialog = new AlertDialog.AlertDialogBuilder(AddressListActivity.this);
                    mDialog.setTitle(R.string.app_name);
                    mDialog.setMessage(t.getLocalizedMessage());
                    mDialog.setPositiveButtonText("OK");
                    mDialog.show();
                }

                @Override
                public void a(t.b<AddressResponse> call, r_2<AddressResponse> response) {
                    utilHelper.dismiss();

                    // 500 or 502 shows NoInternetDialog, and 401 clears customManager and returns
                    // to login. Only 200 reads the body.
                    if (response.b() == 500 || response.b() == 502) {
                        new NoInternetDialog(activity, AddressListActivity.this, 1).showDialog(getSupportFragmentManager(), "");
                    } else if (response.b() == 401) { //error code = 401
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.b() == 200) {

                        if (response.a().getStatus().equalsIgnoreCase("success")) {
                            final DAddressList[] addressList = response.a().getData().getAddressList();
                            // Each returned address is tagged with service type "Food".
                            for (DAddressList address: addressList  )
                            {
                                address.setServiceType("Food");
                            }


                        } else {
                            AlertDialog.AlertDialogBuilder mDialog = new AlertDialog.AlertDialogBuilder(AddressListActivity.this);
                            mDialog.setTitle(R.string.app_name);
                            mDialog.setMessage(response.a().getMessage());
                            mDialog.setPositiveButtonText("OK");
                            mDialog.show();
                        }
                    }

                }
            });

        } else {
            new NoInternetDialog(activity, this, 1).showDialog(getSupportFragmentManager(), "");
        }

    }

    @Override
    public void onIndexSelected(int position) {

    }
}
