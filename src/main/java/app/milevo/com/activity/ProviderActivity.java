package app.milevo.com.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.utills.AppUtils;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.model.notification.NotificationResponse;

import java.util.HashMap;

/**
 * Requests goRide notifications for the stored user and can clear them after a confirmation
 * dialog.
 */
public class ProviderActivity extends AppBaseActivity implements IndexListener {

    RecyclerView notificationList;

    ImageView headerIcon;

    TextView emptyText;

    public void onBackClicked() {
        onBackPressed();
    }

    public void onClearAllClicked() {
        showClearDialog();
    }

    public void onGoRideClicked() {
        loadGoRideOrders();
    }

    /**
     * Indexes match the NoInternetDialog calls: 1 from loadGoRideOrders and 2 from becomeProvider,
     * so each retries its own request.
     */
    @Override
    public void onIndexSelected(int position) {
        if (position == 1) {
            loadGoRideOrders();
        } else if (position == 2) {
            becomeProvider();
        }
    }

    /**
     * Calls clearNotifications with the stored user id, and on success fetches the notifications
     * again.
     */
    public void becomeProvider() {
        if (AppUtils.isNetworkAvailable(ProviderActivity.this)) {
            utilHelper.show(ProviderActivity.this);
            HashMap<String, String> map = new HashMap<>();
            // A user id that was never stored is sent as "".
            map.put("user_id", customManager.getString("app.milevo.comuserID", ""));

            ApiClient.getApiService()
                    .clearNotifications(map).a(new t.d_2<SimpleResponse>() {
                @Override
                public void a(t.b<SimpleResponse> call, t.r_2<SimpleResponse> response) {
                    utilHelper.dismiss();
                    // 500 and 502 offer a retry and 401 logs out. Any code other than these and
                    // 200 only dismisses the progress indicator.
                    if (response.b() == 500 || response.b() == 502) {
                        new NoInternetDialog(ProviderActivity.this, ProviderActivity.this, 2).showDialog(getSupportFragmentManager(), "");
                    } else if (response.b() == 401) {
                        // Clears every stored value, not just the session, before going to login.
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.b() == 200) {
                        if (response.a().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showAlert(response.a().getMessage());
                            // Refetches right after clearing, so the screen requests the list
                            // again from the server.
                            loadGoRideOrders();
                        } else {
                            h.a.a.f_2.d_2 builder =
                                    new h.a.a.f_2.d_2(ProviderActivity.this);
                            builder.a(R.string.app_name);
                            builder.a(response.a().getMessage());
                            builder.b("OK");
                            builder.c();
                        }
                    }
                }

                @Override
                public void a(t.b<SimpleResponse> call, Throwable t) {
                    utilHelper.dismiss();
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    h.a.a.f_2.d_2 builder =
                            new h.a.a.f_2.d_2(ProviderActivity.this);
                    builder.a(R.string.app_name);
                    builder.a(t.getLocalizedMessage());
                    builder.b("OK");
                    builder.c();
                }
            });
        } else {
            new NoInternetDialog(this, this, 2).showDialog(getSupportFragmentManager(), "");
        }
    }

    /**
     * Confirmation before clearing; only OK triggers the request.
     */
    public void showClearDialog() {
        final h.a.a.f_2.d_2 builder = new h.a.a.f_2.d_2(ProviderActivity.this);
        builder.b(true);
        builder.a(R.layout.dialog_confirm, false);
        builder.a(true);
        final h.a.a.f_2 dialog = builder.c();
        dialog.getWindow().setBackgroundDrawable(null);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk1);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle1);

        txtTitle.setText("Are you sure to you clear all notifications?");

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is gone before the request's progress indicator
                // shows.
                dialog.dismiss();
                becomeProvider();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void loadGoRideOrders() {
        if (AppUtils.isNetworkAvailable(ProviderActivity.this)) {
            utilHelper.show(ProviderActivity.this);

            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", customManager.getString("app.milevo.comuserID", ""));
            // Limits the request to goRide orders.
            map.put("orderType", "goRide");

            ApiClient.getApiService().getNotifications(map).a(new t.d_2<NotificationResponse>() {
                @Override
                public void a(t.b<NotificationResponse> call, t.r_2<NotificationResponse> response) {
                    utilHelper.dismiss();
                    // Same code handling as becomeProvider, but retry index 1 routes back to this
                    // method.
                    if (response.b() == 500 || response.b() == 502) {
                        new NoInternetDialog(ProviderActivity.this, ProviderActivity.this, 1).showDialog(getSupportFragmentManager(), "");
                    } else if (response.b() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.b() == 200) {
                        if (response.a().getStatus().equalsIgnoreCase("success")) {
                            response.a().getData().getItems();
                            // always ends in a NullPointerException
                            throw null;
                        } else {
                            h.a.a.f_2.d_2 builder =
                                    new h.a.a.f_2.d_2(ProviderActivity.this);
                            builder.a(R.string.app_name);
                            builder.a(response.a().getMessage());
                            builder.b("OK");
                            builder.c();
                        }
                    }
                }

                @Override
                public void a(t.b<NotificationResponse> call, Throwable t) {
                    utilHelper.dismiss();
                    // Logs under the same tag as becomeProvider, so failures of both calls share
                    // one tag.
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    h.a.a.f_2.d_2 builder =
                            new h.a.a.f_2.d_2(ProviderActivity.this);
                    builder.a(R.string.app_name);
                    builder.a(t.getLocalizedMessage());
                    builder.b("OK");
                    builder.c();
                }
            });
        } else {
            new NoInternetDialog(this, this, 1).showDialog(getSupportFragmentManager(), "");
        }
    }
}
