/*
 * Lets the user switch email and push communications on or off. initViews sets the title, requests
 * the current values through loadSettings and attaches a listener to each switch. A user toggle
 * calls updateSetting with "email" or "push" and the new state, which is sent as "true" or
 * "false". onIndexSelected(1) runs loadSettings again; the dialogs that loadSettings shows are
 * created with 1, those of updateSetting with 2.
 */
package app.milevo.com.activity;

import android.util.Log;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.milevo.com.R;

import app.listener.IndexListener;

import app.model.SimpleResponse;

import app.model.rating.RatingResponse;

import app.milevo.com.dialog.NoInternetDialog;

import app.milevo.com.utills.AppUtils;

import app.api.service.ApiClient;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class SettingsActivity extends AppBaseActivity implements IndexListener {

    TextView titleView;

    SwitchCompat emailSwitch;

    SwitchCompat pushSwitch;

    /**
     * Sends one setting change. On success, the server's message is shown; a rejected reply shows
     * the server's message in a dialog. The switch itself is not changed in either case.
     */
    public void updateSetting(String type, boolean state) {
        if (AppUtils.isNetworkAvailable(this)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type);
            // String.valueOf gives "true" or "false", so that is the value sent.
            params.put("value", String.valueOf(state));

            ApiClient.getApiService().manageCommunication(params).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingsActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    // 500 or 502 opens the same dialog, with 2, as the offline branch; 401 clears
                    // customManager and opens login.
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(SettingsActivity.this, SettingsActivity.this, 2).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showMessage(response.body().getMessage());
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingsActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }
            });

        } else {
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Reads both settings from the communication settings endpoint. The reply is typed as
     * RatingResponse, and its data supplies the email and push booleans.
     */
    public void loadSettings() {
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getApiService().getCommunicationSettings().enqueue(new Callback<RatingResponse>() {
                @Override
                public void onFailure(Call<RatingResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingsActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(SettingsActivity.this, SettingsActivity.this, 1).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Both switches are set from the reply. setChecked fires the
                            // listener, but isPressed() is false at that point, so no update is
                            // sent back.
                            emailSwitch.setChecked(response.body().getData().getEmail());
                            pushSwitch.setChecked(response.body().getData().getPush());

                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingsActivity.this);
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

    @Override
    public void onIndexSelected(int position) {
        // Only index 1 is acted on, by reloading the settings; any other index does nothing.
        switch (position) {
            case 1:
                loadSettings();
                break;
        }
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * loadSettings is started before the listeners are attached, but its reply arrives later,
     * which is why the isPressed check is needed.
     */
    public void initViews() {
        titleView.setText(getResources().getString(R.string.comunications));

        loadSettings();
        emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only react to changes made by the user, not by setChecked
                if (buttonView.isPressed()) {
                    updateSetting("email", buttonView.isChecked());
                }
            }
        });

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pressed-only rule as the email switch, so filling the switches from a reply
                // sends no update.
                if (buttonView.isPressed()) {
                    updateSetting("push", buttonView.isChecked());
                }
            }
        });
    }

}
