/*
 * Lets the user edit profile fields and photo, change the password and see the wallet balance.
 * loadProfile fills the form from values stored in customManager after the views are bound, and
 * onResume fetches the balance each time. The change-image button checks storage permission
 * through EasyPermissions with request code 532, and the same code opens the file picker.
 * onActivityResult keeps the picked path in selectedPhotoPaths, and updateProfile reads it later
 * to choose between an upload with the image and a fields-only call. Both save buttons validate
 * before sending, and every network callback branches on the same HTTP codes.
 */
package app.milevo.com.activity.Food;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.custom.FilePicker.FilePickerBuilder;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;

import com.squareup.picasso.Picasso;

import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.service.detail.ServiceDetailResponse;
import app.model.wallet.WalletResponse;
import app.api.service.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.afollestad.materialdialogs.MaterialDialog;

@EActivity(R.layout.activity_profile)
public class ProfileActivity extends AppBaseActivity implements IndexListener {

    @ViewById(R.id.titleView)
    TextView titleView;

    @ViewById(R.id.toolbarIcon)
    ImageView toolbarIcon;

    @ViewById(R.id.balanceView)
    TextView balanceView;

    @ViewById(R.id.currentPasswordField)
    EditText currentPasswordField;

    @ViewById(R.id.newPasswordField)
    EditText newPasswordField;

    @ViewById(R.id.confirmPasswordField)
    EditText confirmPasswordField;

    @ViewById(R.id.subtitleView)
    TextView updateProfileButton;

    @ViewById(R.id.profileImageView)
    ImageView profileImageView;

    @ViewById(R.id.firstNameField)
    EditText firstNameField;

    @ViewById(R.id.lastNameField)
    EditText lastNameField;

    @ViewById(R.id.emailField)
    EditText emailField;

    @ViewById(R.id.mobileField)
    EditText mobileField;


    /**
     * Given to the picker as its preselected files. This class never adds to it, so it stays
     * empty.
     */
    private ArrayList<String> pickerPaths = new ArrayList<>();
    /**
     * Holds the path from the last accepted picker result; a non-empty list makes updateProfile
     * send the image. It is replaced only by a new pick, not cleared after a save, so later saves
     * on the same screen upload it again.
     */
    private ArrayList<String> selectedPhotoPaths = new ArrayList<>();
    /**
     * Each flag records whether its field currently shows plain text. All three start false, so
     * the first tap on an icon reveals the text.
     */
    boolean currentPasswordVisible = false;
    boolean newPasswordVisible = false;
    boolean confirmPasswordVisible = false;

    @Click(R.id.toolbarIcon)
    public void goBack() {
        onBackPressed();
    }

    @Click(R.id.changeImageButton)
    @AfterPermissionGranted(532)
    public void requestPhotoPermission() {
        // Only this one permission is checked and requested.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(ProfileActivity.this, perms[0])) {
            openFilePicker();
        } else {
            EasyPermissions.requestPermissions(ProfileActivity.this,
                    getString(R.string.rationale_photo_picker),
                    532,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    @AfterViews
    public void loadProfile() {
        titleView.setText(getResources().getString(R.string.my_profile));
        // Installs the eye-icon listeners on the three password fields before any input can
        // arrive.
        setupPasswordToggles();
        // Each stored value defaults to an empty string, so a missing key leaves its field blank.
        firstNameField.setText(customManager.getString("app.milevo.comfirst_name", ""));
        lastNameField.setText(customManager.getString("app.milevo.comlast_name", ""));
        emailField.setText(customManager.getString("app.milevo.comemail", ""));
        mobileField.setText(customManager.getString("app.milevo.commobile", ""));

        // The stored image value is appended to AppConfig.siteUrl to form the address Picasso
        // loads.
        Picasso.get()
                .load(AppConfig.siteUrl + customManager.getString("app.milevo.comuser_image", ""))
                .into(profileImageView);

    }

    @Click(R.id.saveButtonprofileContainer)
    public void onProfileSave() {
        // Nothing is sent unless every profile check passes; a failing check has already shown its
        // own message.
        if (validateProfile()) {
            updateProfile();
        }

    }

    /**
     * Each listener treats a finger lift as a tap on the end icon when its raw x lies within the
     * icon's width of the field's right edge. Compound drawable index 2 is the right-hand one. For
     * example, with getRight() 1000 and an icon 48 px wide, lifts at x 952 or more toggle the
     * field. A toggle switches between visible and hidden password input and swaps the icon
     * between ic_hide_pass and ic_show_pass. The three listeners are identical apart from their
     * field and flag, so a change to one belongs in all three.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupPasswordToggles() {
        // Current Password Toggle
        currentPasswordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (currentPasswordField.getRight() - currentPasswordField.getCompoundDrawables()[2].getBounds().width())) {
                        if (!currentPasswordVisible) {
                            // Show password
                            currentPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            currentPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_pass, 0);
                            currentPasswordVisible = true;
                        } else {
                            // Hide password
                            currentPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            currentPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_pass, 0);
                            currentPasswordVisible = false;
                        }
                        // Keep cursor at end
                        currentPasswordField.setSelection(currentPasswordField.length());
                    }
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor as usual.
                return false;
            }
        });

        // New Password Toggle
        newPasswordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (newPasswordField.getRight() - newPasswordField.getCompoundDrawables()[2].getBounds().width())) {
                        if (!newPasswordVisible) {
                            // Show password
                            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            newPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_pass, 0);
                            newPasswordVisible = true;
                        } else {
                            // Hide password
                            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            newPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_pass, 0);
                            newPasswordVisible = false;
                        }
                        // Same as for the current-password field: the cursor moves to the end so
                        // typing continues after the existing text.
                        newPasswordField.setSelection(newPasswordField.length());
                    }
                }
                // Unconsumed, as in the first listener.
                return false;
            }
        });

        // Confirm Password Toggle
        confirmPasswordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (confirmPasswordField.getRight() - confirmPasswordField.getCompoundDrawables()[2].getBounds().width())) {
                        if (!confirmPasswordVisible) {
                            // Show password
                            confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_pass, 0);
                            confirmPasswordVisible = true;
                        } else {
                            // Hide password
                            confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_pass, 0);
                            confirmPasswordVisible = false;
                        }
                        // Moves the cursor to the end after the input type changes.
                        confirmPasswordField.setSelection(confirmPasswordField.length());
                    }
                }
                // Unconsumed, as in the first listener.
                return false;
            }
        });
    }

    /**
     * Checks the trimmed fields in a fixed order: first name, last name, email present, email
     * format, mobile present. Only the first failure is reported. For example, an empty first name
     * together with a malformed email shows only the first-name message. The mobile number is
     * checked for presence only, not format.
     */
    private boolean validateProfile() {
        if (StringUtils.isUsable(firstNameField.getText().toString().trim())) {
            if (StringUtils.isUsable(lastNameField.getText().toString().trim())) {
                if (StringUtils.isUsable(emailField.getText().toString().trim())) {
                    if (AppUtils.isValidEmail(emailField.getText().toString().trim())) {
                        if (StringUtils.isUsable(mobileField.getText().toString().trim())) {
                            return true;
                        } else {
                            utilHelper.showMessage(getString(R.string.enter_mobile_number));
                        }
                    } else {
                        utilHelper.showMessage(getString(R.string.enter_valid_email));
                    }
                } else {
                    utilHelper.showMessage(getResources().getString(R.string.enter_email));
                }
            } else {
                utilHelper.showMessage(getString(R.string.please_enter_last_name));
            }
        } else {
            utilHelper.showMessage(getResources().getString(R.string.enter_first_name));
        }
        // Reached only by falling through a failed check, after its message has been shown.
        return false;
    }

    @Click(R.id.saveButtonPassword)
    public void onPasswordSave() {
        // Sends the password change only when validatePasswords passes.
        if (validatePasswords()) {
            updatePassword();
        }
    }

    /**
     * Works on trimmed text, so surrounding spaces are ignored both here and in what
     * updatePassword sends. The new and confirm passwords need more than five characters: "abcde"
     * fails and "abcdef" passes. The final equality check runs only after both length checks have
     * passed.
     */
    private boolean validatePasswords() {
        if (StringUtils.isUsable(currentPasswordField.getText().toString().trim())) {
            if (newPasswordField.getText().toString().trim().length() > 5) {
                if (StringUtils.isUsable(confirmPasswordField.getText().toString().trim())) {
                    if (confirmPasswordField.getText().toString().trim().length() > 5) {
                        if (confirmPasswordField.getText().toString().trim().equals(newPasswordField.getText().toString().trim())) {
                            return true;
                        } else {
                            utilHelper.showMessage(getString(R.string.pass_not_match));
                        }
                    } else {
                        utilHelper.showMessage(getString(R.string.min_confirm_pass_validation));
                    }
                } else {
                    utilHelper.showMessage(getString(R.string.enter_confirm_pass));
                }
            } else {
                utilHelper.showMessage(getString(R.string.min_pass_validation));
            }
        } else {
            utilHelper.showMessage(getString(R.string.please_enter_current_password));
        }
        return false;
    }

    /**
     * Allows one item, with camera on and videos off. It uses request code 532, the same code as
     * the permission request, and the result arrives in onActivityResult under the extra
     * "SELECTED_PHOTOS".
     */
    private void openFilePicker() {
        // Pick an image from storage
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setSelectedFiles(pickerPaths)
                .setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle(getResources().getString(R.string.selct_media))
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(false)
                .enableSelectAll(true)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.custom_camera)
                .pickPhoto(ProfileActivity.this, 532);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted method after
        // a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Show the photo picked by the file picker as the new profile image
        if (requestCode == 532 && resultCode == ProfileActivity.RESULT_OK && data != null) {
            // The old list is replaced, not appended to, so at most the latest pick is kept.
            selectedPhotoPaths = new ArrayList<>();
            selectedPhotoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

            // The preview is shown only for exactly one path; it is loaded from the local file and
            // is not uploaded until the profile is saved.
            if (selectedPhotoPaths.size() == 1) {

                Log.d("TAG", "onActivityResult: " + selectedPhotoPaths.get(0));
                profileImageView.setVisibility(View.VISIBLE);
                Picasso.get().load(new File(selectedPhotoPaths.get(0))).into(profileImageView);


            }
        }
    }

    /**
     * Sends the three trimmed password values as a plain string map to changePassword. On success
     * the server message is shown and the screen closes. The try block covers only the synchronous
     * setup, because the callbacks run later, outside it.
     */
    public void updatePassword() {

        try {
            if (AppUtils.isNetworkAvailable(this))
            {
                utilHelper.show(this);
                Map<String, String> objectMap = new HashMap<>();
                objectMap.put("current_password", currentPasswordField.getText().toString().trim());
                objectMap.put("new_password", newPasswordField.getText().toString().trim());
                objectMap.put("confirm_password", confirmPasswordField.getText().toString().trim());

                ApiClient.getApiService().changePassword(objectMap).enqueue(new Callback<ServiceDetailResponse>() {
                    @Override
                    public void onFailure(Call<ServiceDetailResponse> call, Throwable t) {
                        utilHelper.dismiss();
                        MaterialDialog.Builder mDialog = new MaterialDialog.Builder(ProfileActivity.this);
                        mDialog.title(R.string.app_name);
                        mDialog.content(t.getLocalizedMessage());
                        mDialog.positiveText(getResources().getString(R.string.ok));
                        mDialog.show();
                    }

                    @Override
                    public void onResponse(Call<ServiceDetailResponse> call, Response<ServiceDetailResponse> response) {
                        utilHelper.dismiss();
                        if (response.code() == 500 || response.code() == 502) {
                            // The third argument here is 2, while the offline branch below passes
                            // 1.
                            new NoInternetDialog(ProfileActivity.this, ProfileActivity.this, 2).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) { //error code = 401
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                utilHelper.showAlert(response.body().getMessage());
                                // Closes the profile screen after a successful password change.
                                finish();

                            } else {
                                MaterialDialog.Builder mDialog = new MaterialDialog.Builder(ProfileActivity.this);
                                mDialog.title(R.string.app_name);
                                mDialog.content(response.body().getMessage());
                                mDialog.positiveText(getResources().getString(R.string.ok));
                                mDialog.show();
                            }
                        }
                    }
                });

            } else {
                new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a text/plain part for each field, plus the country code read from customManager,
     * which this form cannot edit. With a picked photo, the file is compressed and sent as the
     * "profile_image" part through editProfile; otherwise editProfileFields sends only the fields.
     * Unlike a password change, a successful save keeps the screen open.
     */
    public void updateProfile() {

        try {
            if (AppUtils.isNetworkAvailable(this))
            {
                utilHelper.show(this);
                Map<String, RequestBody> objectMap = new HashMap<>();
                objectMap.put("email", RequestBody.create(MediaType.parse("text/plain"), emailField.getText().toString().trim()));
                objectMap.put("contact_no", RequestBody.create(MediaType.parse("text/plain"), mobileField.getText().toString().trim()));
                objectMap.put("country_code", RequestBody.create(MediaType.parse("text/plain"), customManager.getString("app.milevo.comcountry_code", "")));
                objectMap.put("first_name", RequestBody.create(MediaType.parse("text/plain"),firstNameField.getText().toString().trim()));
                objectMap.put("last_name", RequestBody.create(MediaType.parse("text/plain"), lastNameField.getText().toString().trim()));


                ArrayList<MultipartBody.Part> files = new ArrayList<>();

                Call<ServiceDetailResponse> profileCall;
                if (selectedPhotoPaths.size() > 0) {
                    File profile = new File(selectedPhotoPaths.get(0));
                    // The compressed file replaces the original; String.valueOf on a File yields
                    // its path for prepareFilePart.
                    profile = AppUtils.compressImage(profile);
                    files.add(AppUtils.prepareFilePart(this, "profile_image", String.valueOf(profile)));
                    profileCall = ApiClient.getApiService().editProfile(objectMap, files);
                } else {
                    profileCall = ApiClient.getApiService().editProfileFields(objectMap);
                }

                profileCall.enqueue(new Callback<ServiceDetailResponse>() {
                    @Override
                    public void onFailure(Call<ServiceDetailResponse> call, Throwable t) {
                        Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                        utilHelper.dismiss();
                        MaterialDialog.Builder mDialog = new MaterialDialog.Builder(ProfileActivity.this);
                        mDialog.title(R.string.app_name);
                        mDialog.content(t.getLocalizedMessage());
                        mDialog.positiveText(getResources().getString(R.string.ok));
                        mDialog.show();
                    }

                    @Override
                    public void onResponse(Call<ServiceDetailResponse> call, Response<ServiceDetailResponse> response) {
                        utilHelper.dismiss();
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(ProfileActivity.this, ProfileActivity.this, 2).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) { //error code = 401
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                utilHelper.showAlert(response.body().getMessage());
                                // Calls saveUser on the returned data so stored profile values
                                // follow the server's copy.
                                response.body().getData().saveUser();

                            } else {
                                MaterialDialog.Builder mDialog = new MaterialDialog.Builder(ProfileActivity.this);
                                mDialog.title(R.string.app_name);
                                mDialog.content(response.body().getMessage());
                                mDialog.positiveText(getResources().getString(R.string.ok));
                                mDialog.show();
                            }
                        }
                    }
                });

            } else {
                new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            // Catches failures during setup, such as compression or preparing the file part, then
            // dismisses the indicator and shows the message.
            e.printStackTrace();
            utilHelper.dismiss();
            utilHelper.showMessage(e.getLocalizedMessage());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance on every return to this screen.
        loadWallet();
    }

    /**
     * Fetches the balance without a progress indicator, so no dismiss call is needed in either
     * callback. On success the value from getBalance follows "USD "; a balance of 12.5 shows as
     * "USD 12.5". Other HTTP codes leave the previous text in place.
     */
    public void loadWallet() {

        try {
            if (AppUtils.isNetworkAvailable(this)) {
                ApiClient.getApiService().getWallet().enqueue(new Callback<WalletResponse>() {
                    @Override
                    public void onFailure(Call<WalletResponse> call, Throwable t) {
                        Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());

                        MaterialDialog.Builder mDialog = new MaterialDialog.Builder(ProfileActivity.this);
                        mDialog.title(R.string.app_name);
                        mDialog.content(t.getLocalizedMessage());
                        mDialog.positiveText(getResources().getString(R.string.ok));
                        mDialog.show();
                    }

                    @Override
                    public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {

                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(ProfileActivity.this, ProfileActivity.this, 1).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) { //error code = 401
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                balanceView.setText("USD " + response.body().getData().getBalance());
                            } else {
                                MaterialDialog.Builder mDialog = new MaterialDialog.Builder(ProfileActivity.this);
                                mDialog.title(R.string.app_name);
                                mDialog.content(response.body().getMessage());
                                mDialog.positiveText(getResources().getString(R.string.ok));
                                mDialog.show();
                            }
                        }
                    }
                });
            } else {
                new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty, so a call through IndexListener does not retry any request on this screen.
     */
    @Override
    public void onIndexSelected(int position) {

    }


}
