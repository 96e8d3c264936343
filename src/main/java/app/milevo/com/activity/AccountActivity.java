/*
 * Shows the account screen: name and email fields and a profile photo are filled from values kept
 * in customManager, with links to settings, profile, edit profile, notifications and the app's
 * store page. A new photo comes through pickProfileImage, which gets storage permission via
 * EasyPermissions and then opens a one-item picker; onActivityResult keeps the chosen path and
 * shows it as a preview. onSaveClicked runs validateInputs and then updateProfile, which uploads
 * the fields as a multipart request and on success writes the server's returned values back to
 * customManager. The returningFromPicker flag links the picker callbacks to the next onResume, so
 * stored values do not overwrite a photo the user just picked or text they have not saved.
 */
package app.milevo.com.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.activity.Food.EditProfileActivity_;
import app.milevo.com.custom.BottomNavigation;
import app.milevo.com.custom.CustomCircleImageView;
import app.milevo.com.custom.FilePicker.FilePickerBuilder;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.profile.ProfileResponse;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountActivity extends AppBaseActivity implements IndexListener {


    ImageView headerIcon, editIcon;

    TextView titleText, settingsButton, myProfileText;

    LinearLayout menuContainer, saveLayout;

    EditText usernameInput, emailInput;

    CustomCircleImageView profileImage;

    TextView homeTab, historyTab, searchTab, helpTab, accountTab;

    boolean isFirstLoad = true;

    /**
     * Static, so a single list is shared by every instance for the life of the process; it is
     * handed to the picker as the already-selected files.
     */
    public static ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Rebuilt on each picker result, and only its single entry is used.
     */
    private ArrayList<String> pickedPhotos = new ArrayList<>();

    /**
     * Empty until a photo is picked; while it is empty, updateProfile sends no image part.
     */
    private String pickedImagePath = "";
    /**
     * Set when the picker or its permission request returns, so the onResume that follows keeps the
     * picked preview and the unsaved name and email.
     */
    private boolean returningFromPicker = false;
    /**
     * Default used when no "from" extra arrives; setupHeader replaces it with the extra's value.
     */
    String fromScreen = "dashboard";

    /**
     * Ignores every position.
     */
    @Override
    public void onIndexSelected(int position) {

    }

    /**
     * Builds a multipart request: username and email go as trimmed text/plain parts keyed by name,
     * and the photo goes as a profile_image file part only when a path was picked. The progress
     * indicator shown here is hidden by the response branches below and by onFailure.
     */
    public void updateProfile() {
        if (AppUtils.isNetworkAvailable(this)) {
            ArrayList<MultipartBody.Part> files = new ArrayList<>();
            Map<String, RequestBody> params = new HashMap<>();
            utilHelper.show(AccountActivity.this);

            params.put("username", RequestBody.create(MediaType.parse("text/plain"), usernameInput.getText().toString().trim()));
            params.put("email", RequestBody.create(MediaType.parse("text/plain"), emailInput.getText().toString().trim()));
            if (!pickedImagePath.equalsIgnoreCase("")) {
                MultipartBody.Part body = AppUtils.prepareFilePart(this, "profile_image", pickedImagePath);
                files.add(body);
            }
            Call<ProfileResponse> call = ApiClient.getApiService().editProfileWithPhotoParts(files, params);
            Log.d("request", "---- Request -----" + params.toString());

            call.enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                    // Retrofit gives no body for an error status, so the code alone decides: 500
                    // or 502 opens the no-network dialog, 401 clears stored values and goes to
                    // login, and any other code only hides the spinner.
                    if (response.body() == null) {
                        utilHelper.dismiss();
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(AccountActivity.this, AccountActivity.this, 3).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        }
                        return;
                    }
                    // Status is compared without regard to case, so "FAIL" matches as well; the
                    // server's message is shown and nothing is stored.
                    if (response.body().getStatus().equalsIgnoreCase("fail")) {
                        utilHelper.dismiss();
                        utilHelper.showMessage(response.body().getMessage());
                        return;
                    }
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        utilHelper.dismiss();
                        utilHelper.showAlert(response.body().getMessage());
                        // The stored values are the ones the server sends back, not the typed
                        // text, so the next onResume shows the server's version. The image is kept
                        // as the path string that onResume appends to AppConfig.siteUrl.
                        customManager.putString("app.milevo.comemail", response.body().getData().getEmail());
                        customManager.putString("app.milevo.comuser_name", response.body().getData().getUsername());
                        customManager.putString("app.milevo.comuser_image", response.body().getData().getUserImage());
                    }
                }

                @Override
                public void onFailure(Call<ProfileResponse> call, Throwable t) {
                    // A transport failure only hides the spinner and logs the error; the user sees
                    // no message and the fields keep what was typed.
                    utilHelper.dismiss();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                }
            });
        } else {
            new NoInternetDialog(this, this, 3).show(getSupportFragmentManager(), "");
        }
    }

    public void onBackClicked() {
        onBackPressed();
    }

    public void onCloseClicked() {
        onBackPressed();
    }

    public void openSettings() {
        // Disabled so repeated taps cannot open settings twice; onResume turns it back on.
        settingsButton.setEnabled(false);
        startActivity(new Intent(AccountActivity.this, SettingsActivity_.class));
    }

    public void openMyProfile() {
        startActivity(new Intent(AccountActivity.this, MyProfileActivity_.class));
    }

    /**
     * Tries the market: URI first, and if no app can handle it, ActivityNotFoundException falls
     * back to the web store page. NO_HISTORY keeps the store page out of the back stack, and
     * NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task. Any other exception, including one
     * from the fallback, is printed and swallowed.
     */
    public void openPlayStore() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } catch (Exception m) {
            m.printStackTrace();
        }
    }

    public void openNotifications() {
        startActivity(new Intent(AccountActivity.this, NotificationActivity_.class));
    }

    /**
     * Sets the title and, when a "from" extra is present, shows the bottom menu with the account
     * tab marked; onResume repeats the menu setup whether or not the extra was sent.
     */
    public void setupHeader() {
        titleText.setText(getResources().getString(R.string.my_account));

        if (getIntent().getStringExtra("from") != null) {
            fromScreen = getIntent().getStringExtra("from");
            // the result is not used; the menu is shown either way
            fromScreen.equalsIgnoreCase("bottom_menu");
            menuContainer.setVisibility(View.VISIBLE);
            new BottomNavigation(AccountActivity.this, homeTab, historyTab, searchTab, helpTab, accountTab, "account");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enabled here because openSettings disabled it before leaving, so the button works
        // again once settings closes.
        settingsButton.setEnabled(true);
        // Runs on every return but the picker's, so stored values replace any unsaved typing.
        if (!returningFromPicker) {
            usernameInput.setText(customManager.getString("app.milevo.comuser_name", ""));
            emailInput.setText(customManager.getString("app.milevo.comemail", ""));

            Picasso.get()
                    .load(AppConfig.siteUrl + customManager.getString("app.milevo.comuser_image", ""))
                    .into(profileImage);
        }
        // Reset after use so only the first resume after the picker skips the refresh.
        returningFromPicker = false;

        // the result is not used; the menu is shown either way
        fromScreen.equalsIgnoreCase("bottom_menu");
        menuContainer.setVisibility(View.VISIBLE);
        // A new BottomNavigation is built on every resume, bound to the same five tab views.
        new BottomNavigation(AccountActivity.this, homeTab, historyTab, searchTab, helpTab, accountTab, "account");
    }

    /**
     * Nothing is sent unless validateInputs passes; on failure it has already shown its own
     * message.
     */
    public void onSaveClicked() {
        if (validateInputs()) {
            updateProfile();
        }
    }

    /**
     * EasyPermissions calls this method again once the permission for request code 532 is granted,
     * so the picker opens without another tap. The code must match the one passed to
     * requestPermissions below.
     */
    @AfterPermissionGranted(532)
    public void pickProfileImage() {
        if (EasyPermissions.hasPermissions(AccountActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openFilePicker();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_photo_picker), 532,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void openEditProfile() {
        startActivity(new Intent(AccountActivity.this, EditProfileActivity_.class));
    }

    /**
     * Configures an image-only picker limited to one item, with the camera allowed and
     * selectedPhotos preselected; the result returns to onActivityResult under request code 532.
     */
    private void openFilePicker() {
        FilePickerBuilder.getInstance().setMaxCount(1).setSelectedFiles(selectedPhotos).setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle(getResources().getString(R.string.selct_media))
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(false)
                .enableSelectAll(true)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.custom_camera)
                .pickPhoto(this, 532);
    }

    /**
     * Checks run in order and stop at the first failure: a name that fails isUsable shows
     * enter_username even when the email is also bad, then an unusable email, then a malformed
     * one. It returns true only when all three checks pass.
     */
    public boolean validateInputs() {
        if (!StringUtils.isUsable(usernameInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_username));
        } else if (!StringUtils.isUsable(emailInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_email));
        } else if (!AppUtils.isValidEmail(emailInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_valid_email));
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set for code 532 before EasyPermissions handles the result, because the system
        // permission dialog also pauses this activity, and the onResume that follows must not
        // reset the fields.
        returningFromPicker = requestCode == 532;
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for any 532 result, including a cancelled one, because Android delivers this before
        // onResume, which then leaves the fields and preview as they were.
        returningFromPicker = requestCode == 532;
        if (requestCode == 532 && resultCode == RESULT_OK && data != null) {
            pickedPhotos = new ArrayList<>();
            pickedPhotos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            // Only a result with exactly one item is used; an empty list leaves any earlier picked
            // path in place.
            if (pickedPhotos.size() == 1) {
                pickedImagePath = pickedPhotos.get(0);
                Log.d("icon", "-------" + new File(pickedPhotos.get(0)));
                // The preview comes from the local file; the stored server image does not change
                // until a save succeeds.
                Picasso.get().load(new File(pickedPhotos.get(0))).into(profileImage);
            }
        }
    }
}
