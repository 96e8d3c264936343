/*
 * Lists the user's goRide orders and lets them delete all of them. loadRideHistory runs on every
 * resume and sets a new OrderAdapter over the returned items, showing txtNoData when there are
 * none. deleteAllRides runs after showDeleteConfirmDialog and closes the screen on success. Opened
 * with the "from" extra set to "history", the screen is titled History and shows a
 * BottomNavigation bar. Failed requests show NoInternetDialog with index 2 for the list and 1 for
 * the delete, and onIndexSelected maps those indexes back to the same two calls.
 */
package app.milevo.com.activity.Food;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.adapter.OrderAdapter;
import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.custom.BottomNavigation;
import app.milevo.com.utills.AppUtils;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.model.orders.RideOrderListResponse;

import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the address-list layout: rvAddress holds the rides, emptyLayout is the bottom bar, and
 * txtAdd opens the add-address screen.
 */
@EActivity(R.layout.activity_address_list)
public class RideHistoryActivity extends AppBaseActivity implements IndexListener {
    /**
     * This activity, set in initFromIntent and passed as context to OrderAdapter and
     * NoInternetDialog.
     */
    Activity hostActivity;

    @ViewById(R.id.rvAddress)
    RecyclerView rideList;

    @ViewById(R.id.txtNoData)
    TextView noDataText;

    @ViewById(R.id.imgHeader)
    ImageView headerImage;

    /**
     * Made visible only in history mode, where it carries the bottom navigation tabs.
     */
    @ViewById(R.id.emptyLayout)
    LinearLayout bottomToolbar;

    @ViewById(R.id.txtTitle)
    TextView titleText;

    @ViewById(R.id.txtSummary)
    TextView homeTab;

    @ViewById(R.id.txtDetail1)
    TextView historyTab;

    @ViewById(R.id.txtDetail2)
    TextView searchTab;

    @ViewById(R.id.txtDetail3)
    TextView helpTab;

    @ViewById(R.id.txtDetail4)
    TextView accountTab;

    /**
     * Stays "profile" unless the intent carries a "from" extra; only "history" changes the screen.
     */
    String fromSource = "profile";

    @Click(R.id.imgBack)
    public void goBack() {
        onBackPressed();
    }

    @AfterViews
    public void initFromIntent() {
        hostActivity = this;
        // Sets up history mode on first display; onResume repeats the same setup each time the
        // screen returns.
        if (getIntent().getStringExtra("from") != null) {
            fromSource = getIntent().getStringExtra("from");
            if (fromSource.equalsIgnoreCase("history")) {
                titleText.setText("History");
                bottomToolbar.setVisibility(View.VISIBLE);
                // BottomNavigation receives the five tab views and the "history" key, and the
                // screen keeps no reference to it.
                BottomNavigation nav = new BottomNavigation(this, homeTab, historyTab, searchTab,
                        helpTab, accountTab,
                        "history");
            }
        }
    }

    @Click(R.id.txtAdd)
    public void openAddAddress() {
        startActivity(new Intent(RideHistoryActivity.this, AddAddressActivity_.class));
    }

    @Click(R.id.txtDone)
    public void onDeleteRidesClicked() {
        showDeleteConfirmDialog();
    }

    /**
     * Index 2 retries the list load and index 1 retries the delete, matching the indexes this
     * screen gives NoInternetDialog; other indexes do nothing.
     */
    @Override
    public void onIndexSelected(int index) {
        if (index == 2) {
            loadRideHistory();
        } else if (index == 1) {
            deleteAllRides();
        }

    }

    /**
     * Reloads the list every time, so changes made elsewhere appear on return, then reapplies
     * history mode, which builds a new BottomNavigation each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRideHistory();

        if (fromSource.equalsIgnoreCase("history")) {
            titleText.setText("History");
            bottomToolbar.setVisibility(View.VISIBLE);
            BottomNavigation nav = new BottomNavigation(this, homeTab, historyTab, searchTab,
                    helpTab, accountTab,
                    "history");
        }
    }

    /**
     * Requests only goRide orders. A 200 with success status sets a new OrderAdapter, 500 or 502
     * shows NoInternetDialog, 401 clears customManager and opens login, and any other code is
     * ignored.
     */
    public void loadRideHistory() {
        if (AppUtils.isNetworkAvailable(this)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("orderType", "goRide");

            ApiClient.getApiService().getRideOrderList(map).enqueue(new Callback<RideOrderListResponse>() {
                @Override
                public void onFailure(Call<RideOrderListResponse> call, Throwable t) {
                    Log.d("LOGINEMAIL", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(
                            RideHistoryActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<RideOrderListResponse> call, Response<RideOrderListResponse> response) {
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(hostActivity, RideHistoryActivity.this, 2).show(
                                getSupportFragmentManager(),
                                "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        new ArrayList<>();
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            response.body().getData().getItems();
                            rideList.setAdapter(new OrderAdapter(hostActivity, response.body().getData().getItems()));
                            // An empty item list shows txtNoData, and a list with even one ride
                            // hides it.
                            noDataText.setVisibility(response.body().getData().getItems().isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(
                                    RideHistoryActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }
            });
        } else {
            new NoInternetDialog(hostActivity, this, 2).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Sends an empty order_id with orderType goRide, which the confirmation dialog presents as
     * deleting all rides. No progress indicator is shown during this call.
     */
    public void deleteAllRides() {
        if (AppUtils.isNetworkAvailable(this)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", "");
            map.put("orderType", "goRide");

            ApiClient.getApiService().deleteOrder(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(
                            RideHistoryActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideHistoryActivity.this, RideHistoryActivity.this, 1).show(
                                getSupportFragmentManager(),
                                "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Success closes the screen instead of reloading the list.
                            finish();
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(
                                    RideHistoryActivity.this);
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

    /**
     * The OK button dismisses the dialog and runs deleteAllRides; the other button only dismisses
     * it.
     */
    public void showDeleteConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(true);
        builder.customView(R.layout.dialog_confirm, false);
        builder.autoDismiss(true);
        final MaterialDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawable(null);

        final TextView btnOk = (TextView) dialog.findViewById(R.id.txtOk1);
        final TextView btnCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView title = (TextView) dialog.findViewById(R.id.txtTitle1);
        title.setText("Are your sure you want to delete all rides?");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Call delete all
                deleteAllRides();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
