/*
 * Collects an address, its type and a default flag, fills coordinates, zip, city, state and
 * country from a geocoded autocomplete pick, and posts the form to the address API. setupViews
 * must run first: it fills the type lists, reads the mode from the intent and, when editing,
 * preloads the saved address. submitAddress validates the five text fields and then calls
 * saveNewAddress or updateAddress, which differ mainly in the address_id they send and the codes
 * they pass to NoInternetDialog. latitude and longitude are shared state, written by setupViews or
 * the autocomplete listener and read when a request is built. A successful save of a default
 * address also sets HomeActivity.addressRefreshPending and clears the is_current preference.
 */
package app.milevo.com.activity.Food;

import android.location.Address;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.activity.HomeActivity;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;
import app.milevo.adapter.SearchAdapter;
import app.milevo.adapter.SpinnerAdapter;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.model.address.Address2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds or edits one address. The "from" extra picks the mode, and both modes post to addAddress.
 */
public class AddressFormActivity extends AppBaseActivity implements IndexListener {
    /**
     * Shows typeLabels; its selected text, lowercased, is what both requests send as address_type.
     */
    Spinner typeSpinner;
    AutoCompleteTextView addressInput;
    EditText zipCodeInput;
    EditText cityInput;
    EditText stateInput;
    EditText countryInput;
    CheckBox defaultCheckBox;
    ImageView backButton;
    TextView titleText;
    /**
     * Coordinates sent with the form; in add mode they stay 0.0 until a suggestion is geocoded,
     * and in edit mode they start from the saved address.
     */
    double latitude;
    double longitude;
    /**
     * Set only in edit mode, from the "data" extra; updateAddress reads its id, so it must be
     * non-null whenever mode is not "add".
     */
    Address2 savedAddress;
    /**
     * Defaults to "add"; setupViews replaces it with the "from" extra when present, and any value
     * other than "add" selects edit mode.
     */
    String mode = "add";
    private SpinnerAdapter typeAdapter;
    /**
     * Parallel lists: index i of typeLabels is what the spinner shows and index i of typeValues is
     * the stored form, e.g. index 1 is "Work" and "work".
     */
    ArrayList<String> typeLabels = new ArrayList<>();
    ArrayList<String> typeValues = new ArrayList<>();

    /**
     * The index is ignored; any selection re-runs submitAddress, so validation and the mode check
     * happen again before a new request goes out.
     */
    @Override
    public void onIndexSelected(int index) {
        submitAddress();
    }


    /**
     * Checks address, zip, city, state and country in that order and returns at the first failure,
     * so the user sees one message at a time; each value is trimmed before StringUtils.isUsable
     * judges it.
     */
    private boolean validateFields() {
        if (!StringUtils.isUsable(addressInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.please_enter_address));
            return false;
        }
        if (!StringUtils.isUsable(zipCodeInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.please_enter_zip_code));
            return false;
        }
        if (!StringUtils.isUsable(cityInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.please_enter_city));
            return false;
        }
        if (!StringUtils.isUsable(stateInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.please_enter_state));
            return false;
        }
        if (!StringUtils.isUsable(countryInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.please_enter_country));
            return false;
        }
        return true;
    }

    /**
     * Builds a request only when a network is available; offline it shows NoInternetDialog with
     * code 1 and sends nothing.
     */
    public void saveNewAddress() {
        if (AppUtils.isNetworkAvailable(this)) {
            // The progress shown here is dismissed at the start of both callbacks, so every
            // outcome of the call clears it.
            utilHelper.show(this);

            Map<String, String> params = new HashMap<>();
            // An empty address_id here, against the saved id sent by updateAddress, is what
            // separates the two requests.
            params.put("address_id", "");
            // When the selected item is a typeLabels entry such as "Work", lowercasing sends
            // "work", the same form as typeValues, which edit mode matches against.
            params.put("address_type", typeSpinner.getSelectedItem().toString().toLowerCase());
            // The address text is sent untrimmed, unlike the four fields below.
            params.put("address", addressInput.getText().toString());
            params.put("is_default", defaultCheckBox.isChecked() ? "1" : "0");
            // Doubles go out in their string form, e.g. a latitude never set by geocoding is sent
            // as "0.0".
            params.put("latitude", "" + latitude);
            params.put("longitude", "" + longitude);
            params.put("zip_code", "" + zipCodeInput.getText().toString().trim());
            params.put("city", "" + cityInput.getText().toString().trim());
            params.put("state", "" + stateInput.getText().toString().trim());
            params.put("country", "" + countryInput.getText().toString().trim());

            // enqueue runs the call asynchronously, so the screen stays live until one of the two
            // callbacks arrives.
            Call<SimpleResponse> call = ApiClient.getApiService().addAddress(params);
            call.enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> apiCall, final Response<SimpleResponse> response) {
                    utilHelper.dismiss();

                    // Status codes are checked before the body: 500 or 502 shows NoInternetDialog
                    // code 2, 401 clears customManager and opens login, 200 reads the body, and
                    // any other code only dismisses the progress and leaves the form open.
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(AddressFormActivity.this, AddressFormActivity.this, 2).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();

                    } else if (response.code() == 200) {
                        // A 200 reply is judged by its status field; "success" in any case shows
                        // the message and finishes, anything else shows the server's message in a
                        // dialog and keeps the form for another try.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showAlert(response.body().getMessage());
                            // Only a default address touches shared state: the static
                            // HomeActivity.addressRefreshPending flag and the is_current
                            // preference.
                            if (defaultCheckBox.isChecked()) {
                                HomeActivity.addressRefreshPending = true;
                                SharedPrefs.getInstance().putBoolean("is_current", false);
                            }
                            finish();
                        } else {

                            MaterialDialog.Builder builder = new MaterialDialog.Builder(AddressFormActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }

                }

                // Reached when no HTTP response is produced, such as a dropped connection or a
                // body that can't be read; the throwable's message is shown as is and the form
                // stays open.
                @Override
                public void onFailure(Call<SimpleResponse> apiCall, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());

                    utilHelper.dismiss();

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(AddressFormActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();


                }
            });

        } else {
            new NoInternetDialog(AddressFormActivity.this, AddressFormActivity.this, 1).show(getSupportFragmentManager(), "");
        }

    }

    /**
     * Same flow as saveNewAddress, but it sends savedAddress's id, logs the params, and passes
     * NoInternetDialog code 3 both when offline and on a 500 or 502 reply.
     */
    public void updateAddress() {
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.show(this);

            Map<String, String> params = new HashMap<>();
            params.put("address_id", savedAddress.getId());
            params.put("address_type", typeSpinner.getSelectedItem().toString().toLowerCase());
            params.put("address", addressInput.getText().toString());
            params.put("is_default", defaultCheckBox.isChecked() ? "1" : "0");
            params.put("latitude", "" + latitude);
            params.put("longitude", "" + longitude);
            params.put("zip_code", "" + zipCodeInput.getText().toString().trim());
            params.put("city", "" + cityInput.getText().toString().trim());
            params.put("state", "" + stateInput.getText().toString().trim());
            params.put("country", "" + countryInput.getText().toString().trim());
            Log.d("BECOMEPROVIDER PARAM", params.toString());

            new ArrayList<>();
            Call<SimpleResponse> call = ApiClient.getApiService().addAddress(params);
            call.enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> apiCall, final Response<SimpleResponse> response) {
                    utilHelper.dismiss();

                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(AddressFormActivity.this, AddressFormActivity.this, 3).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();

                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showAlert(response.body().getMessage());
                            if (defaultCheckBox.isChecked()) {
                                HomeActivity.addressRefreshPending = true;
                                SharedPrefs.getInstance().putBoolean("is_current", false);
                            }
                            finish();
                        } else {

                            MaterialDialog.Builder builder = new MaterialDialog.Builder(AddressFormActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<SimpleResponse> apiCall, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());

                    utilHelper.dismiss();

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(AddressFormActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();


                }
            });

        } else {
            new NoInternetDialog(AddressFormActivity.this, AddressFormActivity.this, 3).show(getSupportFragmentManager(), "");
        }

    }

    public void onBackButtonClick() {
        onBackPressed();
    }

    /**
     * typeSpinner, titleText and the other inputs must already be bound, since they're used
     * directly; only addressInput is looked up here. Each call appends the three type entries to
     * the lists again.
     */
    public void setupViews() {
        addressInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);

        //Add Items to Type Array
        typeLabels.add("Home");
        typeValues.add("home");
        typeLabels.add("Work");
        typeValues.add("work");
        typeLabels.add("Other");
        typeValues.add("other");

        typeAdapter = new SpinnerAdapter(this, R.layout.raw_tem_spinner, typeLabels);
        typeSpinner.setAdapter(typeAdapter);

        // A missing "from" extra keeps the default "add".
        if (getIntent().getStringExtra("from") != null)
            mode = getIntent().getStringExtra("from");

        if (mode.equals("add")) {
            titleText.setText(getResources().getString(R.string.add_address));
        } else {
            titleText.setText(getResources().getString(R.string.edit_address));

            // Edit mode expects a Serializable Address2 under "data"; every value below is read
            // from it.
            savedAddress = (Address2) getIntent().getSerializableExtra("data");

            // Fill saved values
            addressInput.setText(savedAddress.getAddress());
            // The saved coordinates must be numeric strings, because Double.parseDouble throws on
            // anything else, null included.
            latitude = Double.parseDouble(savedAddress.getLatitude());
            longitude = Double.parseDouble(savedAddress.getLongitude());
            // The saved type is looked up in typeValues, e.g. "work" selects index 1; a type
            // outside the three values gives indexOf -1.
            typeSpinner.setSelection(typeValues.indexOf(savedAddress.getAddressType()));
            countryInput.setText(savedAddress.getCountry());
            cityInput.setText(savedAddress.getCity());
            stateInput.setText(savedAddress.getState());
            zipCodeInput.setText(savedAddress.getZipCode());
            // The box is checked only when the saved flag equals "1", ignoring case.
            defaultCheckBox.setChecked(savedAddress.getIsDefault().equalsIgnoreCase("1") ? true : false);

        }

        addressInput.setAdapter(new SearchAdapter(this, android.R.layout.simple_list_item_1));

        // Picking a suggestion geocodes its text twice, forward to a LatLng and then back to an
        // Address, and that Address overwrites coordinates, zip, city, state and country. Typing
        // without picking a suggestion leaves the coordinates as they were.
        addressInput.setOnItemClickListener((adapterView, view, i, l) -> {

            try {
                Log.d("Address : ", addressInput.getText().toString());

                addressInput.setText(addressInput.getText().toString());

                LatLng data = AppUtils.getLatLngFromAddress(AddressFormActivity.this, addressInput.getText().toString());

                // If either lookup yields null, only a log line is written and every field keeps
                // its previous value.
                if (data != null) {
                    Log.d("Lat Lng : ", " " + data.latitude + " " + data.longitude);
                    Address address = AppUtils.getAddressFromLatLng(AddressFormActivity.this, data);

                    if (address != null) {
                        Log.d("Address : ", "" + address.toString());
                        Log.d("Address Line : ", "" + address.getAddressLine(0));
                        Log.d("Phone : ", "" + address.getPhone());
                        Log.d("Pin Code : ", "" + address.getPostalCode());
                        Log.d("Feature : ", "" + address.getFeatureName());
                        Log.d("More : ", "" + address.getLocality());

                        // Coordinates come from the reverse-geocoded Address, not straight from
                        // the first LatLng.
                        latitude = address.getLatitude();
                        longitude = address.getLongitude();

                        zipCodeInput.setText(address.getPostalCode());
                        // City falls back to the sub-admin area when the locality is null or
                        // empty.
                        cityInput.setText(address.getLocality() == null || address.getLocality().isEmpty() ? address.getSubAdminArea() : address.getLocality());
                        stateInput.setText(address.getAdminArea());
                        countryInput.setText(address.getCountryName());

                    } else {
                        Log.d("Adddress", "Address Not Found");
                    }

                } else {
                    Log.d("Lat Lng", "Lat Lng Not Found");
                }
            } catch (Exception e) {

                // Any exception during geocoding is printed and swallowed, so the fields may be
                // left partly updated.
                e.printStackTrace();
            }

        });


    }


    /**
     * Both back and cancel go through onBackPressed, so neither one submits anything.
     */
    public void onCancelClick() {
        onBackPressed();
    }

    /**
     * Both modes validate first; e.g. mode "edit" with all five fields filled calls updateAddress,
     * while an empty city stops at its message and sends nothing.
     */
    public void submitAddress() {
        if (mode.equals("add")) {
            if (validateFields()) {
                saveNewAddress();
            }
        } else {
            if (validateFields()) {
                updateAddress();
            }
        }

    }
}
