/*
 * Lists the user's goRide order notifications and lets the user clear them all. loadGoRideOrders
 * posts the stored user id with orderType goRide, fills the RecyclerView with the returned items
 * and shows the empty text when there are none. showClearDialog asks for confirmation before
 * calling clearNotifications, which on success shows the server's message and reloads the list.
 * Both requests share the same status handling: 401 clears stored values and opens login, 500 or
 * 502 offers a retry, and any other non-200 code changes nothing.
 */
package app.milevo.com.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.adapter.NotificationAdapter;
import app.milevo.com.utills.AppUtils;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.model.notification.NotificationResponse;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProviderActivity extends AppBaseActivity implements IndexListener {

    RecyclerView notificationList;

    ImageView headerIcon;

    TextView emptyText;

    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * Goes through the confirmation dialog rather than clearing right away.
     */
    public void onClearAllClicked() {
        showClearDialog();
    }

    public void onGoRideClicked() {
        loadGoRideOrders();
    }

    /**
     * Indexes match the NoInternetDialog calls: 1 from loadGoRideOrders and 2 from clearNotifications,
     * so each retries its own request.
     */
    @Override
    public void onIndexSelected(int position) {
        if (position == 1) {
            loadGoRideOrders();
        } else if (position == 2) {
            clearNotifications();
        }
    }

    /**
     * Sends only the stored user id; after a success it reloads through loadGoRideOrders instead
     * of emptying the adapter itself, so the list shows what the server still returns.
     */
    public void clearNotifications() {
        if (AppUtils.isNetworkAvailable(ProviderActivity.this)) {
            utilHelper.show(ProviderActivity.this);
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", customManager.getString("app.milevo.comuserID", ""));

            ApiClient.getApiService()
                    .clearNotification(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    utilHelper.dismiss();
                    // The spinner is hidden first, so every branch below ends without it.
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(ProviderActivity.this, ProviderActivity.this, 2).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showAlert(response.body().getMessage());
                            loadGoRideOrders();
                        } else {
                            MaterialDialog.Builder builder =
                                    new MaterialDialog.Builder(ProviderActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    utilHelper.dismiss();
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder =
                            new MaterialDialog.Builder(ProviderActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }
            });
        } else {
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Inflates dialog_confirm and looks up its views by id after show(), because the custom view
     * exists only once the dialog is built. The window background is set to null, so only the
     * layout's own background shows.
     */
    public void showClearDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(ProviderActivity.this);
        builder.cancelable(true);
        builder.customView(R.layout.dialog_confirm, false);
        builder.autoDismiss(true);
        final MaterialDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawable(null);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk1);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle1);

        txtTitle.setText("Are you sure to you clear all notifications?");

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so the progress indicator is not
                // shown behind it.
                dialog.dismiss();
                clearNotifications();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests only goRide notifications for the stored user id, and shows the spinner until a
     * response or failure arrives.
     */
    public void loadGoRideOrders() {
        if (AppUtils.isNetworkAvailable(ProviderActivity.this)) {
            utilHelper.show(ProviderActivity.this);

            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", customManager.getString("app.milevo.comuserID", ""));
            map.put("orderType", "goRide");

            ApiClient.getApiService().getOrderNotification(map).enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    utilHelper.dismiss();
                    // Same code handling as clearNotifications, but retry index 1 routes back to this
                    // method.
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(ProviderActivity.this, ProviderActivity.this, 1).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Each load replaces the adapter with a new one; the empty text is
                            // visible only when the item list is empty and hidden otherwise.
                            notificationList.setAdapter(new NotificationAdapter(ProviderActivity.this, response.body().getData().getItems()));
                            emptyText.setVisibility(response.body().getData().getItems().isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            MaterialDialog.Builder builder =
                                    new MaterialDialog.Builder(ProviderActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    utilHelper.dismiss();
                    // Logs under the same tag as clearNotifications, so failures of both calls share
                    // one tag.
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder =
                            new MaterialDialog.Builder(ProviderActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }
            });
        } else {
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }
}
